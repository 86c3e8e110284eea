// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }

    @Override protected Stream<Holder<Biome>> m_274359_() { return Stream.of(biome); }
    /**
     * Both reading and writing fail here, while the game's codec stores the single biome.
     */
    @Override protected Codec<? extends BiomeSource> m_5820_() { return Codec.of(j -> DataResult.error(() -> "fixed biome source is not decoded"), s -> DataResult.error(() -> "fixed biome source is not encoded")); }
    @Override public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) { return biome; }
}
