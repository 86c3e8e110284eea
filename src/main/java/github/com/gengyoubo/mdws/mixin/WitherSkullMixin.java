/*
 * Passes every entity hit by a flaming wither skull to StormAvatarWitherSkullMissiles before the
 * skull's own hit handling runs.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarWitherSkullMissiles;

import net.minecraft.world.phys.EntityHitResult;

import nonamecrackers2.witherstormmod.common.entity.FlamingWitherSkullEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 火焰凋灵头颅命中实体时，交给风暴化身的侧头导弹逻辑处理。
 */
@Mixin(FlamingWitherSkullEntity.class)
public abstract class WitherSkullMixin {

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void mdws$triggerStormAvatarSideHeadStrike(EntityHitResult ray, CallbackInfo callbackInfo) {
        // The injection is not cancellable, so the original onHitEntity still runs afterwards. The
        // cast reaches the skull instance itself, and the hit entity is taken from the ray result.
        StormAvatarWitherSkullMissiles.handleEntityHit((FlamingWitherSkullEntity) (Object) this, ray.m_82443_());
    }
}
