/*
 * Moves two player combat particles into the gravity frame. When a reversed player makes a sweep
 * attack, the vanilla handler is cancelled and the mod's gravity sweep particle is sent instead,
 * placed by GravityReversalTransform. Every sendParticles call in attack goes through a redirect.
 * Only f_123798_ particles for a reversed target are moved to the body point from
 * particlePosition, and all other calls are forwarded unchanged.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerGravityParticleMixin {
    @Inject(method = "sweepAttack", at = @At("HEAD"), cancellable = true)
    private void mdws$spawnGravityRelativeSweepParticle(CallbackInfo callback) {
        Player player = (Player) (Object) this;
        if (!GravityReversalTransform.isReversed(player)) {
            return;
        }

        // The yaw is converted from degrees to radians to get the forward vector: yaw 0 gives (0,
        // 1) and yaw 90 gives about (-1, 0).
        double dx = -Mth.m_14031_(player.m_146908_() * (float) (Math.PI / 180.0));
        double dz = Mth.m_14089_(player.m_146908_() * (float) (Math.PI / 180.0));
        // Half a block up in the gravity frame is mapped to the world first, and the horizontal
        // forward step is added after that.
        Vec3 position = GravityReversalTransform.particlePosition(
                player, new Vec3(0.0, 0.5, 0.0)).m_82520_(dx, 0.0, dz);
        // The particle is only sent from the server, but the cancel below runs on both sides, so a
        // reversed player never gets the vanilla sweep handler.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ModParticleTypes.GRAVITY_SWEEP_ATTACK.get(),
                    position.f_82479_,
                    position.f_82480_,
                    position.f_82481_,
                    0,
                    dx,
                    0.0,
                    dz,
                    0.0
            );
        }
        callback.cancel();
    }

    @Redirect(
            method = "attack",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I"
            )
    )
    private int mdws$anchorDamageIndicatorAtGravityBody(
            ServerLevel level,
            ParticleOptions particle,
            double x,
            double y,
            double z,
            int count,
            double xSpread,
            double ySpread,
            double zSpread,
            double speed,
            Entity target
    ) {
        if (particle != ParticleTypes.f_123798_ || !GravityReversalTransform.isReversed(target)) {
            return level.m_8767_(particle, x, y, z, count, xSpread, ySpread, zSpread, speed);
        }

        // A (0, 0.5, 0) offset puts the particle half a block up in the target's own frame.
        Vec3 position = GravityReversalTransform.particlePosition(target, new Vec3(0.0, 0.5, 0.0));
        return level.m_8767_(
                particle,
                position.f_82479_,
                position.f_82480_,
                position.f_82481_,
                count,
                xSpread,
                ySpread,
                zSpread,
                speed
        );
    }
}
