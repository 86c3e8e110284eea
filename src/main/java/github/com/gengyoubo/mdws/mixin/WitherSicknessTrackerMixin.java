/*
 * Forces the tracker's immunity query to answer true for entities with permanent protection, and
 * leaves the original answer for all others.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.WitherSicknessProtection;

import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.capability.WitherSicknessTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WitherSicknessTracker.class)
public abstract class WitherSicknessTrackerMixin {

    /**
     * 当源 mod 检查凋灵病免疫时应用永久 MDWS 免疫。
     */
    @Inject(method = "isActuallyImmune", at = @At("RETURN"), cancellable = true, remap = false)
    private void mdws$applyPermanentFoodImmunity(CallbackInfoReturnable<Boolean> callbackInfo) {
        // The tracker's entity is read through an accessor interface that this instance is cast
        // to. Because the hook runs on return, the original result can only be overridden to true,
        // never to false.
        Entity entity = ((EntityCapabilityAccessor) this).mdws$getEntity();
        if (WitherSicknessProtection.hasPermanentImmunity(entity)) {
            callbackInfo.setReturnValue(true);
        }
    }
}
