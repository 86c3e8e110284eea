/*
 * Changes how the client renders living entities under reversed gravity. isEntityUpsideDown
 * returns true for any reversed entity. setupRotations is taken over only for reversed entities
 * with a positive f_20919_, and every other entity still goes through vanilla setupRotations. The
 * replacement lifts the pose, flips it 180 degrees, applies body yaw and a tilt that grows over
 * time, then cancels the vanilla method.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererGravityMixin {
    /**
     * These shadows call the renderer's own overridable methods, so subclasses that change the
     * shake check or the tilt angle still apply inside the replacement.
     */
    @Shadow
    protected abstract boolean m_5936_(LivingEntity entity);

    @Shadow
    protected abstract float m_6441_(LivingEntity entity);

    @Inject(method = "isEntityUpsideDown", at = @At("HEAD"), cancellable = true)
    private static void mdws$renderReversedGravityEntityUpsideDown(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (GravityReversalTransform.isReversed(entity)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "setupRotations", at = @At("HEAD"), cancellable = true)
    private void mdws$applyVanillaRotationsInGravityFrame(
            LivingEntity entity,
            PoseStack poseStack,
            float ageInTicks,
            float bodyYRot,
            float partialTick,
            CallbackInfo callback
    ) {
        // Returning here without cancelling lets the vanilla setupRotations run as usual.
        if (!GravityReversalTransform.isReversed(entity) || entity.f_20919_ <= 0) {
            return;
        }

        // Because the translation is pushed before the 180 degree rotation, vertices are flipped
        // first and then shifted by the entity height plus 0.1.
        poseStack.m_252880_(0.0F, entity.m_20206_() + 0.1F, 0.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        if (this.m_5936_(entity)) {
            // The wobble swings by at most Math.PI * 0.4, about 1.257 degrees, at a phase set by
            // f_19797_.
            bodyYRot += (float) (Math.cos((double) entity.f_19797_ * 3.25) * Math.PI * 0.4);
        }

        // Sleeping entities skip the yaw rotation.
        if (!entity.m_217003_(Pose.SLEEPING)) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYRot));
        }

        if (entity.f_20919_ > 0) {
            // Example: f_20919_ = 5 with partialTick 0.5 gives (5 + 0.5 - 1) / 20 * 1.6 = 0.36,
            // and its square root 0.6 scales the angle from m_6441_; the clamp holds the full
            // angle once the value reaches 1.
            float fall = ((float) entity.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F;
            fall = Mth.m_14116_(fall);
            if (fall > 1.0F) {
                fall = 1.0F;
            }

            poseStack.m_252781_(Axis.f_252403_.m_252977_(fall * this.m_6441_(entity)));
        } else if (entity.m_21209_()) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F - entity.m_146909_()));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(((float) entity.f_19797_ + partialTick) * -75.0F));
        } else if (entity.m_217003_(Pose.SLEEPING)) {
            Direction direction = entity.m_21259_();
            float sleepRotation = direction != null ? mdws$sleepDirectionToRotation(direction) : bodyYRot;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(sleepRotation));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(this.m_6441_(entity)));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(270.0F));
        }

        // Cancelling stops vanilla from applying its own rotations on top of these.
        callback.cancel();
    }

    /**
     * Maps a horizontal direction to a yaw in degrees; any other direction falls back to 0.
     */
    private static float mdws$sleepDirectionToRotation(Direction direction) {
        return switch (direction) {
            case SOUTH -> 90.0F;
            case WEST -> 0.0F;
            case NORTH -> 270.0F;
            case EAST -> 180.0F;
            default -> 0.0F;
        };
    }
}
