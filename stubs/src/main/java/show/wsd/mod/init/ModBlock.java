// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import show.wsd.mod.block.WitheredTomatoVineBlock;

public class ModBlock {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "witherstorm_delight");
    public static final RegistryObject<Block> WITHERED_TOMATOES = BLOCKS.register("withered_tomatoes", () -> new WitheredTomatoVineBlock(BlockBehaviour.Properties.m_284310_().m_60977_()));
}
