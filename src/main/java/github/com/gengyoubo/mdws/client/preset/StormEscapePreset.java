/*
 * An immutable set of storm escape settings that can be saved as a preset. It holds mode toggles
 * and enum choices, per-ore density and vein-count maps, and two lists of skill cards. The compact
 * constructor normalises the inputs so that every instance carries a non-null pursuit speed and
 * its own copies of the collections.
 */
package github.com.gengyoubo.mdws.client.preset;

import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeMode;
import github.com.gengyoubo.mdws.client.worldcreation.StormInvulnerabilityTime;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;
import github.com.gengyoubo.mdws.common.world.StormExperienceMultiplier;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreType;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import github.com.gengyoubo.mdws.common.world.StormPursuitSpeed;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.util.List;
import java.util.Map;

/**
 * 一组可保存的风暴逃生设置预设。
 */
public record StormEscapePreset(
        StormEscapeMode mode,
        boolean formidibombSkipsFakeDeath,
        StormInvulnerabilityTime invulnerabilityTime,
        boolean witherStormAbsorbsDiamondTierBlocks,
        StormGameDifficulty gameDifficulty,
        StormReviveLimit reviveLimit,
        boolean fullHungerDuringGame,
        boolean naturalRegeneration,
        StormExperienceMultiplier experienceMultiplier,
        boolean ignoresFallDamageAfterTractorBeamFailure,
        boolean showsStormStatusWhenTargeted,
        boolean keepsInventoryOnDeath,
        StormLightningTargeting lightningTargeting,
        CommandBlockAppearance classicCommandBlockAppearance,
        boolean relentlessPursuit,
        boolean longingPursuit,
        StormPursuitSpeed pursuitSpeed,
        boolean dimensionalLock,
        boolean rainbowTractorBeamDamage,
        Map<StormOreType, StormOreDensity> oreDensities,
        Map<StormOreType, StormOreVeinCount> oreVeinCounts,
        List<SymbiontSkillCard> symbiontSkillCards,
        boolean commandBlockFifthHitSkillsEnabled,
        List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
    public StormEscapePreset {
        // A null pursuit speed becomes OFF, so code reading a preset never sees a null speed.
        pursuitSpeed = pursuitSpeed == null ? StormPursuitSpeed.OFF : pursuitSpeed;
        // Map.copyOf produces an unmodifiable copy, so later changes to the caller's maps do not
        // reach the preset. It throws NullPointerException on a null map, key or value.
        oreDensities = Map.copyOf(oreDensities);
        oreVeinCounts = Map.copyOf(oreVeinCounts);
        // Both card lists go through their own normalize rules rather than being stored as given.
        symbiontSkillCards = SymbiontSkillCard.normalize(symbiontSkillCards);
        commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.normalize(commandBlockFifthHitSkillCards);
    }
}
