/*
 * Replaces the spell that the symbiont's prepare-spell goal picks when it starts with the spell
 * from SymbiontCardSpellController.pickNextSpell. It passes along the goal's entity, the random
 * source and the spell argument of the original call. Two redirects target the same getRandomSpell
 * call, one under the method name "start" and one under "m_8056_". Each has require = 0, so
 * whichever name the loaded class uses is matched, and the absent one does not stop loading. Both
 * forward to one shared helper.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;

import net.minecraft.util.RandomSource;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.entity.goal.symbiont.PrepareSpellGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin({PrepareSpellGoal.class})
public abstract class PrepareSymbiontSpellGoalMixin {
   // The goal's own symbiont, read through the shadow and handed to the controller on every pick.
   @Shadow(remap = false)
   @Final
   protected WitheredSymbiontEntity entity;

   @Redirect(
      method = {"start"},
      remap = false,
      require = 0,
      at = @At(
   value = "INVOKE",
   target = "Lnonamecrackers2/witherstormmod/common/entity/goal/symbiont/PrepareSpellGoal;getRandomSpell(Lnet/minecraft/util/RandomSource;Lnonamecrackers2/witherstormmod/api/common/ai/symbiont/SpellType;)Lnonamecrackers2/witherstormmod/api/common/ai/symbiont/SpellType;"
)
   )
   private SpellType mdws$pickConfiguredSpellLegacy(RandomSource random, SpellType spell) {
      return this.mdws$pickConfiguredSpell(random, spell);
   }

   @Redirect(
      method = {"m_8056_"},
      remap = false,
      require = 0,
      at = @At(
   value = "INVOKE",
   target = "Lnonamecrackers2/witherstormmod/common/entity/goal/symbiont/PrepareSpellGoal;getRandomSpell(Lnet/minecraft/util/RandomSource;Lnonamecrackers2/witherstormmod/api/common/ai/symbiont/SpellType;)Lnonamecrackers2/witherstormmod/api/common/ai/symbiont/SpellType;"
)
   )
   private SpellType mdws$pickConfiguredSpellOfficial(RandomSource random, SpellType spell) {
      return this.mdws$pickConfiguredSpell(random, spell);
   }

   // The spell argument is forwarded unchanged; the controller's return value becomes the goal's
   // choice.
   private SpellType mdws$pickConfiguredSpell(RandomSource random, SpellType spell) {
      return SymbiontCardSpellController.pickNextSpell(this.entity, random, spell);
   }
}
