// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** A vein of up to size blocks in a random walk from the origin, replacing the blocks a target accepts. */
public class OreFeature extends Feature<OreConfiguration> {
    @Override public boolean place(FeaturePlaceContext<OreConfiguration> context) {
        OreConfiguration config = context.m_159778_();
        RandomSource random = context.m_225041_();
        WorldGenLevel level = context.m_159774_();
        BlockPos pos = context.m_159777_();
        boolean placed = false;
        for (int i = 0; i < config.f_67839_; i++) {
            BlockState current = level.m_8055_(pos);
            for (OreConfiguration.TargetBlockState target : config.f_161005_) {
                if (target.f_161032_.m_213865_(current, random)) {
                    level.m_7731_(pos, target.f_161033_, 2);
                    placed = true;
                    break;
                }
            }
            pos = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
        }
        return placed;
    }
}
