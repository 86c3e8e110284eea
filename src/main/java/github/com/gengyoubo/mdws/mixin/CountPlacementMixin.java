/*
 * Post-processes every CountPlacement.count result by passing the computed count through
 * StormOreGenerationRules.scaleVeinCount. There is no filter, so this applies to every feature
 * that uses CountPlacement, not only ores.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormOreGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.CountPlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 按模组规则缩放 CountPlacement 返回的最终生成次数。
 */
@Mixin(CountPlacement.class)
public abstract class CountPlacementMixin {
    @Inject(method = "count", at = @At("RETURN"), cancellable = true)
    private void mdws$scaleOreVeinCount(RandomSource random, BlockPos pos,
                                        CallbackInfoReturnable<Integer> callbackInfo) {
        // At RETURN the vanilla count, random draw included, is already decided. Only that final
        // Integer is scaled, and scaleVeinCount's result replaces it.
        callbackInfo.setReturnValue(StormOreGenerationRules.scaleVeinCount(callbackInfo.getReturnValue()));
    }
}
