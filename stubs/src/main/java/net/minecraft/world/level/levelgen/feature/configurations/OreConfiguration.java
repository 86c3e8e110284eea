// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

public class OreConfiguration {
    public final List<TargetBlockState> f_161005_;
    public final int f_67839_;
    /**
     * The stub's OreFeature never reads this, whereas vanilla discards air-exposed ore with this
     * chance.
     */
    public final float f_161006_;

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.f_161005_ = targetStates; this.f_67839_ = size; this.f_161006_ = discardChanceOnAirExposure;
    }

    public static TargetBlockState m_161021_(RuleTest target, BlockState state) { return new TargetBlockState(target, state); }

    public static class TargetBlockState {
        public final RuleTest f_161032_;
        public final BlockState f_161033_;

        TargetBlockState(RuleTest target, BlockState state) { this.f_161032_ = target; this.f_161033_ = state; }
    }
}
