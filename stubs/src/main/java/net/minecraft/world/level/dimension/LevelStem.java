// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.dimension;

import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    public Holder<DimensionType> m_204521_() { return type; }
    public ChunkGenerator m_63990_() { return generator; }
}
