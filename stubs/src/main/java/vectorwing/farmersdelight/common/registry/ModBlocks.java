// Stand-in for Farmer's Delight: only what the mod uses (the rope a tomato vine climbs).
package vectorwing.farmersdelight.common.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "farmersdelight");
    public static final RegistryObject<Block> ROPE = BLOCKS.register("rope", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
