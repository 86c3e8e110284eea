/*
 * Cancels the wither sickness effect's per-tick application at its start for any entity that
 * WitherSicknessProtection reports as permanently immune, or that currently has the corruption
 * inhibition effect. In both cases the original tick body does not run.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModEffects;
import github.com.gengyoubo.mdws.common.world.WitherSicknessProtection;

import net.minecraft.world.entity.LivingEntity;

import nonamecrackers2.witherstormmod.common.potion.WitherSicknessEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherSicknessEffect.class)
public abstract class WitherSicknessEffectMixin {

    /**
     * 实体拥有永久免疫或腐化抑制效果时，跳过凋灵病的效果 tick。
     */
    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void mdws$pauseSicknessDamage(LivingEntity entity, int amplifier, CallbackInfo callbackInfo) {
        // Either condition alone is enough. The permanent check comes first, so the effect lookup
        // is skipped for entities that are already immune.
        if (WitherSicknessProtection.hasPermanentImmunity(entity)
                || entity.m_21023_(ModEffects.CORRUPTION_INHIBITION.get())) {
            callbackInfo.cancel();
        }
    }
}
