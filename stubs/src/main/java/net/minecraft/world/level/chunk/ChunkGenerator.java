// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** Terrain is not generated: a generator answers a base block per column and height (air unless overridden). */
public abstract class ChunkGenerator {
    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) { this.f_62137_ = biomeSource; }

    public BiomeSource m_62218_() { return f_62137_; }
    public BlockState baseState(int x, int y, int z, LevelHeightAccessor height) { return Blocks.f_50016_.m_49966_(); }
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        for (int y = height.m_151558_() - 1; y >= height.m_141937_(); y--) {
            if (type.m_64299_().test(baseState(x, y, z, height))) return y + 1;
        }
        return height.m_141937_();
    }
}
