// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_, List<PlacementModifier> f_191776_) {
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        return placeWithContext(new PlacementContext(level, generator), random, pos);
    }

    private boolean placeWithContext(PlacementContext context, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : f_191776_) positions = positions.flatMap(p -> modifier.m_213676_(context, random, p));
        ConfiguredFeature<?, ?> feature = f_191775_.m_203334_();
        boolean[] placed = {false};
        positions.forEach(p -> placed[0] |= feature.m_224953_(context.m_191831_(), context.m_191832_(), random, p));
        return placed[0];
    }
}
