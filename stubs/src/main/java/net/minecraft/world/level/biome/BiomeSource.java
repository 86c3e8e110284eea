// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
    private final Supplier<Set<Holder<Biome>>> possibleBiomes = com.google.common.base.Suppliers.memoize(() -> m_274359_().collect(Collectors.toSet()));

    protected abstract Stream<Holder<Biome>> m_274359_();
    protected abstract Codec<? extends BiomeSource> m_5820_();
    public abstract Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    public Set<Holder<Biome>> m_207840_() { return possibleBiomes.get(); }
    public Codec<? extends BiomeSource> codec() { return m_5820_(); }
}
