/*
 * Adds two sets of world-creation settings to the create-world screen: a practice mode and a
 * storm-escape setup. Other code reads and edits them through the StormEscapeStateHolder and
 * PracticeModeStateHolder getters and setters while the screen is open. The values live only in
 * fields on this screen instance. When createNewWorld runs, they are turned into a queued
 * PendingPracticeConfig or PendingStormEscapeConfig, and the other queue is cleared, with practice
 * taking precedence. The onCreate hook separately replaces the world generator with an empty flat
 * one whenever practice is enabled.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.worldcreation.PracticeMode;
import github.com.gengyoubo.mdws.client.worldcreation.PracticeModeStateHolder;
import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeMode;
import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeStateHolder;
import github.com.gengyoubo.mdws.client.worldcreation.StormInvulnerabilityTime;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;
import github.com.gengyoubo.mdws.common.world.PendingPracticeConfig;
import github.com.gengyoubo.mdws.common.world.PendingStormEscapeConfig;
import github.com.gengyoubo.mdws.common.world.StormExperienceMultiplier;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreType;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import github.com.gengyoubo.mdws.common.world.StormPursuitSpeed;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin implements StormEscapeStateHolder, PracticeModeStateHolder {
    /**
     * When true, createNewWorld queues only a practice config and ignores every storm-escape
     * setting, even if storm escape is also enabled.
     */
    @Unique
    private boolean mdws$practiceEnabled;

    /**
     * Defaults to SYMBIONT_BATTLE; the setter stores whatever it is given, with no null fallback.
     */
    @Unique
    private PracticeMode mdws$practiceMode = PracticeMode.SYMBIONT_BATTLE;

    @Override
    public boolean mdws$isPracticeEnabled() {
        return this.mdws$practiceEnabled;
    }

    @Override
    public void mdws$setPracticeEnabled(boolean enabled) {
        this.mdws$practiceEnabled = enabled;
    }

    @Override
    public PracticeMode mdws$getPracticeMode() {
        return this.mdws$practiceMode;
    }

    @Override
    public void mdws$setPracticeMode(PracticeMode mode) {
        this.mdws$practiceMode = mode;
    }

    /**
     * When this is false and practice is off, both pending configs are cleared, so the new world
     * starts with neither.
     */
    @Unique
    private boolean mdws$stormEscapeEnabled;

    /**
     * Only HARD versus any other value matters later, because the snapshot records the boolean
     * mode == HARD.
     */
    @Unique
    private StormEscapeMode mdws$stormEscapeMode = StormEscapeMode.CLASSIC;

    /**
     * Starts at 0 and is kept non-negative by its setter.
     */
    @Unique
    private int mdws$stormPoints;

    @Unique
    private boolean mdws$relentlessPursuit;

    @Unique
    private boolean mdws$longingPursuit;

    /**
     * Starts at OFF, and its setter turns null back into OFF, so this field is never null.
     */
    @Unique
    private StormPursuitSpeed mdws$pursuitSpeed = StormPursuitSpeed.OFF;

    @Unique
    private boolean mdws$dimensionalLock;

    @Unique
    private boolean mdws$rainbowTractorBeamDamage;

    /**
     * Starts from the defaults list and is then replaced only by normalized lists; the field
     * itself, not a copy, is handed to both queue calls.
     */
    @Unique
    private List<SymbiontSkillCard> mdws$symbiontSkillCards = SymbiontSkillCard.defaults();

    @Unique
    private boolean mdws$commandBlockFifthHitSkillsEnabled;

    /**
     * Handled the same way as the symbiont cards: defaults first, normalized lists on set, and
     * passed by reference when queued.
     */
    @Unique
    private List<CommandBlockFifthHitSkillCard> mdws$commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.defaults();

    @Unique
    private boolean mdws$formidibombSkipsFakeDeath;

    /**
     * The snapshot stores this value's seconds(), not the enum itself.
     */
    @Unique
    private StormInvulnerabilityTime mdws$stormInvulnerabilityTime = StormInvulnerabilityTime.FIFTY_SECONDS;

    @Unique
    private boolean mdws$witherStormAbsorbsDiamondTierBlocks;

    /**
     * At queue time this one value picks hardcore or survival, sets the vanilla difficulty, and
     * forces the revive limit to ZERO when it is hardcore.
     */
    @Unique
    private StormGameDifficulty mdws$stormGameDifficulty = StormGameDifficulty.EASY;

    @Unique
    private StormExperienceMultiplier mdws$experienceMultiplier = StormExperienceMultiplier.NORMAL;

    @Unique
    private boolean mdws$ignoresFallDamageAfterTractorBeamFailure;

    @Unique
    private boolean mdws$showsStormStatusWhenTargeted;

    @Unique
    private boolean mdws$keepsInventoryOnDeath;

    /**
     * A hardcore difficulty overrides this to ZERO only inside the snapshot; the stored field
     * keeps the user's choice.
     */
    @Unique
    private StormReviveLimit mdws$stormReviveLimit = StormReviveLimit.UNLIMITED;

    /**
     * Unlike most toggles here, this starts true, so the world keeps full hunger unless the user
     * turns it off.
     */
    @Unique
    private boolean mdws$fullHungerDuringGame = true;

    /**
     * Also starts true; a world gets no natural regeneration only if the user switches it off.
     */
    @Unique
    private boolean mdws$naturalRegeneration = true;

    @Unique
    private StormLightningTargeting mdws$lightningTargeting = StormLightningTargeting.NEVER;

    @Unique
    private CommandBlockAppearance mdws$commandBlockAppearance = CommandBlockAppearance.IMPULSE;

    /**
     * Starts empty, and any ore type never set reads back as NORMAL. Values should be non-null,
     * because Map.copyOf at queue time rejects null keys and values.
     */
    @Unique
    private final Map<StormOreType, StormOreDensity> mdws$oreDensities = new EnumMap<>(StormOreType.class);

    /**
     * Same rules as the density map, with a NORMAL fallback for vein counts.
     */
    @Unique
    private final Map<StormOreType, StormOreVeinCount> mdws$oreVeinCounts = new EnumMap<>(StormOreType.class);

    @Override
    public boolean mdws$isStormEscapeEnabled() {
        return this.mdws$stormEscapeEnabled;
    }

    @Override
    public void mdws$setStormEscapeEnabled(boolean stormEscapeEnabled) {
        this.mdws$stormEscapeEnabled = stormEscapeEnabled;
    }

    @Override
    public StormEscapeMode mdws$getStormEscapeMode() {
        return this.mdws$stormEscapeMode;
    }

    @Override
    public void mdws$setStormEscapeMode(StormEscapeMode mode) {
        this.mdws$stormEscapeMode = mode;
    }

    @Override
    public int mdws$getStormPoints() {
        return this.mdws$stormPoints;
    }

    @Override
    public void mdws$setStormPoints(int stormPoints) {
        // Negative input is clamped, so setting -5 stores 0 and setting 12 stores 12.
        this.mdws$stormPoints = Math.max(0, stormPoints);
    }

    @Override
    public boolean mdws$hasRelentlessPursuit() {
        return this.mdws$relentlessPursuit;
    }

    @Override
    public void mdws$setRelentlessPursuit(boolean relentlessPursuit) {
        this.mdws$relentlessPursuit = relentlessPursuit;
    }

    @Override
    public boolean mdws$hasLongingPursuit() {
        return this.mdws$longingPursuit;
    }

    @Override
    public void mdws$setLongingPursuit(boolean longingPursuit) {
        this.mdws$longingPursuit = longingPursuit;
    }

    @Override
    public StormPursuitSpeed mdws$getPursuitSpeed() {
        return this.mdws$pursuitSpeed;
    }

    @Override
    public void mdws$setPursuitSpeed(StormPursuitSpeed pursuitSpeed) {
        // Maps a null argument to OFF, which keeps the OFF default meaningful after a reset.
        this.mdws$pursuitSpeed = pursuitSpeed == null ? StormPursuitSpeed.OFF : pursuitSpeed;
    }

    @Override
    public boolean mdws$hasDimensionalLock() {
        return this.mdws$dimensionalLock;
    }

    @Override
    public void mdws$setDimensionalLock(boolean dimensionalLock) {
        this.mdws$dimensionalLock = dimensionalLock;
    }

    @Override
    public boolean mdws$hasRainbowTractorBeamDamage() {
        return this.mdws$rainbowTractorBeamDamage;
    }

    @Override
    public void mdws$setRainbowTractorBeamDamage(boolean rainbowTractorBeamDamage) {
        this.mdws$rainbowTractorBeamDamage = rainbowTractorBeamDamage;
    }

    @Override
    public List<SymbiontSkillCard> mdws$getSymbiontSkillCards() {
        // Returns an unmodifiable copy, so callers cannot change the stored list through the
        // result.
        return List.copyOf(this.mdws$symbiontSkillCards);
    }

    @Override
    public void mdws$setSymbiontSkillCards(List<SymbiontSkillCard> symbiontSkillCards) {
        // Stores whatever SymbiontSkillCard.normalize returns for the given list, not the list
        // itself.
        this.mdws$symbiontSkillCards = SymbiontSkillCard.normalize(symbiontSkillCards);
    }

    @Override
    public boolean mdws$areCommandBlockFifthHitSkillsEnabled() {
        return this.mdws$commandBlockFifthHitSkillsEnabled;
    }

    @Override
    public void mdws$setCommandBlockFifthHitSkillsEnabled(boolean commandBlockFifthHitSkillsEnabled) {
        this.mdws$commandBlockFifthHitSkillsEnabled = commandBlockFifthHitSkillsEnabled;
    }

    @Override
    public List<CommandBlockFifthHitSkillCard> mdws$getCommandBlockFifthHitSkillCards() {
        // Returns an unmodifiable copy, as the symbiont getter does.
        return List.copyOf(this.mdws$commandBlockFifthHitSkillCards);
    }

    @Override
    public void mdws$setCommandBlockFifthHitSkillCards(List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
        // Stores the result of CommandBlockFifthHitSkillCard.normalize, not the caller's list.
        this.mdws$commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.normalize(commandBlockFifthHitSkillCards);
    }

    @Override
    public boolean mdws$doesFormidibombSkipFakeDeath() {
        return this.mdws$formidibombSkipsFakeDeath;
    }

    @Override
    public void mdws$setFormidibombSkipsFakeDeath(boolean formidibombSkipsFakeDeath) {
        this.mdws$formidibombSkipsFakeDeath = formidibombSkipsFakeDeath;
    }

    @Override
    public StormInvulnerabilityTime mdws$getStormInvulnerabilityTime() {
        return this.mdws$stormInvulnerabilityTime;
    }

    @Override
    public void mdws$setStormInvulnerabilityTime(StormInvulnerabilityTime invulnerabilityTime) {
        this.mdws$stormInvulnerabilityTime = invulnerabilityTime;
    }

    @Override
    public boolean mdws$canWitherStormAbsorbDiamondTierBlocks() {
        return this.mdws$witherStormAbsorbsDiamondTierBlocks;
    }

    @Override
    public void mdws$setWitherStormAbsorbsDiamondTierBlocks(boolean absorbsDiamondTierBlocks) {
        this.mdws$witherStormAbsorbsDiamondTierBlocks = absorbsDiamondTierBlocks;
    }

    @Override
    public StormGameDifficulty mdws$getStormGameDifficulty() {
        return this.mdws$stormGameDifficulty;
    }

    @Override
    public void mdws$setStormGameDifficulty(StormGameDifficulty difficulty) {
        this.mdws$stormGameDifficulty = difficulty;
    }

    @Override
    public StormExperienceMultiplier mdws$getExperienceMultiplier() {
        return this.mdws$experienceMultiplier;
    }

    @Override
    public void mdws$setExperienceMultiplier(StormExperienceMultiplier multiplier) {
        this.mdws$experienceMultiplier = multiplier;
    }

    @Override
    public boolean mdws$ignoresFallDamageAfterTractorBeamFailure() {
        return this.mdws$ignoresFallDamageAfterTractorBeamFailure;
    }

    @Override
    public void mdws$setIgnoresFallDamageAfterTractorBeamFailure(boolean ignores) {
        this.mdws$ignoresFallDamageAfterTractorBeamFailure = ignores;
    }

    @Override
    public boolean mdws$showsStormStatusWhenTargeted() {
        return this.mdws$showsStormStatusWhenTargeted;
    }

    @Override
    public void mdws$setShowsStormStatusWhenTargeted(boolean shows) {
        this.mdws$showsStormStatusWhenTargeted = shows;
    }

    @Override
    public boolean mdws$keepsInventoryOnDeath() {
        return this.mdws$keepsInventoryOnDeath;
    }

    @Override
    public void mdws$setKeepsInventoryOnDeath(boolean keepsInventoryOnDeath) {
        this.mdws$keepsInventoryOnDeath = keepsInventoryOnDeath;
    }

    @Override
    public StormReviveLimit mdws$getStormReviveLimit() {
        return this.mdws$stormReviveLimit;
    }

    @Override
    public void mdws$setStormReviveLimit(StormReviveLimit reviveLimit) {
        this.mdws$stormReviveLimit = reviveLimit;
    }

    @Override
    public boolean mdws$keepsFullHungerDuringGame() {
        return this.mdws$fullHungerDuringGame;
    }

    @Override
    public void mdws$setFullHungerDuringGame(boolean fullHungerDuringGame) {
        this.mdws$fullHungerDuringGame = fullHungerDuringGame;
    }

    @Override
    public boolean mdws$allowsNaturalRegeneration() {
        return this.mdws$naturalRegeneration;
    }

    @Override
    public void mdws$setNaturalRegeneration(boolean naturalRegeneration) {
        this.mdws$naturalRegeneration = naturalRegeneration;
    }

    @Override
    public StormLightningTargeting mdws$getLightningTargeting() {
        return this.mdws$lightningTargeting;
    }

    @Override
    public void mdws$setLightningTargeting(StormLightningTargeting targeting) {
        this.mdws$lightningTargeting = targeting;
    }

    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance() {
        return this.mdws$commandBlockAppearance;
    }

    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
        this.mdws$commandBlockAppearance = appearance;
    }

    @Override
    public StormOreDensity mdws$getOreDensity(StormOreType type) {
        // An ore type that was never set gives NORMAL; for example, after setting only one type to
        // a new density, every other type still reads NORMAL.
        return this.mdws$oreDensities.getOrDefault(type, StormOreDensity.NORMAL);
    }

    @Override
    public void mdws$setOreDensity(StormOreType type, StormOreDensity density) {
        // A later call for the same type replaces the earlier density.
        this.mdws$oreDensities.put(type, density);
    }

    @Override
    public StormOreVeinCount mdws$getOreVeinCount(StormOreType type) {
        return this.mdws$oreVeinCounts.getOrDefault(type, StormOreVeinCount.NORMAL);
    }

    @Override
    public void mdws$setOreVeinCount(StormOreType type, StormOreVeinCount veinCount) {
        this.mdws$oreVeinCounts.put(type, veinCount);
    }

    /**
     * Runs at the head of createNewWorld and decides which pending config, if any, the world being
     * created will pick up. Practice wins, then storm escape, and otherwise both queues are
     * emptied.
     */
    @Inject(method = "createNewWorld", at = @At("HEAD"))
    private void mdws$queueStormEscapeWorld(CallbackInfo callbackInfo) {
        if (this.mdws$practiceEnabled) {
            // Clears any storm config left queued from an earlier creation, so it cannot apply to
            // a practice world.
            PendingStormEscapeConfig.clear();
            PendingPracticeConfig.queue(
                    this.mdws$practiceMode,
                    this.mdws$symbiontSkillCards,
                    this.mdws$commandBlockFifthHitSkillsEnabled,
                    this.mdws$commandBlockFifthHitSkillCards);
            // Returns before the storm branch, so the game mode and difficulty from the storm
            // settings are left untouched for practice worlds.
            return;
        }

        // Practice is off here, so any earlier practice queue is dropped before storm escape is
        // checked.
        PendingPracticeConfig.clear();
        if (!this.mdws$stormEscapeEnabled) {
            PendingStormEscapeConfig.clear();
            return;
        }

        // The double cast lets the mixin instance be treated as the CreateWorldScreen it is merged
        // into.
        CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
        WorldCreationUiState uiState = screen.m_267748_();
        // A hardcore storm difficulty selects the HARDCORE game mode; every other difficulty
        // selects SURVIVAL.
        uiState.m_267616_(this.mdws$stormGameDifficulty.isHardcore()
                ? WorldCreationUiState.SelectedGameMode.HARDCORE
                : WorldCreationUiState.SelectedGameMode.SURVIVAL);
        // Passes the storm difficulty's vanillaDifficulty() to the UI state, so the vanilla
        // setting follows the storm choice.
        uiState.m_267754_(this.mdws$stormGameDifficulty.vanillaDifficulty());

        // Both ore maps are copied here, so later edits on this screen do not reach the queued
        // snapshot. The skill-card lists are passed as the current field references.
        PendingStormEscapeConfig.queue(new PendingStormEscapeConfig.Snapshot(
                this.mdws$stormEscapeMode == StormEscapeMode.HARD,
                this.mdws$stormPoints,
                this.mdws$relentlessPursuit,
                this.mdws$longingPursuit,
                this.mdws$pursuitSpeed,
                this.mdws$dimensionalLock,
                this.mdws$rainbowTractorBeamDamage,
                this.mdws$stormInvulnerabilityTime.seconds(),
                this.mdws$formidibombSkipsFakeDeath,
                this.mdws$witherStormAbsorbsDiamondTierBlocks,
                this.mdws$stormGameDifficulty,
                this.mdws$stormGameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.mdws$stormReviveLimit,
                this.mdws$fullHungerDuringGame,
                this.mdws$naturalRegeneration,
                this.mdws$experienceMultiplier,
                this.mdws$ignoresFallDamageAfterTractorBeamFailure,
                this.mdws$showsStormStatusWhenTargeted,
                this.mdws$keepsInventoryOnDeath,
                this.mdws$commandBlockAppearance,
                this.mdws$lightningTargeting,
                Map.copyOf(this.mdws$oreDensities),
                Map.copyOf(this.mdws$oreVeinCounts),
                this.mdws$symbiontSkillCards,
                this.mdws$commandBlockFifthHitSkillsEnabled,
                this.mdws$commandBlockFifthHitSkillCards));
    }

    /**
     * Runs at the head of onCreate and only acts when practice is enabled. It forces survival and
     * swaps in a flat generator built from the frozen registries.
     */
    @Inject(method = "onCreate", at = @At("HEAD"))
    private void mdws$preparePracticeWorld(CallbackInfo callbackInfo) {
        // With practice off, the user's own generator and game mode choices stay as they are.
        if (!this.mdws$practiceEnabled) {
            return;
        }

        CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
        WorldCreationUiState uiState = screen.m_267748_();
        uiState.m_267616_(WorldCreationUiState.SelectedGameMode.SURVIVAL);
        // Practice worlds use a flat generator with no layers
        uiState.m_267717_((registry, dimensions) -> {
            // The cast assumes the registry passed to the callback is a RegistryAccess.Frozen; any
            // other type would throw ClassCastException.
            RegistryAccess.Frozen registryAccess = (RegistryAccess.Frozen) registry;
            // Looks up the biome registry, so a Holder can be resolved from the Biomes key on the
            // next line.
            HolderGetter<Biome> biomes = registryAccess.m_255025_(Registries.f_256952_);
            Holder<Biome> biome = biomes.m_255043_(Biomes.f_48173_);
            // Optional.empty() and an empty list are passed here, which gives the flat settings no
            // extra value and no layers.
            FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(
                    Optional.empty(),
                    biome,
                    Collections.emptyList());
            ChunkGenerator generator = new FlatLevelSource(settings);
            // The lambda returns the value that dimensions.m_246747_ gives for the registry access
            // and this flat generator.
            return dimensions.m_246747_(registryAccess, generator);
        });
    }
}
