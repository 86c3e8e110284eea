/*
 * Wraps PlacedFeature.placeWithContext with StormOreGenerationRules state. On entry, the level and
 * config are pushed when the configured feature carries an OreConfiguration, and otherwise the
 * state is cleared. On each return the state is cleared. Ore placement code reached during the
 * call can then see which ore config and level are in use.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormOreGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlacedFeature.class)
public abstract class PlacedFeatureMixin {
    @Inject(method = "placeWithContext", at = @At("HEAD"))
    private void mdws$rememberCurrentOreFeature(PlacementContext context, RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> cir) {
        ConfiguredFeature<?, ?> feature = ((PlacedFeature) (Object) this).f_191775_().m_203334_();
        // Clearing for non-ore features keeps state from an earlier ore placement from leaking
        // into this one.
        if (feature.f_65378_() instanceof OreConfiguration config) {
            StormOreGenerationRules.push(context.m_191831_(), config);
        } else {
            StormOreGenerationRules.clear();
        }
    }

    @Inject(method = "placeWithContext", at = @At("RETURN"))
    private void mdws$clearCurrentOreFeature(PlacementContext context, RandomSource random, BlockPos origin, CallbackInfoReturnable<Boolean> cir) {
        // Clearing on each return means rules pushed for one placed feature never carry over to
        // the next placement.
        StormOreGenerationRules.clear();
    }
}
