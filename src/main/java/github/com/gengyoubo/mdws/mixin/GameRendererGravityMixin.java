/*
 * Turns the rendered world upside down while the client's camera entity has reversed gravity. The
 * renderLevel hook rolls the pose stack 180 degrees just before the first Camera.getXRot call
 * there, and two helpers ask GravityReversalTransform about the camera entity.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererGravityMixin
{
    /**
     * The client instance this renderer holds, used to look up the current camera entity.
     */
    @Shadow
    @Final
    Minecraft f_109059_;

    @Inject(
        method = "renderLevel",
        at = @At(target = "Lnet/minecraft/client/Camera;getXRot()F", value = "INVOKE", ordinal = 0))
    private void mdws$rollWorldView(float partialTick, long finishTimeNano, PoseStack poseStack, CallbackInfo callbackInfo)
    {
        // Flip the view upside down while the camera entity has reversed gravity
        if (this.mdws$isCameraEntityReversed())
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0f));
    }

    @Unique
    private boolean mdws$isCameraEntityReversed()
    {
        return this.mdws$isReversed(this.f_109059_.m_91288_());
    }

    @Unique
    private boolean mdws$isReversed(Entity entity)
    {
        // A null camera entity counts as not reversed and never reaches GravityReversalTransform.
        return entity != null && GravityReversalTransform.isReversed(entity);
    }
}
