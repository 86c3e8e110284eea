/*
 * Fixes the player Wither Storm data's invulnerability and summoning delays instead of letting
 * them vary at random. Invulnerability length comes from mdws$playerInvulnerabilitySeconds. That
 * is 3 when the storm escape initial rules apply to the owning player, and the configured value
 * otherwise. The result is clamped to 1..10 and multiplied by 1200. The tick hook trims any larger
 * stored value, and makeInvulnerable is replaced outright. In markSummonedSymbiont and
 * markKilledSymbiont, every RandomSource.nextInt call yields 0, and under those rules both
 * summoning-delay config reads yield 1.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;

import nonamecrackers2.witherstormmod.common.capability.PlayerWitherStormData;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerWitherStormData.class)
public abstract class PlayerWitherStormDataMixin {
   @Shadow(remap = false)
   private int invulnerableTime;

   @Inject(
      method = {"tick"},
      at = {@At("HEAD")},
      remap = false
   )
   private void mdws$removeSavedInvulnerabilityRandomness(CallbackInfo callbackInfo) {
      // Example: a configured 20 clamps to 10, giving 12000 ticks, while the storm escape value 3
      // gives 3600. Only values above this cap are cut down. Smaller ones keep counting as they
      // are.
      int configuredTicks = Mth.m_14045_(this.mdws$playerInvulnerabilitySeconds(), 1, 10) * 1200;
      if (this.invulnerableTime > configuredTicks) {
         this.invulnerableTime = configuredTicks;
      }

   }

   @Inject(
      method = {"makeInvulnerable"},
      at = {@At("HEAD")},
      cancellable = true,
      remap = false
   )
   private void mdws$useExactInvulnerabilityTime(int ignoredRandomizedTicks, CallbackInfo callbackInfo) {
      // The incoming tick count is ignored, and cancelling keeps the original body from running,
      // so the fixed value is the only one set.
      this.invulnerableTime = Mth.m_14045_(this.mdws$playerInvulnerabilitySeconds(), 1, 10) * 1200;
      callbackInfo.cancel();
   }

   @Redirect(
      method = {"markSummonedSymbiont", "markKilledSymbiont"},
      at = @At(
   value = "INVOKE",
   target = "Lnet/minecraft/util/RandomSource;nextInt(I)I",
   remap = true
),
      remap = false
   )
   private int mdws$useExactPlayerSummoningDelays(RandomSource random, int bound) {
      // Whatever the bound, callers in those two methods see 0, so the random term adds nothing.
      return 0;
   }

   @Redirect(
      method = {"markSummonedSymbiont", "markKilledSymbiont"},
      at = @At(
   value = "INVOKE",
   target = "Lnet/minecraftforge/common/ForgeConfigSpec$ConfigValue;get()Ljava/lang/Object;"
),
      remap = false
   )
   private Object mdws$applyStormEscapePlayerSummoningDelays(ForgeConfigSpec.ConfigValue<?> configValue) {
      // Entries are matched by identity against the two config objects. Any other config read in
      // these methods falls through to the real get().
      if (this.mdws$usesStormEscapeInitialRules()) {
         if (configValue == WitherStormModConfig.SERVER.playerSummoningDelay) {
            return 1;
         }

         if (configValue == WitherStormModConfig.SERVER.playerSummoningDelayOnKill) {
            return 1;
         }
      }

      return configValue.get();
   }

   @Unique
   private int mdws$playerInvulnerabilitySeconds() {
      // The config value is unboxed unclamped here, so both callers apply the 1..10 clamp
      // themselves.
      return this.mdws$usesStormEscapeInitialRules() ? 3 : (Integer)WitherStormModConfig.SERVER.playerInvulnerableTime.get();
   }

   @Unique
   private boolean mdws$usesStormEscapeInitialRules() {
      // A null player, meaning the capability is not on a player, makes the rules not apply.
      return this.mdws$getPlayer() != null && StormEscapeInitialRules.appliesTo(this.mdws$getPlayer());
   }

   @Unique
   private Player mdws$getPlayer() {
      // Goes through EntityCapabilityAccessor to reach the entity holding this capability. Any
      // non-player entity gives null.
      Entity entity = ((EntityCapabilityAccessor)this).mdws$getEntity();
      return entity instanceof Player ? (Player)entity : null;
   }
}
