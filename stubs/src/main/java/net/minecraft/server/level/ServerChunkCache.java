// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) { this.level = level; this.generator = generator; }

    public LevelChunk m_7131_(int x, int z) { return new LevelChunk(level, new ChunkPos(x, z)); }
    public ChunkGenerator m_8481_() { return generator; }

    private final java.util.Set<Long> generated = new java.util.HashSet<>();
    private boolean decorating;

    /** A chunk is generated when first touched: its generator decorates it once. Blocks the features touch in other chunks don't generate those. */
    public void generate(int x, int z) {
        if (decorating || !generated.add(ChunkPos.m_45589_(x, z))) return;
        decorating = true;
        try {
            generator.decorate(level, new ChunkPos(x, z));
        } finally {
            decorating = false;
        }
    }
}
