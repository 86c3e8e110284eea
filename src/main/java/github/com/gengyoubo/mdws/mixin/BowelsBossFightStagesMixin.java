/*
 * Replaces the command block particle in four static lambdas of BowelsBossFightStages with one
 * that matches the command block's appearance. At each lambda's head, the appearance from
 * CommandBlockAppearanceHolder, or IMPULSE for other entities, is stored in a thread-local. The
 * ModifyArg on sendParticles' first argument reads that value, and it is removed at return. The
 * thread-local carries the lambda's argument to the particle call without changing the lambda's
 * signature.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;

import net.minecraft.core.particles.ParticleOptions;

import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.commandblock.BowelsBossFightStages;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BowelsBossFightStages.class)
public abstract class BowelsBossFightStagesMixin
{
    /**
     * Each thread sees only the value set by the lambda it is running.
     */
    @Unique
    private static final ThreadLocal<CommandBlockAppearance> MDWS_COMMAND_BLOCK_APPEARANCE =
        new ThreadLocal<>();

    @Inject(method = {
        "lambda$static$14",
        "lambda$static$12",
        "lambda$static$10",
        "lambda$static$6"
    }, at = @At("HEAD"), remap = false)
    private static void mdws$rememberCommandBlockAppearance(CommandBlockEntity commandBlock,
        CallbackInfo ci)
    {
        CommandBlockAppearance appearance = commandBlock instanceof CommandBlockAppearanceHolder holder
            ? holder.mdws$getCommandBlockAppearance()
            : CommandBlockAppearance.IMPULSE;
        MDWS_COMMAND_BLOCK_APPEARANCE.set(appearance);
    }

    @Inject(method = {
        "lambda$static$14",
        "lambda$static$12",
        "lambda$static$10",
        "lambda$static$6"
    }, at = @At("RETURN"), remap = false)
    private static void mdws$clearCommandBlockAppearance(CommandBlockEntity commandBlock,
        CallbackInfo ci)
    {
        // Removed at return so a later sendParticles call outside these lambdas finds null and
        // keeps the original particle.
        MDWS_COMMAND_BLOCK_APPEARANCE.remove();
    }

    @ModifyArg(method = {
        "lambda$static$14",
        "lambda$static$12",
        "lambda$static$10",
        "lambda$static$6"
    }, at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I", remap = true), index = 0, remap = false)
    private static ParticleOptions mdws$useSelectedCommandBlockParticle(ParticleOptions original)
    {
        // Only the stock command block particle is swapped; any other particle passes through.
        if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get())
            return original;

        CommandBlockAppearance appearance = MDWS_COMMAND_BLOCK_APPEARANCE.get();
        // Null means no lambda head has set a value on this thread, so the original is kept.
        if (appearance == null)
            return original;

        // The switch covers every appearance handled here: RAINBOW maps to the storm particle and
        // IMPULSE keeps the original.
        return switch (appearance)
        {
            case CHAIN -> ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case RAINBOW -> ModParticleTypes.STORM_COMMAND_BLOCK.get();
            case IMPULSE -> original;
        };
    }
}
