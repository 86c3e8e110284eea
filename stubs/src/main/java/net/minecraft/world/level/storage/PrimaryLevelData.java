// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

/**
 * Keeps its values only in memory, unlike the game's level data, which is loaded from and saved to
 * level.dat.
 */
public class PrimaryLevelData implements WorldData, ServerLevelData {
    private final String levelName;
    private final GameRules gameRules = new GameRules();
    private final long seed;
    private final boolean hardcore;
    private Difficulty difficulty;

    public PrimaryLevelData(String levelName, long seed, Difficulty difficulty, boolean hardcore) {
        this.levelName = levelName; this.seed = seed; this.difficulty = difficulty; this.hardcore = hardcore;
    }

    @Override public ServerLevelData m_5996_() { return this; }
    @Override public boolean m_7513_() { return false; }
    @Override public Difficulty m_5472_() { return difficulty; }
    @Override public void m_6166_(Difficulty difficulty) { this.difficulty = difficulty; }
    @Override public GameRules m_5470_() { return gameRules; }
    @Override public String m_5462_() { return levelName; }
    @Override public boolean m_5466_() { return hardcore; }
    @Override public long seed() { return seed; }
}
