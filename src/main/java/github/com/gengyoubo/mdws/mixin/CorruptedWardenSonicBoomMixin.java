/*
 * Rewrites the DamageSource argument of LivingEntity.hurt at HEAD. The source is replaced only
 * when its m_7639_ entity is a LivingEntity of type CORRUPTED_WARDEN and the source matches
 * DamageTypes.f_268679_. In that case it becomes the source that the attacker's m_269291_ builds
 * through m_269333_; every other source passes through unchanged.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModEntities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 将腐化监守者造成的音爆伤害替换为其普通生物攻击伤害。
 */
@Mixin(LivingEntity.class)
public abstract class CorruptedWardenSonicBoomMixin {

    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true)
    private DamageSource mdws$usePhysicalDamage(DamageSource source) {
        Entity attacker = source.m_7639_();
        // A null attacker also fails instanceof and returns early. The pattern binding gives the
        // final line a LivingEntity to use.
        if (!(attacker instanceof LivingEntity living)) {
            return source;
        }
        if (attacker.m_6095_() != ModEntities.CORRUPTED_WARDEN.get()) {
            return source;
        }
        if (!source.m_276093_(DamageTypes.f_268679_)) {
            return source;
        }
        return living.m_269291_().m_269333_(living);
    }
}
