/*
 * Overrides getPickupInterval in three cluster source classes for storms that use the storm escape
 * initial rules with a constant black hole. When both holder flags are set, the HEAD hook returns
 * 6 for SmallClusterSource and 1 for the other two, skipping the original body. Otherwise it does
 * nothing.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.StormEscapeInitialRulesHolder;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.HunchbackClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.NatureClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.SmallClusterSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({
   SmallClusterSource.class,
   NatureClusterSource.class,
   HunchbackClusterSource.class
})
public abstract class ConstantBlackholeClusterSourceMixin {
   @Inject(
      method = {"getPickupInterval"},
      at = @At("HEAD"),
      cancellable = true,
      remap = false
   )
   private void mdws$enableDelayedConstantBlackhole(WitherStormEntity storm, CallbackInfoReturnable<Integer> callbackInfo) {
      // Storms that do not implement StormEscapeInitialRulesHolder, or have either flag off, keep
      // the original interval.
      if (storm instanceof StormEscapeInitialRulesHolder rules
         && rules.mdws$usesStormEscapeInitialRules()
         && rules.mdws$hasConstantBlackhole()) {
         // One mixin targets all three classes, so this instanceof check on the mixed-in instance
         // tells which one is running.
         callbackInfo.setReturnValue((Object)this instanceof SmallClusterSource ? 6 : 1);
      }
   }
}
