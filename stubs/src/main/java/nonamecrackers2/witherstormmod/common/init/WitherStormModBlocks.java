// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.block.AbstractSuperBeaconBlock;
import nonamecrackers2.witherstormmod.common.block.FormidibombBlock;

public class WitherStormModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, WitherStormMod.MOD_ID);
    public static final RegistryObject<Block> FORMIDIBOMB = BLOCKS.register("formidibomb", () -> new FormidibombBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SUPER_BEACON = BLOCKS.register("super_beacon", () -> new AbstractSuperBeaconBlock(BlockBehaviour.Properties.m_284310_()) {});
    public static final RegistryObject<Block> HARDENED_FLESH_BLOCK = BLOCKS.register("hardened_flesh_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> TAINTED_FLESH_BLOCK = BLOCKS.register("tainted_flesh_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> TAINTED_GLASS = BLOCKS.register("tainted_glass", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    /** The corrupted portal's frame block; the mod finds it by its id. */
    public static final RegistryObject<Block> TAINTED_DUST_BLOCK = BLOCKS.register("tainted_dust_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
