// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public interface WorldData {
    ServerLevelData m_5996_();
    boolean m_7513_();
    Difficulty m_5472_();
    void m_6166_(Difficulty difficulty);
    GameRules m_5470_();
    String m_5462_();
    boolean m_5466_();
    long seed();
}
