// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.tag;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModTags {
    // The older place of the ropes tag, before the block tags moved into ModTags.Blocks.
    public static final TagKey<Block> ROPES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("farmersdelight", "ropes"));

    public static class Blocks {
        public static final TagKey<Block> ROPES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("farmersdelight", "ropes"));
    }
}
