/*
 * Scales experience granted through ExperienceOrb.award while the overworld's StormEscapeSavedData
 * is active, and flips orb movement for gravity-reversed orbs. The HEAD injector stores the award
 * level in a ThreadLocal because the ModifyVariable handler only receives the amount; the RETURN
 * injector clears it. If the level is not yet set when scaling runs, the amount passes unchanged.
 * The tick and friction hooks act per orb and do not touch that state.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ExperienceOrb.class, priority = 1100)
public abstract class ExperienceOrbMixin {
    @Unique
    private static final ThreadLocal<ServerLevel> MDWS_AWARD_LEVEL = new ThreadLocal<>();

    @Inject(method = "award", at = @At("HEAD"))
    private static void mdws$rememberAwardLevel(ServerLevel level, Vec3 position, int amount, CallbackInfo callbackInfo) {
        MDWS_AWARD_LEVEL.set(level);
    }

    @ModifyVariable(method = "award", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static int mdws$scaleAward(int amount) {
        ServerLevel level = MDWS_AWARD_LEVEL.get();
        // Without a level or m_7654_ there is no saved data to consult, so the amount is returned
        // unchanged.
        if (level == null || level.m_7654_() == null) {
            return amount;
        }
        // The saved data comes from the level returned by m_129783_, not from the award level, so
        // one setting covers awards in every dimension.
        ServerLevel overworld = level.m_7654_().m_129783_();
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (data != null && data.isActive()) {
            // Rounded and clamped at zero: an amount of 7 at a multiplier of 1.5 gives 10.5, which
            // rounds to 11, while a negative product becomes 0.
            return Math.max(0, (int)Math.round((double)amount * data.getExperienceMultiplier().multiplier()));
        }
        return amount;
    }

    @Inject(method = "award", at = @At("RETURN"))
    private static void mdws$clearAwardLevel(ServerLevel level, Vec3 position, int amount, CallbackInfo callbackInfo) {
        MDWS_AWARD_LEVEL.remove();
    }

    /**
     * Index 1 is the y argument of Vec3.add(x, y, z); negating it flips the orb's per-tick
     * vertical acceleration, so a downward -v becomes +v.
     */
    @ModifyArg(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/Vec3;add(DDD)Lnet/minecraft/world/phys/Vec3;"), index = 1)
    private double mdws$reverseExperienceGravity(double verticalAcceleration) {
        ExperienceOrb entity = (ExperienceOrb)(Object)this;
        return GravityReversalTransform.isReversed(entity) ? -verticalAcceleration : verticalAcceleration;
    }

    @Inject(method = "getBlockPosBelowThatAffectsMyMovement", at = @At("HEAD"), cancellable = true)
    private void mdws$useCeilingForExperienceFriction(CallbackInfoReturnable<BlockPos> callbackInfo) {
        ExperienceOrb entity = (ExperienceOrb)(Object)this;
        if (GravityReversalTransform.isReversed(entity)) {
            callbackInfo.setReturnValue(GravityReversalTransform.getGroundPos(entity));
        }
    }
}
