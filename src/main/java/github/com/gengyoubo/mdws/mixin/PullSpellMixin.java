/*
 * For six symbiont spells, swaps the particle sent in doCasting when it is the Wither Storm
 * command block particle. The replacement follows the casting symbiont's command block appearance:
 * chain, repeating and rainbow map to this mod's own particles, and impulse keeps the original.
 * Any other particle type passes through unchanged. The symbiont is read by casting the spell to
 * SymbiontSpellAccessor.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.SymbiontCommandBlockAppearance;

import net.minecraft.core.particles.ParticleOptions;

import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.ArrowsSpell;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.BombingSpell;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.PullSpell;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.PulseSpell;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.ThrowingSpell;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.WitherSkullsSpell;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = {PullSpell.class, PulseSpell.class, ThrowingSpell.class, BombingSpell.class, ArrowsSpell.class, WitherSkullsSpell.class}, remap = false)
public abstract class PullSpellMixin {
   @ModifyArg(
      method = {"doCasting"},
      at = @At(
   value = "INVOKE",
   target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I",
   remap = true
),
      index = 0,
      remap = false
   )
   private ParticleOptions mdws$useCommandBlockAppearanceParticle(ParticleOptions original) {
      // Identity comparison with the registered particle, so the appearance lookup runs only for
      // the command block particle.
      if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get()) {
         return original;
      } else {
         CommandBlockAppearance appearance = this.mdws$resolveAppearance();
         // Rainbow maps to the storm command block particle, and impulse and any other value keep
         // the original.
         switch(appearance) {
         case CHAIN:
            return (ParticleOptions)ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
         case REPEATING:
            return (ParticleOptions)ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
         case RAINBOW:
            return (ParticleOptions)ModParticleTypes.STORM_COMMAND_BLOCK.get();
         case IMPULSE:
         default:
            return original;
         }
      }
   }

   private CommandBlockAppearance mdws$resolveAppearance() {
      WitheredSymbiontEntity entity = ((SymbiontSpellAccessor)this).mdws$getEntity();
      return SymbiontCommandBlockAppearance.resolve(entity);
   }
}
