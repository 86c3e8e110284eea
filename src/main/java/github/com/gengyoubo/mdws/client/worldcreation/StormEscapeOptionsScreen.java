/*
 * Collects the Storm Escape challenge settings for a world being created, lets the user change
 * them on one scrolling page, scores them, and writes them back to the parent CreateWorldScreen
 * when the challenge starts. The constructor reads every setting from the parent through
 * StormEscapeStateHolder into local fields. m_7856_ builds widgets whose callbacks edit those
 * fields and then call updateStormPoints and updateConditionTooltips to refresh the score, the
 * tooltips and any dependent controls. Rows are kept in content coordinates in scrollableWidgets
 * and are moved by setScrollAmount, while the mode, challenge, practice, preset and cancel buttons
 * stay in place. Nothing reaches the parent until startChallenge copies the fields back, and
 * presets round-trip through createPreset and applyPreset.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import github.com.gengyoubo.mdws.client.gui.AbstractScrollableScreen;
import github.com.gengyoubo.mdws.client.preset.StormEscapePreset;
import github.com.gengyoubo.mdws.client.preset.StormEscapePresetScreen;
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
import github.com.gengyoubo.mdws.mixin.CreateWorldScreenAccessor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Keeps its own copy of each setting while open. The parent's state holder is read once in the
 * constructor and written only in startChallenge, so leaving through m_7379_ drops every change
 * made here.
 */
public final class StormEscapeOptionsScreen extends AbstractScrollableScreen {
    /**
     * Each Component below is built once from a translation key and reused every frame. The
     * *_CONDITION ones label rows, the *_DESCRIPTION ones are wrapped under the hard-mode rows,
     * and the *_SECTION ones are headings drawn at x = f_96543_ / 2.
     */
    private static final Component TITLE = Component.m_237115_("screen.mdws.storm_escape.options.title");
    private static final Component INFO = Component.m_237115_("screen.mdws.storm_escape.options.info");
    private static final Component CHALLENGE = Component.m_237115_("screen.mdws.storm_escape.challenge");
    private static final Component PRACTICE = Component.m_237115_("screen.mdws.practice.button");
    private static final Component FORMIDIBOMB_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.formidibomb_skips_fake_death");
    private static final Component SYMBIONT_SKILLS_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.symbiont_skills");
    private static final Component COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.command_block_fifth_hit_skills");
    private static final Component INVULNERABILITY_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.invulnerability_time");
    private static final Component ABSORB_DIAMOND_TIER_BLOCKS_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.absorb_diamond_tier_blocks");
    private static final Component GAME_DIFFICULTY_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.game_difficulty");
    private static final Component REVIVE_LIMIT_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.revive_limit");
    private static final Component FULL_HUNGER_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.full_hunger_during_game");
    private static final Component NATURAL_REGENERATION_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.natural_regeneration");
    private static final Component EXPERIENCE_MULTIPLIER_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.experience_multiplier");
    private static final Component TRACTOR_BEAM_FALL_DAMAGE_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.tractor_beam_fall_damage");
    private static final Component STORM_STATUS_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.storm_status");
    private static final Component KEEP_INVENTORY_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.keep_inventory");
    private static final Component LIGHTNING_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.lightning");
    private static final Component COMMAND_BLOCK_APPEARANCE = Component.m_237115_("screen.mdws.storm_escape.condition.command_block_appearance");
    private static final Component HARD_MODE_SECTION = Component.m_237115_("screen.mdws.storm_escape.section.hard_mode");
    private static final Component HARD_RULES_SECTION = Component.m_237115_("screen.mdws.storm_escape.section.hard_rules");
    private static final Component RELENTLESS_PURSUIT_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.relentless_pursuit");
    private static final Component LONGING_PURSUIT_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.longing_pursuit");
    private static final Component PURSUIT_SPEED_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.pursuit_speed");
    private static final Component DIMENSIONAL_LOCK_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.dimensional_lock");
    private static final Component RAINBOW_TRACTOR_BEAM_DAMAGE_CONDITION = Component.m_237115_("screen.mdws.storm_escape.condition.rainbow_tractor_beam_damage");
    private static final Component RELENTLESS_PURSUIT_DESCRIPTION = Component.m_237115_("screen.mdws.storm_escape.condition.relentless_pursuit.description");
    private static final Component LONGING_PURSUIT_DESCRIPTION = Component.m_237115_("screen.mdws.storm_escape.condition.longing_pursuit.description");
    private static final Component PURSUIT_SPEED_DESCRIPTION = Component.m_237115_("screen.mdws.storm_escape.condition.pursuit_speed.description");
    private static final Component DIMENSIONAL_LOCK_DESCRIPTION = Component.m_237115_("screen.mdws.storm_escape.condition.dimensional_lock.description");
    private static final Component RAINBOW_TRACTOR_BEAM_DAMAGE_DESCRIPTION = Component.m_237115_("screen.mdws.storm_escape.condition.rainbow_tractor_beam_damage.description");
    private static final Component ORE_GENERATION_SECTION = Component.m_237115_("screen.mdws.storm_escape.section.ore_generation");

    /**
     * Fixed points for the two plain toggles that score when on. The same constants feed both
     * updateStormPoints and the tooltips, so the two agree.
     */
    private static final int FORMIDIBOMB_POINTS = 5;
    private static final int ABSORB_DIAMOND_TIER_BLOCKS_POINTS = 1;

    /**
     * CONTENT_TOP is the screen y where content y 0 appears when nothing is scrolled, and the
     * literal 88 used by getScrolledY, getViewportHeight and the hit tests matches it.
     * CONTENT_BOTTOM_MARGIN keeps the viewport's lower edge 54 pixels above f_96544_, which leaves
     * room for the fixed buttons below it.
     */
    private static final int CONTENT_TOP = 88;
    private static final int CONTENT_BOTTOM_MARGIN = 54;
    /**
     * All *_Y values are content y, not screen y, and getScrolledY turns them into screen y.
     * Condition rows are 28 apart. The fifth-hit row and the symbiont row sit above
     * FIRST_CONDITION_Y, so the order on screen is not the order of the names. SEVENTH (330) to
     * EIGHTH (386) skips one empty row at 358.
     */
    private static final int CLASSIC_INITIAL_CONDITIONS_Y = 0;
    private static final int COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION_Y = 106;
    private static final int SYMBIONT_SKILLS_CONDITION_Y = 134;
    private static final int FIRST_CONDITION_Y = 162;
    private static final int SECOND_CONDITION_Y = 190;
    private static final int THIRD_CONDITION_Y = 218;
    private static final int FOURTH_CONDITION_Y = 246;
    private static final int FIFTH_CONDITION_Y = 274;
    private static final int SIXTH_CONDITION_Y = 302;
    private static final int SEVENTH_CONDITION_Y = 330;
    private static final int EIGHTH_CONDITION_Y = 386;
    private static final int NINTH_CONDITION_Y = 414;
    private static final int TENTH_CONDITION_Y = 442;
    private static final int ELEVENTH_CONDITION_Y = 470;
    private static final int TWELFTH_CONDITION_Y = 498;
    private static final int THIRTEENTH_CONDITION_Y = 526;
    /**
     * The ore block starts with its heading at 558 and gives each StormOreType two rows
     * ORE_ROW_STEP apart, density first and then vein count. Its height therefore grows with the
     * number of ore types.
     */
    private static final int ORE_GENERATION_SECTION_Y = 558;
    private static final int ORE_FIRST_ROW_Y = 582;
    private static final int ORE_ROW_STEP = 28;
    /**
     * Everything from the hard-mode heading down is derived from the length of the ore block. For
     * example, with 3 ore types the heading is at 582 + 3 * 28 * 2 + 12 = 762, the rules text at
     * 782 and the rules heading at 878. The five rules follow at 902, 950, 998, 1046 and 1094,
     * spaced 48 apart so a description fits under each, and CONTENT_HEIGHT is 1146.
     */
    private static final int HARD_MODE_SECTION_Y = ORE_FIRST_ROW_Y + StormOreType.values().length * ORE_ROW_STEP * 2 + 12;
    private static final int HARD_MODE_ADDITIONAL_RULES_Y = HARD_MODE_SECTION_Y + 20;
    private static final int HARD_RULES_SECTION_Y = HARD_MODE_ADDITIONAL_RULES_Y + 96;
    private static final int RELENTLESS_PURSUIT_Y = HARD_RULES_SECTION_Y + 24;
    private static final int LONGING_PURSUIT_Y = RELENTLESS_PURSUIT_Y + 48;
    private static final int PURSUIT_SPEED_Y = LONGING_PURSUIT_Y + 48;
    private static final int DIMENSIONAL_LOCK_Y = PURSUIT_SPEED_Y + 48;
    private static final int RAINBOW_TRACTOR_BEAM_DAMAGE_Y = DIMENSIONAL_LOCK_Y + 48;
    /**
     * Total scrollable height. getMaxScrollAmount and the thumb size both depend on it, so a new
     * row below the last rule must raise it.
     */
    private static final int CONTENT_HEIGHT = RAINBOW_TRACTOR_BEAM_DAMAGE_Y + 52;
    private static final int SCROLLBAR_WIDTH = 6;

