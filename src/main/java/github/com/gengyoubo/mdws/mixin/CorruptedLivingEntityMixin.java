/*
 * Cuts LivingEntity.hurt short at HEAD. When CorruptedEntity.isCorruptedDamage accepts both the
 * damage source and the entity being hurt, hurt returns false before any vanilla damage handling
 * runs.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.CorruptedEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 {@link LivingEntity#hurt} 的最早处忽略腐化伤害，直接返回 false。
 */
@Mixin(LivingEntity.class)
public abstract class CorruptedLivingEntityMixin {
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void mdws$ignoreCorruptedDamage(DamageSource source, float amount,
                                            CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets the mixin pass itself as the LivingEntity. Setting a return
        // value on this cancellable callback also skips the rest of hurt.
        if (CorruptedEntity.isCorruptedDamage(source, (LivingEntity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
