/*
 * Keeps mobs that CorruptedEntity.areAllied reports as allies from fighting each other. setTarget
 * is cancelled before it can store an allied target, each aiStep drops an allied target the mob
 * already holds, and doHurtTarget returns false for an allied victim.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.CorruptedEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 阻止互为盟友的腐化生物相互设为目标或进行近战攻击。
 */
@Mixin(Mob.class)
public abstract class CorruptedMobMixin {
    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void mdws$preventCorruptedTarget(LivingEntity target, CallbackInfo callbackInfo) {
        if (CorruptedEntity.areAllied((Mob) (Object) this, target)) {
            // Cancelling at HEAD leaves the previous target in place instead of clearing it.
            callbackInfo.cancel();
        }
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void mdws$clearCorruptedTarget(CallbackInfo callbackInfo) {
        Mob mob = (Mob) (Object) this;
        // This check runs at the start of every aiStep, so an allied target already stored is
        // removed even if it never passed through the setTarget check above.
        LivingEntity currentTarget = mob.m_5448_();
        if (CorruptedEntity.areAllied(mob, currentTarget)) {
            mob.m_6710_(null);
        }
    }

    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void mdws$preventCorruptedMeleeAttack(Entity target, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (CorruptedEntity.areAllied((Mob) (Object) this, target)) {
            // The forced false result stands in for a missed hit, and the rest of doHurtTarget
            // does not run.
            callbackInfo.setReturnValue(false);
        }
    }
}
