// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public abstract class BiomeSource {

    protected abstract Stream<Holder<Biome>> m_274359_();
    protected abstract Codec<? extends BiomeSource> m_5820_();
    public abstract Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    public Codec<? extends BiomeSource> codec() { return m_5820_(); }
}
