// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();
    int m_141928_();
    default int m_151558_() { return m_141937_() + m_141928_(); }
    default int getMinBuildHeight() { return m_141937_(); }
    default int getMaxBuildHeight() { return m_151558_(); }
    default boolean m_151570_(net.minecraft.core.BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
}
