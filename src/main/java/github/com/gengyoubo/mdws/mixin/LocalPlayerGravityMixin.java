/*
 * Makes local player controls match the player's own up direction while gravity is reversed. At
 * the start of serverAiStep, the f_108566_ value of f_108618_ is negated. In aiStep, the y
 * argument of the Vec3.add calls is negated as well. Both checks run on each call, so a change in
 * reversal takes effect on the next call.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerGravityMixin {
    @Inject(method = "serverAiStep", at = @At("HEAD"))
    private void mdws$keepHorizontalMovementIntuitive(CallbackInfo callback) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        if (GravityReversalTransform.isReversed(player)) {
            // This runs at HEAD, so the negated value is the one serverAiStep goes on to read.
            player.f_108618_.f_108566_ = -player.f_108618_.f_108566_;
        }
    }

    /**
     * With no ordinal given, this applies to every matching Vec3.add call in aiStep, not only the
     * first.
     */
    @ModifyArg(
            method = "aiStep",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/Vec3;add(DDD)Lnet/minecraft/world/phys/Vec3;"),
            index = 1)
    private double mdws$keepFlightKeysIntuitive(double y) {
        LocalPlayer player = (LocalPlayer) (Object) this;
        return GravityReversalTransform.isReversed(player) ? -y : y;
    }
}
