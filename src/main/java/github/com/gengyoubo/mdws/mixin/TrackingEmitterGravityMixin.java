/*
 * Redirects each particle spawn inside the tracking emitter's tick so that, when the tracked
 * entity is gravity-reversed, particles are placed and launched in that entity's reversed frame.
 * The shadowed entity field supplies both the reversal check and the reference point the spawn
 * offset is measured from. GravityReversalTransform does the actual mapping of position and
 * velocity.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TrackingEmitter;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(TrackingEmitter.class)
public abstract class TrackingEmitterGravityMixin {
    /**
     * The entity the emitter follows. It is read on every redirected spawn, so the transform uses
     * the entity's state at that moment.
     */
    @Shadow
    @Final
    private Entity f_108387_;

    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/multiplayer/ClientLevel;addParticle(Lnet/minecraft/core/particles/ParticleOptions;ZDDDDDD)V"
            )
    )
    private void mdws$emitCriticalParticlesInGravityFrame(
            ClientLevel level,
            ParticleOptions particle,
            boolean force,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityY,
            double velocityZ
    ) {
        // For entities that are not reversed, the spawn call is re-issued with the original
        // arguments, so their particles behave as if there were no redirect.
        if (!GravityReversalTransform.isReversed(this.f_108387_)) {
            level.m_6493_(particle, force, x, y, z, velocityX, velocityY, velocityZ);
            return;
        }

        // Expresses the spawn point relative to the tracked entity, because particlePosition takes
        // this local offset rather than a world coordinate.
        Vec3 localPosition = new Vec3(x, y, z).m_82546_(this.f_108387_.m_20182_());
        Vec3 position = GravityReversalTransform.particlePosition(this.f_108387_, localPosition);
        // Velocity goes through its own transform without the offset step, because it is a
        // direction rather than a point.
        Vec3 velocity = GravityReversalTransform.particleVelocity(this.f_108387_, new Vec3(velocityX, velocityY, velocityZ));
        level.m_6493_(
                particle,
                force,
                position.f_82479_,
                position.f_82480_,
                position.f_82481_,
                velocity.f_82479_,
                velocity.f_82480_,
                velocity.f_82481_
        );
    }
}
