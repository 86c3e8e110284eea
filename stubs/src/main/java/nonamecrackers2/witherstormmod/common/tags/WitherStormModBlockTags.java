// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormModBlockTags {
    public static final TagKey<Block> BLOCK_CLUSTERS_CANNOT_PLACE = TagKey.m_203882_(Registries.f_256747_, WitherStormMod.id("block_clusters_cannot_place"));
    public static final TagKey<Block> WITHER_STORM_BLOCK_BLACKLIST = TagKey.m_203882_(Registries.f_256747_, WitherStormMod.id("wither_storm_block_blacklist"));
}
