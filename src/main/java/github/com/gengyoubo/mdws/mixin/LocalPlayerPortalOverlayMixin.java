/*
 * Client hooks on the local player for leaving a Corrupted Portal. At the end of each tick,
 * CorruptedPortalClientState is advanced. While that state reports suppression,
 * handleNetherPortalClient is skipped after both overlay intensities are set to zero.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.portal.CorruptedPortalClientState;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerPortalOverlayMixin {
    /**
     * While the Corrupted Portal exit effect is suppressed, clears both portal overlay
     * intensity values and skips the vanilla client portal handling.
     */
    @Inject(method = "handleNetherPortalClient", at = @At("HEAD"), cancellable = true)
    private void mdws$keepCorruptedPortalExitClean(CallbackInfo callback) {
        if (!CorruptedPortalClientState.suppressPortalEffect()) {
            return;
        }

        // The cast works because the accessor interface is mixed into the same LocalPlayer
        // instance.
        LocalPlayerPortalOverlayAccessor accessor = (LocalPlayerPortalOverlayAccessor) this;
        // The current and previous values are both zeroed, so anything that blends between them
        // sees zero at every partial tick.
        accessor.mdws$setSpinningEffectIntensity(0.0F);
        accessor.mdws$setOldSpinningEffectIntensity(0.0F);
        callback.cancel();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$tickCorruptedPortalExitCooldown(CallbackInfo callback) {
        // Running at TAIL advances the client state after vanilla's tick work for the frame is
        // done.
        CorruptedPortalClientState.tick();
    }
}
