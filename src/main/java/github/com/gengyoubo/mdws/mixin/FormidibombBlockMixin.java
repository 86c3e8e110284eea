/*
 * Recolours the Formidibomb's command block particles according to the appearance stored on its
 * block entity. At the start of animateTick the appearance is read into a ThreadLocal, because the
 * doParticles handler is static and only receives the particle; it is cleared again at RETURN. A
 * doParticles call outside animateTick, or at a position without a holder, finds no value and
 * keeps the original particle.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.block.FormidibombBlock;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FormidibombBlock.class)
public abstract class FormidibombBlockMixin {
    @Unique
    private static final ThreadLocal<CommandBlockAppearance> MDWS_PARTICLE_APPEARANCE = new ThreadLocal<>();

    @Inject(method = "animateTick", at = @At("HEAD"))
    private void mdws$readCraftedBookAppearance(BlockState state, Level level, BlockPos position, RandomSource random, CallbackInfo callbackInfo) {
        // The block entity at the animated position supplies the appearance; any other block
        // entity type counts as no appearance.
        BlockEntity blockEntity = level.m_7702_(position);
        if (blockEntity instanceof FormidibombCommandBlockAppearanceHolder) {
            FormidibombCommandBlockAppearanceHolder holder = (FormidibombCommandBlockAppearanceHolder)blockEntity;
            MDWS_PARTICLE_APPEARANCE.set(holder.mdws$getCommandBlockAppearance());
        } else {
            // Cleared rather than left alone, so a value from an earlier tick on this thread
            // cannot leak into this one.
            MDWS_PARTICLE_APPEARANCE.remove();
        }
    }

    @Inject(method = "animateTick", at = @At("RETURN"))
    private void mdws$clearCraftedBookAppearance(BlockState state, Level level, BlockPos position, RandomSource random, CallbackInfo callbackInfo) {
        MDWS_PARTICLE_APPEARANCE.remove();
    }

    /**
     * remap is false for doParticles, which belongs to the Wither Storm mod, but true for the
     * addParticle target, which is a Minecraft method. Index 0 is the ParticleOptions argument.
     */
    @ModifyArg(method = {"doParticles"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V", remap = true), index = 0, remap = false)
    private static ParticleOptions mdws$useCraftedBookParticle(ParticleOptions original) {
        // Identity comparison against the registered COMMAND_BLOCK particle means every other
        // particle the block emits is left untouched.
        if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get()) {
            return original;
        }
        CommandBlockAppearance appearance = MDWS_PARTICLE_APPEARANCE.get();
        if (appearance == null) {
            return original;
        }
        // RAINBOW, REPEATING and CHAIN each map to this mod's particle type; IMPULSE keeps the
        // Wither Storm particle.
        switch (appearance) {
            case RAINBOW:
                return (SimpleParticleType) ModParticleTypes.STORM_COMMAND_BLOCK.get();
            case REPEATING:
                return (SimpleParticleType) ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case CHAIN:
                return (SimpleParticleType) ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case IMPULSE:
                return original;
            default:
                throw new IncompatibleClassChangeError();
        }
    }
}
