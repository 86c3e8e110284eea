// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long seed;

    public ChunkGeneratorStructureState(RandomState randomState, long seed) { this.randomState = randomState; this.seed = seed; }

    public RandomState m_255168_() { return randomState; }
    public long m_254887_() { return seed; }
}