    private final CreateWorldScreen parent;
    /**
     * Maps each scrolled widget to its content y in insertion order. setScrollAmount walks this
     * map to reposition rows, and the render method walks it to draw them, so a widget missing
     * from it is neither moved nor drawn in the scroll area.
     */
    private final Map<AbstractWidget, Integer> scrollableWidgets = new LinkedHashMap<>();
    private StormEscapeMode mode;
    /**
     * Cached total score, recomputed only by updateStormPoints. It is shown in the corner, decides
     * the HARD command block appearance and is written to the parent as it stands.
     */
    private int stormPoints;
    private boolean formidibombSkipsFakeDeath;
    private StormInvulnerabilityTime invulnerabilityTime;
    private boolean witherStormAbsorbsDiamondTierBlocks;
    private StormGameDifficulty gameDifficulty;
    private StormExperienceMultiplier experienceMultiplier;
    private boolean ignoresFallDamageAfterTractorBeamFailure;
    private boolean showsStormStatusWhenTargeted;
    private boolean keepsInventoryOnDeath;
    /**
     * reviveLimit is the value in force and is ZERO whenever gameDifficulty.isHardcore().
     * nonExtremeReviveLimit keeps the user's choice across a trip through a hardcore difficulty so
     * it can be restored, and it is the value that presets store.
     */
    private StormReviveLimit reviveLimit;
    private StormReviveLimit nonExtremeReviveLimit;
    private boolean fullHungerDuringGame;
    private boolean naturalRegeneration;
    private StormLightningTargeting lightningTargeting;
    /**
     * commandBlockAppearance is the effective value that startChallenge writes.
     * classicCommandBlockAppearance below is the user's pick for CLASSIC, and it is kept while
     * HARD derives the effective value from stormPoints.
     */
    private CommandBlockAppearance commandBlockAppearance;
    private CommandBlockAppearance classicCommandBlockAppearance;
    private boolean relentlessPursuit;
    private boolean longingPursuit;
    private StormPursuitSpeed pursuitSpeed;
    private boolean dimensionalLock;
    private boolean rainbowTractorBeamDamage;
    /**
     * Both card lists are held as fresh ArrayLists of the normalize result and are replaced whole
     * by their setters rather than edited in place.
     */
    private List<SymbiontSkillCard> symbiontSkillCards;
    private boolean commandBlockFifthHitSkillsEnabled;
    private List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards;
    /**
     * EnumMaps are filled for every StormOreType in the constructor and in applyPreset, yet reads
     * still fall back to NORMAL through getOrDefault.
     */
    private final Map<StormOreType, StormOreDensity> oreDensities = new EnumMap<>(StormOreType.class);
    private final Map<StormOreType, StormOreVeinCount> oreVeinCounts = new EnumMap<>(StormOreType.class);
    /**
     * Widget fields stay null until m_7856_ runs, which is why several update methods check for
     * null before touching them.
     */
    private CycleButton<Boolean> formidibombButton;
    private Button symbiontSkillsButton;
    private CycleButton<Boolean> commandBlockFifthHitSkillsEnabledButton;
    private Button commandBlockFifthHitSkillsButton;
    private CycleButton<StormInvulnerabilityTime> invulnerabilityButton;
    private CycleButton<Boolean> absorbDiamondTierBlocksButton;
    private CycleButton<StormGameDifficulty> gameDifficultyButton;
    private CycleButton<StormExperienceMultiplier> experienceMultiplierButton;
    private CycleButton<Boolean> tractorBeamFallDamageButton;
    private CycleButton<Boolean> stormStatusButton;
    private CycleButton<Boolean> keepInventoryButton;
    private CycleButton<StormReviveLimit> reviveLimitButton;
    private CycleButton<Boolean> fullHungerButton;
    private CycleButton<Boolean> naturalRegenerationButton;
    private CycleButton<StormLightningTargeting> lightningButton;
    private CycleButton<CommandBlockAppearance> commandBlockAppearanceButton;
    private CycleButton<Boolean> relentlessPursuitButton;
    private CycleButton<Boolean> longingPursuitButton;
    private CycleButton<StormPursuitSpeed> pursuitSpeedButton;
    private CycleButton<Boolean> dimensionalLockButton;
    private CycleButton<Boolean> rainbowTractorBeamDamageButton;
    private final Map<StormOreType, CycleButton<StormOreDensity>> oreDensityButtons = new EnumMap<>(StormOreType.class);
    private final Map<StormOreType, CycleButton<StormOreVeinCount>> oreVeinCountButtons = new EnumMap<>(StormOreType.class);
    /**
     * The five fixed controls below are not in scrollableWidgets. They keep their place, are
     * tested first in m_6375_ and are drawn after the scroll area.
     */
    private CycleButton<StormEscapeMode> modeButton;
    private Button challengeButton;
    private Button practiceButton;
    private Button presetManagerButton;
    private Button cancelButton;
    /**
     * Survives a rebuild, because m_7856_ ends by passing it back to setScrollAmount, which
     * re-applies the bounds for the current size and restores the row positions.
     */
    private double scrollAmount;

