/*
 * Forces Entity.isCurrentlyGlowing to answer true for any entity that MDWSKeyEvents.isRevealed
 * accepts. This lets the key-driven reveal make entities glow without changing their own glowing
 * state.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.event.MDWSKeyEvents;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityCurrentlyGlowingMixin {
    @Inject(method = "isCurrentlyGlowing", at = @At("HEAD"), cancellable = true)
    private void mdws$forceRevealGlow(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value at HEAD cancels the vanilla body; for unrevealed entities
        // nothing is set and the vanilla result stands.
        if (MDWSKeyEvents.isRevealed((Entity)(Object)this)) {
            cir.setReturnValue(true);
        }
    }
}
