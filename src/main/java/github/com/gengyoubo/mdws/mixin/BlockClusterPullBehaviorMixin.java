/*
 * Intercepts every config value read inside the block cluster pull speed calculation. For the pull
 * speed modifier entry only, a storm at phase 6 or above that reports it uses the storm escape
 * initial rules gets a fixed 5.0 instead of the configured setting. Every other read passes
 * straight through to the config value.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.StormEscapeInitialRulesHolder;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;

import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.BlockClusterPullBehavior;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BlockClusterPullBehavior.class)
public abstract class BlockClusterPullBehaviorMixin {
    @Redirect(
        method = "getSpeed(Lnonamecrackers2/witherstormmod/common/entity/BlockClusterEntity;Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;Lnet/minecraft/world/phys/Vec3;)D",
        at = @At(value = "INVOKE", target = "Lnet/minecraftforge/common/ForgeConfigSpec$ConfigValue;get()Ljava/lang/Object;"),
        remap = false
    )
    private Object mdws$applyLatePhaseClusterPullSpeed(ForgeConfigSpec.ConfigValue<?> configValue, BlockClusterEntity cluster,
            WitherStormEntity storm, Vec3 origin) {
        // Compared by reference, so only the blockClusterPullSpeedModifier entry can be replaced;
        // the phase and holder checks are evaluated only after that match, and a storm below phase
        // 6 keeps the configured value.
        if (configValue == WitherStormModConfig.SERVER.blockClusterPullSpeedModifier
                && storm.getPhase() >= 6
                && storm instanceof StormEscapeInitialRulesHolder stormEscapeInitialRulesHolder
                && stormEscapeInitialRulesHolder.mdws$usesStormEscapeInitialRules()) {
            return 5.0;
        }
        // The 5.0 above is boxed to a Double, matching the Object that the original get() call
        // returns, so the caller's own cast applies to both paths.
        return configValue.get();
    }
}
