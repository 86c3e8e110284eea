/*
 * A biome source that assigns one biome per square cell of 2^(scale+4) blocks using
 * ShatteredBiomeDistribution. Shattered cells get the third biome and anomalous cells the fourth,
 * while all other cells alternate between the first two in a checkerboard. The order of the list
 * therefore matters, and it must hold exactly four entries. quartY is ignored, so each column has
 * a single biome.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public final class RadialShatteredBiomeSource extends BiomeSource {
    /**
     * A missing scale falls back to 4, which gives cells of 256 blocks.
     */
    public static final Codec<RadialShatteredBiomeSource> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Biome.f_47432_.fieldOf("biomes").forGetter(source -> source.biomes),
            Codec.intRange(0, 26).fieldOf("scale").orElse(4).forGetter(source -> source.scale)
    ).apply(instance, RadialShatteredBiomeSource::new));

    private final HolderSet<Biome> biomes;
    private final int scale;

    public RadialShatteredBiomeSource(HolderSet<Biome> biomes, int scale) {
        // The lookups below use indices 0 to 3, so any other count is rejected at construction.
        if (biomes.m_203632_() != 4) {
            throw new IllegalArgumentException("Radial Shattered biome source requires exactly four biomes");
        }
        this.biomes = biomes;
        this.scale = scale;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return biomes.m_203614_();
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        int cellX = ShatteredBiomeDistribution.cellFromQuart(quartX, scale);
        int cellZ = ShatteredBiomeDistribution.cellFromQuart(quartZ, scale);
        // Shattered is tested first, then anomalous; a cell can only be one of them. In the
        // checkerboard fallback, cell (-1, 0) gives floorMod(-1, 2) = 1, which is the second
        // biome.
        if (ShatteredBiomeDistribution.isShatteredCell(cellX, cellZ, scale)) {
            return biomes.m_203662_(2);
        }
        if (ShatteredBiomeDistribution.isAnomalousShatteredCell(cellX, cellZ, scale)) {
            return biomes.m_203662_(3);
        }

        // The first two biomes alternate in a checkerboard pattern
        return biomes.m_203662_(Math.floorMod(cellX + cellZ, 2));
    }
}
