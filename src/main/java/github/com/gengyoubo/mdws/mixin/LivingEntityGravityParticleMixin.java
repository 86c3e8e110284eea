/*
 * Redirects the particle spawns in the living entity's effect tick and death poof code. When the
 * entity isn't reversed, each call is forwarded unchanged. Otherwise the vanilla spawn position is
 * turned into an offset from the entity position, and GravityReversalTransform.particlePosition
 * maps that offset to the world position. Poof particles also have their velocity mapped through
 * particleVelocity, while effect particles keep their vanilla velocity.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps LivingEntity effect and death poof particles anchored to the reversed-gravity body by
 * transforming the vanilla particle offsets through the entity's gravity frame.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityGravityParticleMixin {
    /**
     * One descriptor serves both redirects, so a change to the targeted Level method signature
     * must be made here and in both handler parameter lists.
     */
    private static final String ADD_PARTICLE =
            "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V";

    @Redirect(method = "tickEffects",
            at = @At(value = "INVOKE", target = ADD_PARTICLE))
    private void mdws$anchorEffectParticlesAtGravityBody(Level level, ParticleOptions particle,
                                                        double x, double y, double z,
                                                        double velocityX, double velocityY,
                                                        double velocityZ) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // The non-reversed path forwards the exact vanilla arguments, so unaffected entities see
        // no change.
        if (!GravityReversalTransform.isReversed(entity)) {
            level.m_7106_(particle, x, y, z, velocityX, velocityY, velocityZ);
            return;
        }

        // Only the spawn point moves here; the effect particle velocities are passed through
        // untouched.
        Vec3 position = mdws$transformPosition(entity, x, y, z);
        level.m_7106_(particle, position.f_82479_, position.f_82480_, position.f_82481_,
                velocityX, velocityY, velocityZ);
    }

    @Redirect(method = "makePoofParticles",
            at = @At(value = "INVOKE", target = ADD_PARTICLE))
    private void mdws$anchorDeathPoofAtGravityBody(Level level, ParticleOptions particle,
                                                   double x, double y, double z,
                                                   double velocityX, double velocityY,
                                                   double velocityZ) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (!GravityReversalTransform.isReversed(entity)) {
            level.m_7106_(particle, x, y, z, velocityX, velocityY, velocityZ);
            return;
        }

        // The poof velocity is mapped as well as the position, so the burst spreads relative to
        // the entity's gravity frame and not the world axes.
        Vec3 velocity = GravityReversalTransform.particleVelocity(
                entity, new Vec3(velocityX, velocityY, velocityZ));
        Vec3 position = mdws$transformPosition(entity, x, y, z);
        level.m_7106_(particle, position.f_82479_, position.f_82480_, position.f_82481_,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }

    /**
     * Worked example: an entity at (10, 64, 5) and a vanilla particle at (10.3, 65.2, 5) give the
     * offset (0.3, 1.2, 0); particlePosition then decides the final world point, so the offset
     * must stay relative to the position from m_20182_.
     */
    private static Vec3 mdws$transformPosition(LivingEntity entity, double x, double y, double z) {
        Vec3 vanillaPosition = new Vec3(x, y, z);
        Vec3 localOffset = vanillaPosition.m_82546_(entity.m_20182_());
        return GravityReversalTransform.particlePosition(entity, localOffset);
    }
}
