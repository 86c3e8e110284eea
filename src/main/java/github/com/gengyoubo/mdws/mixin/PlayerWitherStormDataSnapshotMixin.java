/*
 * On each snapshot tick, caps the symbiont summon cooldown at the larger of the two configured
 * player summoning delays, each clamped to 1..60 and multiplied by 1200. A stored cooldown above
 * that bound is cut down, and smaller ones are left alone.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.util.Mth;

import nonamecrackers2.witherstormmod.common.capability.PlayerWitherStormData;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerWitherStormData.Snapshot.class)
public abstract class PlayerWitherStormDataSnapshotMixin {
   @Shadow(remap = false)
   private int symbiontSummonCooldown;

   @Inject(
      method = {"tick"},
      at = {@At("HEAD")},
      remap = false
   )
   private void mdws$removeSavedSummoningCooldownRandomness(CallbackInfo callbackInfo) {
      // Despite the names, these hold tick counts. Example: delays 5 and 90 give 6000 and 72000,
      // since 90 clamps to 60, so the cap is 72000 ticks.
      int regularSeconds = Mth.m_14045_((Integer)WitherStormModConfig.SERVER.playerSummoningDelay.get(), 1, 60) * 1200;
      int killSeconds = Mth.m_14045_((Integer)WitherStormModConfig.SERVER.playerSummoningDelayOnKill.get(), 1, 60) * 1200;
      int maximumConfiguredCooldown = Math.max(regularSeconds, killSeconds);
      if (this.symbiontSummonCooldown > maximumConfiguredCooldown) {
         this.symbiontSummonCooldown = maximumConfiguredCooldown;
      }

   }
}