    /**
     * Casts the parent to StormEscapeStateHolder, which throws ClassCastException for a parent
     * that does not implement it. Every field is seeded from the parent before any widget exists.
     */
    public StormEscapeOptionsScreen(CreateWorldScreen parent) {
        super(TITLE);
        this.parent = parent;
        StormEscapeStateHolder state = (StormEscapeStateHolder)parent;
        this.mode = state.mdws$getStormEscapeMode();
        this.formidibombSkipsFakeDeath = state.mdws$doesFormidibombSkipFakeDeath();
        this.invulnerabilityTime = state.mdws$getStormInvulnerabilityTime();
        this.witherStormAbsorbsDiamondTierBlocks = state.mdws$canWitherStormAbsorbDiamondTierBlocks();
        this.gameDifficulty = state.mdws$getStormGameDifficulty();
        this.experienceMultiplier = state.mdws$getExperienceMultiplier();
        this.ignoresFallDamageAfterTractorBeamFailure = state.mdws$ignoresFallDamageAfterTractorBeamFailure();
        this.showsStormStatusWhenTargeted = state.mdws$showsStormStatusWhenTargeted();
        this.keepsInventoryOnDeath = state.mdws$keepsInventoryOnDeath();
        this.nonExtremeReviveLimit = state.mdws$getStormReviveLimit();
        // Under a hardcore difficulty the effective limit is forced to ZERO, while the stored
        // value is still kept in nonExtremeReviveLimit.
        this.reviveLimit = this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.nonExtremeReviveLimit;
        this.fullHungerDuringGame = state.mdws$keepsFullHungerDuringGame();
        this.naturalRegeneration = state.mdws$allowsNaturalRegeneration();
        this.lightningTargeting = state.mdws$getLightningTargeting();
        CommandBlockAppearance storedAppearance = state.mdws$getCommandBlockAppearance();
        // The stored appearance becomes the classic pick only when the stored mode is CLASSIC;
        // otherwise the classic pick starts at IMPULSE. The stored value still seeds the effective
        // appearance until updateStormPoints re-derives it.
        this.classicCommandBlockAppearance = this.mode == StormEscapeMode.CLASSIC ? storedAppearance : CommandBlockAppearance.IMPULSE;
        this.commandBlockAppearance = storedAppearance;
        this.relentlessPursuit = state.mdws$hasRelentlessPursuit();
        this.longingPursuit = state.mdws$hasLongingPursuit();
        this.pursuitSpeed = state.mdws$getPursuitSpeed();
        this.dimensionalLock = state.mdws$hasDimensionalLock();
        this.rainbowTractorBeamDamage = state.mdws$hasRainbowTractorBeamDamage();
        // Normalized and copied, so later edits go into a list that this screen owns.
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(state.mdws$getSymbiontSkillCards()));
        this.commandBlockFifthHitSkillsEnabled = state.mdws$areCommandBlockFifthHitSkillsEnabled();
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(state.mdws$getCommandBlockFifthHitSkillCards()));
        // Reads every ore type, so both maps hold an entry for each type from the start.
        for (StormOreType type : StormOreType.values()) {
            this.oreDensities.put(type, state.mdws$getOreDensity(type));
            this.oreVeinCounts.put(type, state.mdws$getOreVeinCount(type));
        }
        // Computes the first score. The buttons are still null here, so
        // updateCommandBlockAppearance only sets the effective appearance and returns early.
        this.updateStormPoints();
    }

    /**
     * Builds the whole widget set from the current fields, placing scrolled rows by content y and
     * the fixed buttons near the bottom. For example, with f_96543_ = 400: contentWidth = min(760,
     * 360) = 360 and centerX = 200. Controls then start at controlX = 200 + 180 - 120 = 260 and
     * end at 380, left of the scroll bar.
     */
    @Override
    protected void m_7856_() {
        // Clearing first means a second run does not leave earlier widgets in the map, where they
        // would still be moved and drawn.
        this.scrollableWidgets.clear();
        int centerX = this.f_96543_ / 2;
        int contentWidth = Math.min(760, this.f_96543_ - 40);
        int controlWidth = 120;
        int controlX = centerX + contentWidth / 2 - controlWidth;
        // Every scrolled widget is built at y 0. Its real place is the content y given to
        // addScrollableWidget, which setScrollAmount applies at the end. The symbiont button opens
        // a selection screen with the current list and uses setSymbiontSkillCards as the callback
        // for the result.
        this.symbiontSkillsButton = this.addScrollableWidget(Button.m_253074_(this.symbiontSkillsButtonMessage(), button -> Objects.requireNonNull(this.f_96541_).m_91152_(new SymbiontSkillSelectionScreen(this, this.symbiontSkillCards, this::setSymbiontSkillCards))).m_252987_(controlX, 0, controlWidth, 20).m_253136_(), SYMBIONT_SKILLS_CONDITION_Y);
        // The fifth-hit row holds two 57-wide controls: this toggle at controlX and the card
        // button at controlX + 63. With the 6-pixel gap they span the same 120 as other rows.
        // Toggling only refreshes these two controls, because the fifth-hit setting does not enter
        // the score.
        this.commandBlockFifthHitSkillsEnabledButton = this.addScrollableWidget(CycleButton.m_168916_(this.commandBlockFifthHitSkillsEnabled).m_168929_().m_168936_(controlX, 0, 57, 20, Component.m_237119_(), (button, value) -> {
            this.commandBlockFifthHitSkillsEnabled = value.booleanValue();
            this.updateCommandBlockFifthHitSkillsControls();
        }), COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION_Y);
        this.commandBlockFifthHitSkillsButton = this.addScrollableWidget(Button.m_253074_(this.commandBlockFifthHitSkillsButtonMessage(), button -> Objects.requireNonNull(this.f_96541_).m_91152_(new CommandBlockFifthHitSkillSelectionScreen(this, this.commandBlockFifthHitSkillCards, this::setCommandBlockFifthHitSkillCards))).m_252987_(controlX + 63, 0, 57, 20).m_253136_(), COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION_Y);
        // Runs once both fifth-hit controls exist, so the card button's f_93623_ and its label
        // match the loaded toggle.
        this.updateCommandBlockFifthHitSkillsControls();
        // Toggle callbacks follow one pattern: store the value, then recount the score, which also
        // re-derives the HARD appearance. Finally they refresh every tooltip, since the points
        // shown depend on the fields.
        this.formidibombButton = this.addScrollableWidget(CycleButton.m_168916_(this.formidibombSkipsFakeDeath).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.formidibombSkipsFakeDeath = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), FIRST_CONDITION_Y);
        this.invulnerabilityButton = this.addScrollableWidget(CycleButton.m_168894_(StormInvulnerabilityTime::displayName).m_168961_(StormInvulnerabilityTime.values()).m_168948_(this.invulnerabilityTime).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.invulnerabilityTime = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), SECOND_CONDITION_Y);
        this.absorbDiamondTierBlocksButton = this.addScrollableWidget(CycleButton.m_168916_(this.witherStormAbsorbsDiamondTierBlocks).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.witherStormAbsorbsDiamondTierBlocks = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), THIRD_CONDITION_Y);
        this.gameDifficultyButton = this.addScrollableWidget(CycleButton.m_168894_(StormGameDifficulty::displayName).m_168961_(StormGameDifficulty.values()).m_168948_(this.gameDifficulty).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            // Moving into a hardcore difficulty from a non-hardcore one saves the current limit
            // first, and moving out restores it. For example, with limit X, choosing a hardcore
            // difficulty gives nonExtremeReviveLimit = X and reviveLimit = ZERO; choosing a
            // non-hardcore one again gives reviveLimit = X. Switching between two hardcore
            // difficulties leaves the saved value alone.
            if (!this.gameDifficulty.isHardcore() && value.isHardcore()) {
                this.nonExtremeReviveLimit = this.reviveLimit;
            }
            this.gameDifficulty = value;
            this.reviveLimit = value.isHardcore() ? StormReviveLimit.ZERO : this.nonExtremeReviveLimit;
            this.updateStormPoints();
            // The revive button's shown value and its f_93623_ follow the difficulty, so the
            // button is refreshed here as well as the tooltips.
            this.updateReviveLimitButton();
            this.updateConditionTooltips();
        }), FOURTH_CONDITION_Y);
        this.reviveLimitButton = this.addScrollableWidget(CycleButton.m_168894_(StormReviveLimit::displayName).m_168961_(StormReviveLimit.values()).m_168948_(this.reviveLimit).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            // Clicks are ignored under a hardcore difficulty, so the forced ZERO is never
            // overwritten even if the button cycles. Otherwise both the effective and the
            // remembered limit take the new value.
            if (!this.gameDifficulty.isHardcore()) {
                this.reviveLimit = value;
                this.nonExtremeReviveLimit = value;
                this.updateStormPoints();
                this.updateConditionTooltips();
            }
        }), FIFTH_CONDITION_Y);
        // Applies the hardcore rule to the fresh button, which was created with reviveLimit as its
        // start value.
        this.updateReviveLimitButton();
        this.fullHungerButton = this.addScrollableWidget(CycleButton.m_168916_(this.fullHungerDuringGame).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.fullHungerDuringGame = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), SIXTH_CONDITION_Y);
        this.naturalRegenerationButton = this.addScrollableWidget(CycleButton.m_168916_(this.naturalRegeneration).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.naturalRegeneration = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), SEVENTH_CONDITION_Y);
        this.experienceMultiplierButton = this.addScrollableWidget(CycleButton.m_168894_(StormExperienceMultiplier::displayName).m_168961_(StormExperienceMultiplier.values()).m_168948_(this.experienceMultiplier).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.experienceMultiplier = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), EIGHTH_CONDITION_Y);
        this.tractorBeamFallDamageButton = this.addScrollableWidget(CycleButton.m_168916_(this.ignoresFallDamageAfterTractorBeamFailure).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.ignoresFallDamageAfterTractorBeamFailure = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), NINTH_CONDITION_Y);
        // Storm status is not part of the score, so this callback skips updateStormPoints.
        this.stormStatusButton = this.addScrollableWidget(CycleButton.m_168916_(this.showsStormStatusWhenTargeted).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.showsStormStatusWhenTargeted = value;
            this.updateConditionTooltips();
        }), TENTH_CONDITION_Y);
        this.keepInventoryButton = this.addScrollableWidget(CycleButton.m_168916_(this.keepsInventoryOnDeath).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.keepsInventoryOnDeath = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), ELEVENTH_CONDITION_Y);
        this.lightningButton = this.addScrollableWidget(CycleButton.m_168894_(StormLightningTargeting::displayName).m_168961_(StormLightningTargeting.values()).m_168948_(this.lightningTargeting).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.lightningTargeting = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), TWELFTH_CONDITION_Y);
        // Offers four appearances and starts from the classic pick, not the effective one. Choices
        // are recorded only in CLASSIC, because in HARD updateCommandBlockAppearance sets this
        // button to the score-derived value each time the score changes.
        this.commandBlockAppearanceButton = CycleButton.m_168894_(CommandBlockAppearance::displayName).m_168961_(CommandBlockAppearance.IMPULSE, CommandBlockAppearance.CHAIN, CommandBlockAppearance.REPEATING, CommandBlockAppearance.RAINBOW).m_168948_(this.classicCommandBlockAppearance).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            if (this.mode == StormEscapeMode.CLASSIC) {
                this.classicCommandBlockAppearance = value;
                this.commandBlockAppearance = value;
            }
        });
        this.addScrollableWidget(this.commandBlockAppearanceButton, THIRTEENTH_CONDITION_Y);
        // First call: the hard-rule buttons are still null and are skipped here; the call after
        // they are built covers them.
        this.updateCommandBlockAppearance();
        // For each type, rows go density then vein count, each one ORE_ROW_STEP lower. The label
        // loop in m_88315_ walks the same order from the same start, so the labels line up only
        // while both loops agree. Each lambda captures its loop's type, so each button edits its
        // own map entry.
        int oreRowY = ORE_FIRST_ROW_Y;
        for (StormOreType type : StormOreType.values()) {
            CycleButton<StormOreDensity> densityButton = CycleButton.m_168894_(StormOreDensity::displayName).m_168961_(StormOreDensity.values()).m_168948_(this.oreDensities.getOrDefault(type, StormOreDensity.NORMAL)).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                this.oreDensities.put(type, value);
                this.updateStormPoints();
                this.updateConditionTooltips();
            });
            this.oreDensityButtons.put(type, this.addScrollableWidget(densityButton, oreRowY));
            oreRowY += ORE_ROW_STEP;

            CycleButton<StormOreVeinCount> veinCountButton = CycleButton.m_168894_(StormOreVeinCount::displayName).m_168961_(StormOreVeinCount.values()).m_168948_(this.oreVeinCounts.getOrDefault(type, StormOreVeinCount.NORMAL)).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                this.oreVeinCounts.put(type, value);
                this.updateStormPoints();
                this.updateConditionTooltips();
            });
            this.oreVeinCountButtons.put(type, this.addScrollableWidget(veinCountButton, oreRowY));
            oreRowY += ORE_ROW_STEP;
        }
        this.relentlessPursuitButton = this.addScrollableWidget(CycleButton.m_168916_(this.relentlessPursuit).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.relentlessPursuit = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), RELENTLESS_PURSUIT_Y);
        this.longingPursuitButton = this.addScrollableWidget(CycleButton.m_168916_(this.longingPursuit).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.longingPursuit = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), LONGING_PURSUIT_Y);
        this.pursuitSpeedButton = this.addScrollableWidget(CycleButton.m_168894_(StormPursuitSpeed::displayName).m_168961_(StormPursuitSpeed.values()).m_168948_(this.pursuitSpeed).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.pursuitSpeed = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), PURSUIT_SPEED_Y);
        this.dimensionalLockButton = this.addScrollableWidget(CycleButton.m_168916_(this.dimensionalLock).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.dimensionalLock = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), DIMENSIONAL_LOCK_Y);
        this.rainbowTractorBeamDamageButton = this.addScrollableWidget(CycleButton.m_168916_(this.rainbowTractorBeamDamage).m_168929_().m_168936_(controlX, 0, controlWidth, 20, Component.m_237119_(), (button, value) -> {
            this.rainbowTractorBeamDamage = value;
            this.updateStormPoints();
            this.updateConditionTooltips();
        }), RAINBOW_TRACTOR_BEAM_DAMAGE_Y);
        // Second call, now that the five hard-rule buttons exist, so their f_93623_ follows the
        // mode.
        this.updateCommandBlockAppearance();
        // Tooltips are set only after every button they touch exists, because most of those
        // buttons are used without a null check.
        this.updateConditionTooltips();

        // Fixed buttons are placed from f_96544_: challenge and cancel at f_96544_ - 26, and
        // practice one row higher at - 50. The content band ends at f_96544_ - 54, above them,
        // unless the 112 floor in getContentBottom applies.
        int actionButtonsY = this.f_96544_ - 26;
        // Only CLASSIC and HARD can be chosen. Leaving CLASSIC first saves the current effective
        // appearance as the classic pick. updateStormPoints then recounts, since hardPursuitPoints
        // is zero outside HARD, and re-derives both the appearance and the hard-rule buttons'
        // f_93623_.
        this.modeButton = this.m_142416_(CycleButton.m_168894_(StormEscapeMode::shortDisplayName).m_168961_(StormEscapeMode.CLASSIC, StormEscapeMode.HARD).m_168948_(this.mode).m_168929_().m_168936_(centerX - 150, actionButtonsY + 2, 80, 16, Component.m_237119_(), (button, value) -> {
            if (this.mode == StormEscapeMode.CLASSIC) {
                this.classicCommandBlockAppearance = this.commandBlockAppearance;
            }
            this.mode = value;
            this.updateStormPoints();
        }));
        // Practice is given the parent, not this screen, while the preset button is given this
        // screen itself.
        this.challengeButton = this.m_142416_(Button.m_253074_(CHALLENGE, button -> this.startChallenge()).m_252987_(centerX - 60, actionButtonsY, 100, 20).m_253136_());
        this.practiceButton = this.m_142416_(Button.m_253074_(PRACTICE, button -> Objects.requireNonNull(this.f_96541_).m_91152_(new PracticeOptionsScreen(this.parent))).m_252987_(centerX - 60, actionButtonsY - 24, 100, 20).m_253136_());
        this.presetManagerButton = this.m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.storm_escape.presets.button"), button -> Objects.requireNonNull(this.f_96541_).m_91152_(new StormEscapePresetScreen(this))).m_252987_(12, 12, 120, 20).m_253136_());
        this.cancelButton = this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> this.m_7379_()).m_252987_(centerX + 50, actionButtonsY, 100, 20).m_253136_());
        // Positions all scrolled widgets from the saved scrollAmount, re-applying its bounds for
        // the current f_96544_.
        this.setScrollAmount(this.scrollAmount);
    }

    /**
     * Records the widget's content y for repositioning, then passes the widget to m_142416_. That
     * result is returned typed as the widget's own class, so callers can keep it in a typed field.
     * A widget given twice keeps only its last content y, since map keys are unique.
     */
    private <T extends AbstractWidget> T addScrollableWidget(T widget, int contentY) {
        this.scrollableWidgets.put(widget, contentY);
        return this.m_142416_(widget);
    }

    /**
     * Sums every scored setting. Two toggles add fixed points when on; full hunger, natural
     * regeneration, ignored tractor-beam fall damage and keep inventory each add 1 when false.
     * Enum settings add their points(), ore settings add per type, and the hard-only rules come in
     * through hardPursuitPoints. For example, formidibomb on, absorb on, hunger kept, regeneration
     * off, fall damage not ignored and inventory kept give 5 + 1 + 0 + 1 + 1 + 0 = 8 before the
     * remaining terms.
     */
    private void updateStormPoints() {
        int orePoints = 0;
        for (StormOreType type : StormOreType.values()) {
            orePoints += this.oreDensities.getOrDefault(type, StormOreDensity.NORMAL).points();
            orePoints += this.oreVeinCounts.getOrDefault(type, StormOreVeinCount.NORMAL).points();
        }
        // The total is floored at 0. symbiontSkillPointDelta is negative when the cards are worth
        // less than 21, and that deficit can lower the sum but never take it below 0. Under a
        // hardcore difficulty the revive term uses ZERO.points() whatever reviveLimit holds.
        this.stormPoints = Math.max(0, (this.formidibombSkipsFakeDeath ? FORMIDIBOMB_POINTS : 0)
                + this.symbiontSkillPointDelta()
                + this.invulnerabilityTime.points()
                + (this.witherStormAbsorbsDiamondTierBlocks ? ABSORB_DIAMOND_TIER_BLOCKS_POINTS : 0)
                + this.gameDifficulty.points()
                + (this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO.points() : this.reviveLimit.points())
                + (this.fullHungerDuringGame ? 0 : 1)
                + (this.naturalRegeneration ? 0 : 1)
                + this.experienceMultiplier.points()
                + (this.ignoresFallDamageAfterTractorBeamFailure ? 0 : 1)
                + (this.keepsInventoryOnDeath ? 0 : 1)
                + this.lightningTargeting.points()
                + this.hardPursuitPoints()
                + orePoints);
        // The appearance is re-derived on every recount, because in HARD it depends on the new
        // stormPoints.
        this.updateCommandBlockAppearance();
    }

    /**
     * Mirrors the difficulty rule on the revive button: under hardcore it shows ZERO and gets
     * f_93623_ false, and otherwise it shows reviveLimit and gets true. The null check lets this
     * run before the button is built.
     */
    private void updateReviveLimitButton() {
        if (this.reviveLimitButton == null) {
            return;
        }
        this.reviveLimitButton.m_168892_(this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.reviveLimit);
        this.reviveLimitButton.f_93623_ = !this.gameDifficulty.isHardcore();
    }

    /**
     * Returns 0 unless the mode is HARD, so the hard rules keep their values in CLASSIC but add
     * nothing. In HARD, relentless adds 5, longing 5, dimensional lock 10 and rainbow damage 5,
     * plus pursuitSpeed.points(). All four toggles on gives 25 plus the speed's points.
     */
    private int hardPursuitPoints() {
        if (this.mode != StormEscapeMode.HARD) {
            return 0;
        }
        return (this.relentlessPursuit ? 5 : 0)
                + (this.longingPursuit ? 5 : 0)
                + this.pursuitSpeed.points()
                + (this.dimensionalLock ? 10 : 0)
                + (this.rainbowTractorBeamDamage ? 5 : 0);
    }

    /**
     * Sets the effective appearance, then syncs the widgets. The appearance button shows that
     * value, gets f_93623_ true only in CLASSIC and switches its tooltip key by mode. The five
     * hard-rule buttons get f_93623_ true only in HARD. The null checks are needed because this
     * runs from the constructor and early in m_7856_.
     */
    private void updateCommandBlockAppearance() {
        // In HARD the appearance comes from forHardModeStormPoints(stormPoints) and overrides any
        // classic pick, while in CLASSIC the stored pick is used.
        this.commandBlockAppearance = this.mode == StormEscapeMode.HARD
                ? CommandBlockAppearance.forHardModeStormPoints(this.stormPoints)
                : this.classicCommandBlockAppearance;
        if (this.commandBlockAppearanceButton == null) {
            return;
        }
        this.commandBlockAppearanceButton.m_168892_(this.commandBlockAppearance);
        this.commandBlockAppearanceButton.f_93623_ = this.mode == StormEscapeMode.CLASSIC;
        this.commandBlockAppearanceButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(this.mode == StormEscapeMode.HARD
                ? "screen.mdws.storm_escape.command_block.hard_progression.tooltip"
                : "screen.mdws.storm_escape.command_block.tooltip")));
        boolean hardMode = this.mode == StormEscapeMode.HARD;
        if (this.relentlessPursuitButton != null) {
            this.relentlessPursuitButton.f_93623_ = hardMode;
        }
        if (this.longingPursuitButton != null) {
            this.longingPursuitButton.f_93623_ = hardMode;
        }
        if (this.pursuitSpeedButton != null) {
            this.pursuitSpeedButton.f_93623_ = hardMode;
        }
        if (this.dimensionalLockButton != null) {
            this.dimensionalLockButton.f_93623_ = hardMode;
        }
        if (this.rainbowTractorBeamDamageButton != null) {
            this.rainbowTractorBeamDamageButton.f_93623_ = hardMode;
        }
    }

    /**
     * Rebuilds every points tooltip from the current fields, and each ore button reads its own
     * type's setting. The symbiont tooltip gets the card total, the base of 21 and the difference.
     * Only the symbiont and revive buttons are null-checked, so this must not run before m_7856_
     * has built the others.
     */
    private void updateConditionTooltips() {
        if (this.symbiontSkillsButton != null) {
            this.symbiontSkillsButton.m_257544_(Tooltip.m_257550_(Component.m_237110_(
                    "screen.mdws.symbiont_skills.points.tooltip",
                    this.symbiontSkillPoints(),
                    21,
                    this.symbiontSkillPointDelta()
            )));
        }
        // Fixed-value toggles show their full points whatever their state. The others show what
        // they add right now; for example, full hunger shows 0 when on and 1 when off.
        this.formidibombButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", FORMIDIBOMB_POINTS)));
        this.invulnerabilityButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.invulnerabilityTime.points())));
        this.absorbDiamondTierBlocksButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", ABSORB_DIAMOND_TIER_BLOCKS_POINTS)));
        this.gameDifficultyButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.gameDifficulty.points())));
        if (this.reviveLimitButton != null) {
            // Shows ZERO's points under a hardcore difficulty, matching the revive term in
            // updateStormPoints.
            this.reviveLimitButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO.points() : this.reviveLimit.points())));
        }
        this.fullHungerButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.fullHungerDuringGame ? 0 : 1)));
        this.naturalRegenerationButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.naturalRegeneration ? 0 : 1)));
        this.experienceMultiplierButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.experienceMultiplier.points())));
        this.tractorBeamFallDamageButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.ignoresFallDamageAfterTractorBeamFailure ? 0 : 1)));
        this.keepInventoryButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.keepsInventoryOnDeath ? 0 : 1)));
        this.lightningButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.lightningTargeting.points())));
        // Hard-rule tooltips show their value even in CLASSIC, where hardPursuitPoints counts them
        // as 0.
        this.relentlessPursuitButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.relentlessPursuit ? 5 : 0)));
        this.longingPursuitButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.longingPursuit ? 5 : 0)));
        this.pursuitSpeedButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.pursuitSpeed.points())));
        this.dimensionalLockButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.dimensionalLock ? 10 : 0)));
        this.rainbowTractorBeamDamageButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", this.rainbowTractorBeamDamage ? 5 : 0)));
        for (Map.Entry<StormOreType, CycleButton<StormOreDensity>> entry : this.oreDensityButtons.entrySet()) {
            StormOreDensity density = this.oreDensities.getOrDefault(entry.getKey(), StormOreDensity.NORMAL);
            entry.getValue().m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", density.points())));
        }
        for (Map.Entry<StormOreType, CycleButton<StormOreVeinCount>> entry : this.oreVeinCountButtons.entrySet()) {
            StormOreVeinCount veinCount = this.oreVeinCounts.getOrDefault(entry.getKey(), StormOreVeinCount.NORMAL);
            entry.getValue().m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", veinCount.points())));
        }
    }

    /**
     * Lower edge of the viewport: 54 above f_96544_, but never less than 112 (CONTENT_TOP + 24),
     * so even a very short window keeps a 24-pixel viewport. For example, f_96544_ = 300 gives 246
     * and f_96544_ = 120 gives 112.
     */
    private int getContentBottom() {
        return Math.max(CONTENT_TOP + 24, this.f_96544_ - CONTENT_BOTTOM_MARGIN);
    }

    /**
     * Height from y 88 to the bottom edge; f_96544_ = 300 gives 158.
     */
    private int getViewportHeight() {
        return this.getContentBottom() - 88;
    }

    /**
     * How far the content can scroll, or 0 when it all fits. With CONTENT_HEIGHT 1146 and a 158
     * viewport the result is 1146 - 158 = 988.
     */
    @Override
    protected double getMaxScrollAmount() {
        return Math.max(0.0D, (double)(CONTENT_HEIGHT - this.getViewportHeight()));
    }

    /**
     * Maps content y to screen y as 88 plus contentY minus the scroll amount passed through
     * Mth.m_14107_. For example, scroll 100 puts FIRST_CONDITION_Y (162) at 88 + 162 - 100 = 150.
     * Rows whose result falls outside 88..getContentBottom() are still placed, just off the
     * visible band.
     */
    private int getScrolledY(int contentY) {
        return 88 + contentY - Mth.m_14107_(this.scrollAmount);
    }

    /**
     * Bounds the request to 0..getMaxScrollAmount() through Mth.m_14008_, then moves each scrolled
     * widget to its screen y. Row positions are updated only here, so they follow scrollAmount.
     */
    @Override
    protected void setScrollAmount(double amount) {
        this.scrollAmount = Mth.m_14008_(amount, 0.0D, this.getMaxScrollAmount());
        for (Map.Entry<AbstractWidget, Integer> entry : this.scrollableWidgets.entrySet()) {
            entry.getKey().m_253211_(this.getScrolledY(entry.getValue()));
        }
    }

    @Override
    protected double getScrollAmount() {
        return this.scrollAmount;
    }

    /**
     * Only mouseY is tested, against the band from 88 to getContentBottom(); mouseX is not
     * consulted.
     */
    @Override
    protected boolean isOverScrollViewport(double mouseX, double mouseY) {
        return mouseY >= 88.0D && mouseY <= (double)this.getContentBottom();
    }

    /**
     * The thumb's length is the viewport's share of the content, kept between 20 and the track
     * length. With track 158 and CONTENT_HEIGHT 1146, 158 * 158 / 1146 is 21 in integer division,
     * so the thumb is 21 pixels.
     */
    private int getScrollBarThumbHeight() {
        int trackHeight = this.getViewportHeight();
        int proportionalHeight = trackHeight * trackHeight / CONTENT_HEIGHT;
        return Math.min(trackHeight, Math.max(20, proportionalHeight));
    }

    /**
     * Places the thumb along the free travel in proportion to scrollAmount over maxScroll. With
     * viewport 158, thumb 21, max 988 and scroll 494, travel is 137 and 137 * 494 / 988 = 68.5,
     * which rounds to 69 for y 157. With nothing to scroll the thumb sits at 88, which also avoids
     * dividing by zero.
     */
    private int getScrollBarThumbY() {
        double maxScroll = this.getMaxScrollAmount();
        if (maxScroll <= 0.0D) {
            return 88;
        }
        int travel = this.getViewportHeight() - this.getScrollBarThumbHeight();
        return 88 + (int)Math.round(travel * this.scrollAmount / maxScroll);
    }

    /**
     * The hit area spans x from f_96543_ - 12 to f_96543_ - 2, wider than the 6-pixel bar drawn
     * from f_96543_ - 8. It exists only while there is something to scroll.
     */
    private boolean isOverScrollBar(double mouseX, double mouseY) {
        return this.getMaxScrollAmount() > 0.0D
                && mouseX >= (double)(this.f_96543_ - 12)
                && mouseX <= (double)(this.f_96543_ - 2)
                && mouseY >= 88.0D
                && mouseY <= (double)this.getContentBottom();
    }

    /**
     * Scrolls so the thumb's middle follows mouseY: the offset from the track top, less half a
     * thumb, divided by the travel, bounded to 0..1 and scaled by the max. With thumb 21, travel
     * 137, max 988 and mouseY 200, (200 - 88 - 10.5) / 137 ≈ 0.741, giving about 732. Travel of
     * zero or less means the thumb fills the track, so scroll resets to 0.
     */
    @Override
    protected void scrollBarToMouse(double mouseY) {
        int thumbHeight = this.getScrollBarThumbHeight();
        int travel = this.getViewportHeight() - thumbHeight;
        if (travel <= 0) {
            this.setScrollAmount(0.0D);
            return;
        }
        double position = (mouseY - 88.0D - (double)thumbHeight / 2.0D) / (double)travel;
        this.setScrollAmount(Mth.m_14008_(position, 0.0D, 1.0D) * this.getMaxScrollAmount());
    }

    /**
     * Splits the text to the given width with m_92923_ and draws each piece 10 pixels below the
     * last in grey 0xA0A0A0. Three pieces starting at y land at y, y + 10 and y + 20.
     */
    private void renderWrappedText(GuiGraphics graphics, Component text, int x, int y, int width) {
        int lineY = y;
        for (FormattedCharSequence line : this.f_96547_.m_92923_(text, width)) {
            graphics.m_280648_(this.f_96547_, line, x, lineY, 0xA0A0A0);
            lineY += 10;
        }
    }

    /**
     * Commits the screen. Practice is turned off and every setting is written to the parent, along
     * with the ore maps, the cached score and both card lists. Storm escape is then enabled, the
     * parent's world-creation state gets HARDCORE or SURVIVAL and the difficulty's
     * vanillaDifficulty(), and creation starts.
     */
    private void startChallenge() {
        StormEscapeStateHolder state = (StormEscapeStateHolder)this.parent;
        // The parent must implement both state interfaces, or the cast throws ClassCastException.
        PracticeModeStateHolder practiceState = (PracticeModeStateHolder)this.parent;
        practiceState.mdws$setPracticeEnabled(false);
        state.mdws$setStormEscapeMode(this.mode);
        state.mdws$setFormidibombSkipsFakeDeath(this.formidibombSkipsFakeDeath);
        state.mdws$setStormInvulnerabilityTime(this.invulnerabilityTime);
        state.mdws$setWitherStormAbsorbsDiamondTierBlocks(this.witherStormAbsorbsDiamondTierBlocks);
        state.mdws$setStormGameDifficulty(this.gameDifficulty);
        state.mdws$setExperienceMultiplier(this.experienceMultiplier);
        state.mdws$setIgnoresFallDamageAfterTractorBeamFailure(this.ignoresFallDamageAfterTractorBeamFailure);
        state.mdws$setShowsStormStatusWhenTargeted(this.showsStormStatusWhenTargeted);
        state.mdws$setKeepsInventoryOnDeath(this.keepsInventoryOnDeath);
        // Writes the effective limit, ZERO under hardcore, rather than the remembered non-hardcore
        // choice.
        state.mdws$setStormReviveLimit(this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.reviveLimit);
        state.mdws$setFullHungerDuringGame(this.fullHungerDuringGame);
        state.mdws$setNaturalRegeneration(this.naturalRegeneration);
        state.mdws$setLightningTargeting(this.lightningTargeting);
        state.mdws$setCommandBlockAppearance(this.commandBlockAppearance);
        state.mdws$setRelentlessPursuit(this.relentlessPursuit);
        state.mdws$setLongingPursuit(this.longingPursuit);
        state.mdws$setPursuitSpeed(this.pursuitSpeed);
        state.mdws$setDimensionalLock(this.dimensionalLock);
        state.mdws$setRainbowTractorBeamDamage(this.rainbowTractorBeamDamage);
        for (StormOreType type : StormOreType.values()) {
            state.mdws$setOreDensity(type, this.oreDensities.getOrDefault(type, StormOreDensity.NORMAL));
            state.mdws$setOreVeinCount(type, this.oreVeinCounts.getOrDefault(type, StormOreVeinCount.NORMAL));
        }
        // Writes stormPoints as last cached by updateStormPoints.
        state.mdws$setStormPoints(this.stormPoints);
        state.mdws$setSymbiontSkillCards(this.symbiontSkillCards);
        state.mdws$setCommandBlockFifthHitSkillsEnabled(this.commandBlockFifthHitSkillsEnabled);
        state.mdws$setCommandBlockFifthHitSkillCards(this.commandBlockFifthHitSkillCards);
        state.mdws$setStormEscapeEnabled(true);
        WorldCreationUiState uiState = this.parent.m_267748_();
        // A hardcore difficulty selects HARDCORE; any other difficulty selects SURVIVAL.
        uiState.m_267616_(this.gameDifficulty.isHardcore() ? WorldCreationUiState.SelectedGameMode.HARDCORE : WorldCreationUiState.SelectedGameMode.SURVIVAL);
        uiState.m_267754_(this.gameDifficulty.vanillaDifficulty());
        // The parent is handed to m_91152_ on f_96541_ before creation is started through the
        // accessor. f_96541_ must be non-null, or requireNonNull throws.
        Objects.requireNonNull(this.f_96541_).m_91152_(this.parent);
        ((CreateWorldScreenAccessor)this.parent).mdws$startWorldCreation();
    }

    /**
     * Captures each setting as the user chose it, not its effective form: nonExtremeReviveLimit
     * instead of a hardcore ZERO, and classicCommandBlockAppearance instead of a score-derived
     * one. This lets applyPreset re-derive both. The ore maps and card lists are passed as this
     * screen holds them.
     */
    public StormEscapePreset createPreset() {
        return new StormEscapePreset(
                this.mode,
                this.formidibombSkipsFakeDeath,
                this.invulnerabilityTime,
                this.witherStormAbsorbsDiamondTierBlocks,
                this.gameDifficulty,
                this.nonExtremeReviveLimit,
                this.fullHungerDuringGame,
                this.naturalRegeneration,
                this.experienceMultiplier,
                this.ignoresFallDamageAfterTractorBeamFailure,
                this.showsStormStatusWhenTargeted,
                this.keepsInventoryOnDeath,
                this.lightningTargeting,
                this.classicCommandBlockAppearance,
                this.relentlessPursuit,
                this.longingPursuit,
                this.pursuitSpeed,
                this.dimensionalLock,
                this.rainbowTractorBeamDamage,
                this.oreDensities,
                this.oreVeinCounts,
                this.symbiontSkillCards,
                this.commandBlockFifthHitSkillsEnabled,
                this.commandBlockFifthHitSkillCards
        );
    }

    /**
     * Loads a preset the way the constructor loads the parent: fields first, then derived values.
     * The revive limit goes through the same hardcore rule. The effective appearance starts as the
     * classic pick, and updateStormPoints then re-derives it, so a HARD preset's appearance
     * follows its score.
     */
    public void applyPreset(StormEscapePreset preset) {
        this.mode = preset.mode();
        this.formidibombSkipsFakeDeath = preset.formidibombSkipsFakeDeath();
        this.invulnerabilityTime = preset.invulnerabilityTime();
        this.witherStormAbsorbsDiamondTierBlocks = preset.witherStormAbsorbsDiamondTierBlocks();
        this.gameDifficulty = preset.gameDifficulty();
        this.experienceMultiplier = preset.experienceMultiplier();
        this.ignoresFallDamageAfterTractorBeamFailure = preset.ignoresFallDamageAfterTractorBeamFailure();
        this.showsStormStatusWhenTargeted = preset.showsStormStatusWhenTargeted();
        this.keepsInventoryOnDeath = preset.keepsInventoryOnDeath();
        this.nonExtremeReviveLimit = preset.reviveLimit();
        this.reviveLimit = this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.nonExtremeReviveLimit;
        this.fullHungerDuringGame = preset.fullHungerDuringGame();
        this.naturalRegeneration = preset.naturalRegeneration();
        this.lightningTargeting = preset.lightningTargeting();
        this.classicCommandBlockAppearance = preset.classicCommandBlockAppearance();
        this.relentlessPursuit = preset.relentlessPursuit();
        this.longingPursuit = preset.longingPursuit();
        this.pursuitSpeed = preset.pursuitSpeed();
        this.dimensionalLock = preset.dimensionalLock();
        this.rainbowTractorBeamDamage = preset.rainbowTractorBeamDamage();
        this.commandBlockAppearance = this.classicCommandBlockAppearance;
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(preset.symbiontSkillCards()));
        this.commandBlockFifthHitSkillsEnabled = preset.commandBlockFifthHitSkillsEnabled();
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(preset.commandBlockFifthHitSkillCards()));
        // Both maps are cleared and refilled for every type, using NORMAL for any type the preset
        // lacks, so no earlier value survives.
        this.oreDensities.clear();
        this.oreVeinCounts.clear();
        for (StormOreType type : StormOreType.values()) {
            this.oreDensities.put(type, preset.oreDensities().getOrDefault(type, StormOreDensity.NORMAL));
            this.oreVeinCounts.put(type, preset.oreVeinCounts().getOrDefault(type, StormOreVeinCount.NORMAL));
        }
        // Recounts before syncing widgets, since the appearance and the tooltips read stormPoints.
        this.updateStormPoints();
        this.updateCommandBlockFifthHitSkillsControls();
        // The hard-rule buttons are built one after another in m_7856_, so this single check on
        // relentlessPursuitButton guards all five.
        if (this.relentlessPursuitButton != null) {
            this.relentlessPursuitButton.m_168892_(this.relentlessPursuit);
            this.longingPursuitButton.m_168892_(this.longingPursuit);
            this.pursuitSpeedButton.m_168892_(this.pursuitSpeed);
            this.dimensionalLockButton.m_168892_(this.dimensionalLock);
            this.rainbowTractorBeamDamageButton.m_168892_(this.rainbowTractorBeamDamage);
        }
        this.updateCommandBlockAppearance();
        this.updateConditionTooltips();
        if (this.symbiontSkillsButton != null) {
            this.symbiontSkillsButton.m_93666_(this.symbiontSkillsButtonMessage());
        }
        this.updateCommandBlockFifthHitSkillsControls();
    }

    /**
     * Total of the cards' points. The button label and the score both measure it against a base of
     * 21.
     */
    private int symbiontSkillPoints() {
        return this.symbiontSkillCards.stream().mapToInt(SymbiontSkillCard::points).sum();
    }

    /**
     * Cards worth 18 give -3 and cards worth 24 give 3; only this difference enters stormPoints.
     */
    private int symbiontSkillPointDelta() {
        return this.symbiontSkillPoints() - 21;
    }

    /**
     * Non-negative differences get an explicit plus, so 3 reads +3 and 0 reads +0, while -3 keeps
     * its own sign.
     */
    private Component symbiontSkillsButtonMessage() {
        return Component.m_237110_(
                "screen.mdws.symbiont_skills.configure",
                this.symbiontSkillPointDelta() >= 0 ? "+" + this.symbiontSkillPointDelta() : Integer.toString(this.symbiontSkillPointDelta())
        );
    }

    /**
     * Callback from the symbiont selection screen. It stores a normalized copy, recounts the
     * score, then refreshes the button label and the tooltips; the label update is skipped while
     * the button is not yet built.
     */
    private void setSymbiontSkillCards(List<SymbiontSkillCard> cards) {
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
        this.updateStormPoints();
        if (this.symbiontSkillsButton != null) {
            this.symbiontSkillsButton.m_93666_(this.symbiontSkillsButtonMessage());
        }
        this.updateConditionTooltips();
    }

    /**
     * Labels the card button with the cards' summed points after a plus sign; a sum of 7 reads +7.
     */
    private Component commandBlockFifthHitSkillsButtonMessage() {
        int points = this.commandBlockFifthHitSkillCards.stream().mapToInt(CommandBlockFifthHitSkillCard::points).sum();
        return Component.m_237110_("screen.mdws.command_block_fifth_hit_skills.configure", "+" + points);
    }

    /**
     * Callback from the fifth-hit selection screen. It stores a normalized copy and updates only
     * the label, because these cards do not enter stormPoints, so no recount or tooltip refresh
     * follows.
     */
    private void setCommandBlockFifthHitSkillCards(List<CommandBlockFifthHitSkillCard> cards) {
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(cards));
        if (this.commandBlockFifthHitSkillsButton != null) {
            this.commandBlockFifthHitSkillsButton.m_93666_(this.commandBlockFifthHitSkillsButtonMessage());
        }
    }

    /**
     * Syncs both fifth-hit controls with the fields. The toggle shows the stored flag, and the
     * card button gets f_93623_ equal to that flag plus a fresh label. Each control is
     * null-checked before use.
     */
    private void updateCommandBlockFifthHitSkillsControls() {
        if (this.commandBlockFifthHitSkillsEnabledButton != null) {
            this.commandBlockFifthHitSkillsEnabledButton.m_168892_(this.commandBlockFifthHitSkillsEnabled);
        }
        if (this.commandBlockFifthHitSkillsButton != null) {
            this.commandBlockFifthHitSkillsButton.f_93623_ = this.commandBlockFifthHitSkillsEnabled;
            this.commandBlockFifthHitSkillsButton.m_93666_(this.commandBlockFifthHitSkillsButtonMessage());
        }
    }

    /**
     * Returns to the parent without writing anything to its state, so every change made on this
     * screen is dropped.
     */
    @Override
    public void m_7379_() {
        Objects.requireNonNull(this.f_96541_).m_91152_(this.parent);
    }

    /**
     * Routes a press in priority order. First, a button-0 press on the scroll-bar area starts
     * dragging and jumps the thumb. Next come the five fixed buttons, because they lie outside the
     * content band and would otherwise be refused below. Presses outside 88..getContentBottom()
     * are then refused, so scrolled widgets hidden above or below the band cannot be hit.
     * Everything else goes to the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.isOverScrollBar(mouseX, mouseY)) {
            this.draggingScrollBar = true;
            this.scrollBarToMouse(mouseY);
            return true;
        }
        if (this.modeButton != null && this.modeButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (this.challengeButton != null && this.challengeButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (this.practiceButton != null && this.practiceButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (this.presetManagerButton != null && this.presetManagerButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (this.cancelButton != null && this.cancelButton.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (mouseY < 88.0D || mouseY > (double)this.getContentBottom()) {
            return false;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Draws in layers: m_280273_, f_96539_ at y 40, the info line at 64 and the gold score at top
     * right, then the content band, then the fixed buttons and the scroll bar on top. Content
     * labels use their widget's content y plus 6. Descriptions at plus 18 are wrapped to
     * contentWidth - 140 so they stay clear of the 120-wide controls.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 40, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, INFO, this.f_96543_ / 2, 64, 0xA0A0A0);
        Component points = Component.m_237110_("screen.mdws.storm_escape.points", this.stormPoints);
        // Right-aligned: x is f_96543_ minus m_92852_ of the text minus 12, across from the preset
        // button at x 12.
        graphics.m_280430_(this.f_96547_, points, this.f_96543_ - this.f_96547_.m_92852_(points) - 12, 12, 0xFFD700);

        int contentWidth = Math.min(760, this.f_96543_ - 40);
        int labelX = this.f_96543_ / 2 - contentWidth / 2;
        // m_280588_ gets the rectangle from CONTENT_TOP to getContentBottom() across the full
        // width, and m_280618_ follows after the scrolled widgets. Every label and widget drawn
        // between the two calls belongs to the scroll band.
        graphics.m_280588_(0, CONTENT_TOP, this.f_96543_, this.getContentBottom());
        this.renderWrappedText(graphics, Component.m_237115_("screen.mdws.storm_escape.mode.classic.initial_conditions"), labelX, this.getScrolledY(CLASSIC_INITIAL_CONDITIONS_Y), contentWidth);
        graphics.m_280430_(this.f_96547_, FORMIDIBOMB_CONDITION, labelX, this.getScrolledY(FIRST_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, SYMBIONT_SKILLS_CONDITION, labelX, this.getScrolledY(SYMBIONT_SKILLS_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION, labelX, this.getScrolledY(COMMAND_BLOCK_FIFTH_HIT_SKILLS_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, INVULNERABILITY_CONDITION, labelX, this.getScrolledY(SECOND_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, ABSORB_DIAMOND_TIER_BLOCKS_CONDITION, labelX, this.getScrolledY(THIRD_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, GAME_DIFFICULTY_CONDITION, labelX, this.getScrolledY(FOURTH_CONDITION_Y) + 6, 0xFFFFFF);
        // The revive label turns grey (0xA0A0A0) under a hardcore difficulty, matching the revive
        // button's f_93623_ false. The command block appearance label below is always grey.
        graphics.m_280430_(this.f_96547_, REVIVE_LIMIT_CONDITION, labelX, this.getScrolledY(FIFTH_CONDITION_Y) + 6, this.gameDifficulty.isHardcore() ? 0xA0A0A0 : 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, FULL_HUNGER_CONDITION, labelX, this.getScrolledY(SIXTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, NATURAL_REGENERATION_CONDITION, labelX, this.getScrolledY(SEVENTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, EXPERIENCE_MULTIPLIER_CONDITION, labelX, this.getScrolledY(EIGHTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, TRACTOR_BEAM_FALL_DAMAGE_CONDITION, labelX, this.getScrolledY(NINTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, STORM_STATUS_CONDITION, labelX, this.getScrolledY(TENTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, KEEP_INVENTORY_CONDITION, labelX, this.getScrolledY(ELEVENTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, LIGHTNING_CONDITION, labelX, this.getScrolledY(TWELFTH_CONDITION_Y) + 6, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, COMMAND_BLOCK_APPEARANCE, labelX, this.getScrolledY(THIRTEENTH_CONDITION_Y) + 6, 0xA0A0A0);
        graphics.m_280653_(this.f_96547_, ORE_GENERATION_SECTION, this.f_96543_ / 2, this.getScrolledY(ORE_GENERATION_SECTION_Y), 0xFFD700);
        // Same walk as in m_7856_: density label, step 28, vein label, step 28, for each ore type,
        // so every label sits beside its button.
        int oreRowY = ORE_FIRST_ROW_Y;
        for (StormOreType type : StormOreType.values()) {
            Component oreName = Component.m_237115_(type.translationKey());
            graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.mdws.storm_escape.condition.ore_density", oreName), labelX, this.getScrolledY(oreRowY) + 6, 0xFFFFFF);
            oreRowY += ORE_ROW_STEP;
            graphics.m_280430_(this.f_96547_, Component.m_237110_("screen.mdws.storm_escape.condition.ore_vein_count", oreName), labelX, this.getScrolledY(oreRowY) + 6, 0xFFFFFF);
            oreRowY += ORE_ROW_STEP;
        }
        graphics.m_280653_(this.f_96547_, HARD_MODE_SECTION, this.f_96543_ / 2, this.getScrolledY(HARD_MODE_SECTION_Y), 0xFFD700);
        this.renderWrappedText(graphics, Component.m_237115_("screen.mdws.storm_escape.mode.hard.initial_conditions"), labelX, this.getScrolledY(HARD_MODE_ADDITIONAL_RULES_Y), contentWidth);
        graphics.m_280653_(this.f_96547_, HARD_RULES_SECTION, this.f_96543_ / 2, this.getScrolledY(HARD_RULES_SECTION_Y), 0xFFD700);
        // Hard-rule labels are white only in HARD, the mode in which hardPursuitPoints counts them
        // and their buttons get f_93623_ true.
        int hardRuleColor = this.mode == StormEscapeMode.HARD ? 0xFFFFFF : 0xA0A0A0;
        graphics.m_280430_(this.f_96547_, RELENTLESS_PURSUIT_CONDITION, labelX, this.getScrolledY(RELENTLESS_PURSUIT_Y) + 6, hardRuleColor);
        this.renderWrappedText(graphics, RELENTLESS_PURSUIT_DESCRIPTION, labelX, this.getScrolledY(RELENTLESS_PURSUIT_Y) + 18, contentWidth - 140);
        graphics.m_280430_(this.f_96547_, LONGING_PURSUIT_CONDITION, labelX, this.getScrolledY(LONGING_PURSUIT_Y) + 6, hardRuleColor);
        this.renderWrappedText(graphics, LONGING_PURSUIT_DESCRIPTION, labelX, this.getScrolledY(LONGING_PURSUIT_Y) + 18, contentWidth - 140);
        graphics.m_280430_(this.f_96547_, PURSUIT_SPEED_CONDITION, labelX, this.getScrolledY(PURSUIT_SPEED_Y) + 6, hardRuleColor);
        this.renderWrappedText(graphics, PURSUIT_SPEED_DESCRIPTION, labelX, this.getScrolledY(PURSUIT_SPEED_Y) + 18, contentWidth - 140);
        graphics.m_280430_(this.f_96547_, DIMENSIONAL_LOCK_CONDITION, labelX, this.getScrolledY(DIMENSIONAL_LOCK_Y) + 6, hardRuleColor);
        this.renderWrappedText(graphics, DIMENSIONAL_LOCK_DESCRIPTION, labelX, this.getScrolledY(DIMENSIONAL_LOCK_Y) + 18, contentWidth - 140);
        graphics.m_280430_(this.f_96547_, RAINBOW_TRACTOR_BEAM_DAMAGE_CONDITION, labelX, this.getScrolledY(RAINBOW_TRACTOR_BEAM_DAMAGE_Y) + 6, hardRuleColor);
        this.renderWrappedText(graphics, RAINBOW_TRACTOR_BEAM_DAMAGE_DESCRIPTION, labelX, this.getScrolledY(RAINBOW_TRACTOR_BEAM_DAMAGE_Y) + 18, contentWidth - 140);
        // Scrolled widgets are drawn here by hand, in map order, while the fixed ones are drawn
        // after m_280618_.
        for (AbstractWidget widget : this.scrollableWidgets.keySet()) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        graphics.m_280618_();
        this.modeButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.challengeButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.practiceButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.presetManagerButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.cancelButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The scroll bar is drawn only when the content overflows. It is a 6-wide translucent
        // black track from CONTENT_TOP to getContentBottom() at x f_96543_ - 8, with an opaque
        // grey thumb over it.
        if (this.getMaxScrollAmount() > 0.0D) {
            int scrollBarX = this.f_96543_ - 8;
            int thumbY = this.getScrollBarThumbY();
            graphics.m_280509_(scrollBarX, CONTENT_TOP, scrollBarX + SCROLLBAR_WIDTH, this.getContentBottom(), 0x66000000);
            graphics.m_280509_(scrollBarX, thumbY, scrollBarX + SCROLLBAR_WIDTH, thumbY + this.getScrollBarThumbHeight(), 0xFFAAAAAA);
        }
    }
}
