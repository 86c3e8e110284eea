// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.commandblock;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

/**
 * The command block's boss fight in the bowels: what the command block does as it enters each stage. Most stages are a
 * sound cue (sounds do nothing here); in some it throws a burst of command block particles; the last stages are pauses.
 */
public class BowelsBossFightStages {
    public static final int STAGE_COUNT = 20;
    private static final List<Consumer<CommandBlockEntity>> STAGES = List.of(
            commandBlock -> cue(commandBlock, SoundEvents.f_12554_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12558_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12557_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_276532_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12512_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12286_, 1.0F),
            commandBlock -> {
                if (commandBlock.m_9236_() instanceof ServerLevel level)
                    level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), commandBlock.m_20185_(), commandBlock.m_20186_() + 0.5, commandBlock.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
            },
            commandBlock -> cue(commandBlock, SoundEvents.f_215771_, 1.0F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12554_, 0.8F),
            commandBlock -> cue(commandBlock, SoundEvents.f_12558_, 0.8F),
            commandBlock -> {
                if (commandBlock.m_9236_() instanceof ServerLevel level)
                    level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), commandBlock.m_20185_(), commandBlock.m_20186_() + 0.5, commandBlock.m_20189_(), 40, 1.0, 1.0, 1.0, 0.1);
            },
            commandBlock -> cue(commandBlock, SoundEvents.f_12557_, 0.8F),
            commandBlock -> {
                if (commandBlock.m_9236_() instanceof ServerLevel level)
                    level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), commandBlock.m_20185_(), commandBlock.m_20186_() + 0.5, commandBlock.m_20189_(), 60, 1.5, 1.5, 1.5, 0.2);
            },
            commandBlock -> cue(commandBlock, SoundEvents.f_215771_, 0.8F),
            commandBlock -> {
                if (commandBlock.m_9236_() instanceof ServerLevel level)
                    level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), commandBlock.m_20185_(), commandBlock.m_20186_() + 0.5, commandBlock.m_20189_(), 80, 2.0, 2.0, 2.0, 0.2);
            },
            BowelsBossFightStages::pause, BowelsBossFightStages::pause, BowelsBossFightStages::pause, BowelsBossFightStages::pause, BowelsBossFightStages::pause);

    /** Runs what the command block does as the fight enters that stage. */
    public static void startStage(CommandBlockEntity commandBlock, int stage) {
        if (stage >= 0 && stage < STAGE_COUNT) STAGES.get(stage).accept(commandBlock);
    }

    private static void pause(CommandBlockEntity commandBlock) {
    }

    private static void cue(CommandBlockEntity commandBlock, SoundEvent sound, float pitch) {
        commandBlock.m_9236_().m_5594_(null, commandBlock.m_20183_(), sound, SoundSource.HOSTILE, 2.0F, pitch);
    }
}
