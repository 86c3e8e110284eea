/*
 * Adds tractor beam state to every living entity. One part is a grab marker: a head index with a
 * two-tick countdown. The other is a single-use fall-damage protection flag with its own
 * countdown. A grab must be marked before protection is armed, because arming only works for the
 * same head index while the grab countdown is still positive. Arming also needs a server level and
 * overworld storm data that is active and ignores fall damage after a tractor beam failure. Each
 * tick counts both countdowns down, and the jump hook flips the vertical launch velocity while
 * gravity is reversed.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.TractorBeamFallProtectionHolder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityGravityMixin implements TractorBeamFallProtectionHolder {
    @Unique
    private boolean mdws$tractorBeamFallProtection;

    @Unique
    private int mdws$tractorBeamFallProtectionTicks;

    /**
     * -1 means no head holds a grab; any index set by a mark is dropped back to -1 once the grab
     * countdown expires.
     */
    @Unique
    private int mdws$tractorBeamGrabHeadIndex = -1;

    @Unique
    private int mdws$tractorBeamGrabTicks;

    @Inject(method = "tick", at = @At("HEAD"))
    private void mdws$tickTractorBeamFallProtection(CallbackInfo callback) {
        // Each countdown is decremented only while positive, so a zero stays at zero; protection
        // armed with 100 ticks is cleared on the 100th tick call after arming.
        if (mdws$tractorBeamFallProtectionTicks > 0 && --mdws$tractorBeamFallProtectionTicks == 0) {
            mdws$tractorBeamFallProtection = false;
        }
        if (mdws$tractorBeamGrabTicks > 0 && --mdws$tractorBeamGrabTicks == 0) {
            mdws$tractorBeamGrabHeadIndex = -1;
        }
    }

    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void mdws$cancelProtectedFallDamage(float distance, float multiplier, DamageSource source, CallbackInfoReturnable<Boolean> callback) {
        if (mdws$tractorBeamFallProtection) {
            // Protection is consumed by the first fall it cancels, so a second fall in the same
            // window takes normal damage; returning false also skips the vanilla damage code.
            mdws$tractorBeamFallProtection = false;
            mdws$tractorBeamFallProtectionTicks = 0;
            ((LivingEntity) (Object) this).f_19789_ = 0.0f;
            callback.setReturnValue(false);
        }
    }

    @Override
    public void mdws$markTractorBeamGrab(int headIndex) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.m_9236_() instanceof ServerLevel) {
            mdws$tractorBeamGrabHeadIndex = headIndex;
            // Two ticks gives a short window: marked before tick N, tick N lowers it to 1 and tick
            // N+1 to 0, which resets the head index, so arming must happen before tick N+1.
            mdws$tractorBeamGrabTicks = 2;
        }
    }

    @Override
    public void mdws$armTractorBeamFallProtection(int headIndex) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)
                || mdws$tractorBeamGrabHeadIndex != headIndex
                || mdws$tractorBeamGrabTicks <= 0) {
            return;
        }

        // Storm state is read from the level the code calls overworld, whatever dimension the
        // entity is in; a null level or absent data leaves protection unarmed.
        ServerLevel overworld = serverLevel.m_7654_().m_129783_();
        StormEscapeSavedData storm = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (storm != null && storm.isActive() && storm.ignoresFallDamageAfterTractorBeamFailure()) {
            mdws$tractorBeamFallProtection = true;
            mdws$tractorBeamFallProtectionTicks = 100;
        }
    }

    @ModifyArg(
            method = "jumpFromGround",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setDeltaMovement(DDD)V", ordinal = 0),
            index = 1)
    private double mdws$jumpAwayFromCeiling(double y) {
        // Index 1 is the y argument of the first setDeltaMovement call in jumpFromGround, so a y
        // of 0.42 becomes -0.42 for a reversed entity and pushes it away from the ceiling it
        // stands on.
        return GravityReversalTransform.isReversed((LivingEntity) (Object) this) ? -y : y;
    }
}
