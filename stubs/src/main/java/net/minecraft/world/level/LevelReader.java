// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    Holder<Biome> m_204166_(BlockPos pos);
    DimensionType m_6042_();
    int m_6924_(Heightmap.Types type, int x, int z);
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    default boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }
}
