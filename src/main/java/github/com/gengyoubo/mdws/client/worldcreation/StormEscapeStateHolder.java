/*
 * Getter and setter pairs for storm escape world-creation options: the enable flag and mode,
 * points, pursuit rules, skill cards, survival rules, lightning, command block appearance and
 * per-ore settings. PracticeOptionsScreen casts its CreateWorldScreen parent to this type. It
 * reads the skill-card settings and writes them back together with a false storm escape flag.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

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

public interface StormEscapeStateHolder {
    /**
     * PracticeOptionsScreen.startPractice sets this to false in the same step that enables
     * practice.
     */
    boolean mdws$isStormEscapeEnabled();

    void mdws$setStormEscapeEnabled(boolean enabled);

    StormEscapeMode mdws$getStormEscapeMode();

    void mdws$setStormEscapeMode(StormEscapeMode mode);

    int mdws$getStormPoints();

    void mdws$setStormPoints(int points);

    boolean mdws$hasRelentlessPursuit();

    void mdws$setRelentlessPursuit(boolean enabled);

    boolean mdws$hasLongingPursuit();

    void mdws$setLongingPursuit(boolean enabled);

    StormPursuitSpeed mdws$getPursuitSpeed();

    void mdws$setPursuitSpeed(StormPursuitSpeed speed);

    boolean mdws$hasDimensionalLock();

    void mdws$setDimensionalLock(boolean enabled);

    boolean mdws$hasRainbowTractorBeamDamage();

    void mdws$setRainbowTractorBeamDamage(boolean enabled);

    /**
     * PracticeOptionsScreen reads this through SymbiontSkillCard.normalize and passes its own
     * ArrayList to the setter.
     */
    List<SymbiontSkillCard> mdws$getSymbiontSkillCards();

    void mdws$setSymbiontSkillCards(List<SymbiontSkillCard> skillCards);

    /**
     * While this is false, PracticeOptionsScreen sets f_93623_ false on its command block card
     * button, and configureCommandBlockSkills returns early.
     */
    boolean mdws$areCommandBlockFifthHitSkillsEnabled();

    void mdws$setCommandBlockFifthHitSkillsEnabled(boolean enabled);

    List<CommandBlockFifthHitSkillCard> mdws$getCommandBlockFifthHitSkillCards();

    void mdws$setCommandBlockFifthHitSkillCards(List<CommandBlockFifthHitSkillCard> skillCards);

    /**
     * Getter and setter names do not always share one form, as here and with
     * keepsFullHungerDuringGame and setFullHungerDuringGame, so match pairs by type and meaning
     * rather than by exact name.
     */
    boolean mdws$doesFormidibombSkipFakeDeath();

    void mdws$setFormidibombSkipsFakeDeath(boolean skipsFakeDeath);

    StormInvulnerabilityTime mdws$getStormInvulnerabilityTime();

    void mdws$setStormInvulnerabilityTime(StormInvulnerabilityTime invulnerabilityTime);

    boolean mdws$canWitherStormAbsorbDiamondTierBlocks();

    void mdws$setWitherStormAbsorbsDiamondTierBlocks(boolean absorbsDiamondTierBlocks);

    StormGameDifficulty mdws$getStormGameDifficulty();

    void mdws$setStormGameDifficulty(StormGameDifficulty gameDifficulty);

    StormExperienceMultiplier mdws$getExperienceMultiplier();

    void mdws$setExperienceMultiplier(StormExperienceMultiplier experienceMultiplier);

    boolean mdws$ignoresFallDamageAfterTractorBeamFailure();

    void mdws$setIgnoresFallDamageAfterTractorBeamFailure(boolean ignoresFallDamage);

    boolean mdws$showsStormStatusWhenTargeted();

    void mdws$setShowsStormStatusWhenTargeted(boolean showsStormStatus);

    boolean mdws$keepsInventoryOnDeath();

    void mdws$setKeepsInventoryOnDeath(boolean keepsInventory);

    StormReviveLimit mdws$getStormReviveLimit();

    void mdws$setStormReviveLimit(StormReviveLimit stormReviveLimit);

    boolean mdws$keepsFullHungerDuringGame();

    void mdws$setFullHungerDuringGame(boolean fullHunger);

    boolean mdws$allowsNaturalRegeneration();

    void mdws$setNaturalRegeneration(boolean naturalRegeneration);

    StormLightningTargeting mdws$getLightningTargeting();

    void mdws$setLightningTargeting(StormLightningTargeting lightningTargeting);

    CommandBlockAppearance mdws$getCommandBlockAppearance();

    void mdws$setCommandBlockAppearance(CommandBlockAppearance commandBlockAppearance);

    /**
     * Ore density and vein count both take a StormOreType, so each ore type holds its own setting
     * rather than one shared value.
     */
    StormOreDensity mdws$getOreDensity(StormOreType oreType);

    void mdws$setOreDensity(StormOreType oreType, StormOreDensity density);

    StormOreVeinCount mdws$getOreVeinCount(StormOreType oreType);

    void mdws$setOreVeinCount(StormOreType oreType, StormOreVeinCount veinCount);
}
