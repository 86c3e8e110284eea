// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldDimensions {
    private final ChunkGenerator overworldGenerator;

    public WorldDimensions(ChunkGenerator overworldGenerator) {
        this.overworldGenerator = overworldGenerator;
    }

    public ChunkGenerator overworldGenerator() {
        return overworldGenerator;
    }

    /**
     * Vanilla keeps the other dimensions; this stub keeps none.
     */
    public WorldDimensions m_246747_(RegistryAccess registryAccess, ChunkGenerator generator) {
        return new WorldDimensions(generator);
    }
}
