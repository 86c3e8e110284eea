// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Terrain is not generated: a generator answers a base block per column and height (air unless overridden), and decorates a chunk with its biome's features. */
public abstract class ChunkGenerator {
    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) { this.f_62137_ = biomeSource; }

    public BiomeSource m_62218_() { return f_62137_; }

    /** Decoration of a chunk: each placed feature of its biome from the chunk's corner, each with a random seeded by the level's seed, the chunk and the feature's index. */
    public void decorate(WorldGenLevel level, ChunkPos chunk) {
        BlockPos corner = new BlockPos(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_());
        Holder<Biome> biome = f_62137_.m_203407_(corner.m_123341_() >> 2, corner.m_123342_() >> 2, corner.m_123343_() >> 2, Climate.Sampler.EMPTY);
        if (!biome.m_203633_()) return; // a biome known only by its key (a data dimension's) has no features here
        List<Holder<PlacedFeature>> features = biome.m_203334_().features();
        for (int i = 0; i < features.size(); i++) {
            features.get(i).m_203334_().m_226357_(level, this, RandomSource.m_216335_(level.m_7328_() ^ chunk.m_45588_() * 31L + i), corner);
        }
    }
    public BlockState baseState(int x, int y, int z, LevelHeightAccessor height) { return Blocks.f_50016_.m_49966_(); }
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        for (int y = height.m_151558_() - 1; y >= height.m_141937_(); y--) {
            if (type.m_64299_().test(baseState(x, y, z, height))) return y + 1;
        }
        return height.m_141937_();
    }
}
