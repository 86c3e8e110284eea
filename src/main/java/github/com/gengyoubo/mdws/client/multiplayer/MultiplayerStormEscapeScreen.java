/*
 * Lobby editor for a multiplayer storm-escape game, with a rules tab (tab 0) and a players tab
 * (tab 1). The constructor copies a MultiplayerLobbyView into local fields and sanitizes them.
 * Widget callbacks change those fields, recompute the storm points and the command block
 * appearance, and saveOptions sends the whole rule set through ModNetworking. Widgets in the
 * scrolled area are stored with a content-space Y, and layoutScrollableWidgets places them using
 * scrollAmount and the viewport bounds. Each rebuild through refreshPanelWidgets makes the widgets
 * again from the fields, so the fields, not the widgets, hold the state. JSON presets are chosen
 * with native file dialogs and read or written on a background task, and loaded values are applied
 * back through f_96541_.execute.
 */
package github.com.gengyoubo.mdws.client.multiplayer;

import github.com.gengyoubo.mdws.client.gui.AbstractScrollableScreen;
import github.com.gengyoubo.mdws.client.preset.StormEscapePreset;
import github.com.gengyoubo.mdws.client.preset.StormEscapePresetStorage;
import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeMode;
import github.com.gengyoubo.mdws.client.worldcreation.StormInvulnerabilityTime;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphs;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.network.MultiplayerLobbyActionPacket;
import github.com.gengyoubo.mdws.common.network.MultiplayerLobbyView;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.MultiplayerPlayerRole;
import github.com.gengyoubo.mdws.common.world.StormExperienceMultiplier;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormPursuitSpeed;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * One screen instance keeps its edits across tab switches, because a tab switch rebuilds the
 * widgets and does not create a new screen.
 */
public final class MultiplayerStormEscapeScreen extends AbstractScrollableScreen {

    /**
     * Screen-space Y positions in pixels for the fixed header rows, which do not scroll.
     */
    private static final int TITLE_Y = 18;
    private static final int INFO_Y = 34;
    private static final int TAB_Y = 52;
    private static final int TAB_WIDTH = 120;
    private static final int HEADER_Y = 78;
    /**
     * Content Y 0 is drawn at this screen Y when scrollAmount is 0; getScrolledRuleY adds the
     * content offset and subtracts the scroll.
     */
    private static final int RULE_VIEWPORT_TOP = 104;
    /**
     * Pixels kept free below the viewport; the footer buttons sit at screen height minus 38,
     * inside this margin.
     */
    private static final int RULE_VIEWPORT_BOTTOM_MARGIN = 56;
    private static final int SCROLLBAR_WIDTH = 6;
    /**
     * Each player row on the players tab is this tall, and the first row starts
     * PLAYER_LIST_START_Y below the viewport top.
     */
    private static final int PLAYER_ROW_HEIGHT = 26;
    private static final int PLAYER_LIST_START_Y = 44;

    /**
     * Fixed point values added by updateStormPoints when these boolean rules are on; the tooltips
     * show the same numbers.
     */
    private static final int FORMIDIBOMB_POINTS = 5;
    private static final int ABSORB_DIAMOND_TIER_BLOCKS_POINTS = 1;

    /**
     * Content-space Y offsets on the rules tab, measured from the viewport top before scrolling;
     * most condition rows are 28 pixels apart.
     */
    private static final int GENERAL_SECTION_Y = 0;
    private static final int ESCAPE_MODE_Y = 22;
    private static final int CLASSIC_INITIAL_CONDITIONS_Y = 50;
    private static final int SERVER_ORE_RULES_Y = 150;
    private static final int FORMIDIBOMB_Y = 186;
    private static final int INVULNERABILITY_Y = 214;
    private static final int ABSORB_DIAMOND_TIER_BLOCKS_Y = 242;
    private static final int GAME_DIFFICULTY_Y = 270;
    private static final int REVIVE_LIMIT_Y = 298;
    private static final int FULL_HUNGER_Y = 326;
    private static final int NATURAL_REGENERATION_Y = 354;
    private static final int LIGHTNING_Y = 382;
    private static final int COMMAND_BLOCK_APPEARANCE_Y = 410;
    private static final int HARD_MODE_SECTION_Y = 442;
    private static final int HARD_INITIAL_CONDITIONS_Y = 462;
    private static final int MODE_SPECIFIC_SECTION_Y = 578;

    private static final int HUNTER_CONDITION_SECTION_Y = 708;
    /**
     * Scroll extent of the rules tab: the hunter immunity control sits at 708 + 25 = 733, and with
     * its 20 pixel height it ends at 753, inside 768.
     */
    private static final int CONTENT_HEIGHT = 768;

    /**
     * Server-sent lobby snapshot; it seeds the fields, and its started, canEdit, leader and
     * participant flags decide which buttons exist and are active.
     */
    private final MultiplayerLobbyView view;
    /**
     * Maps each scrolled widget to its content Y; insertion order is kept, and the map is cleared
     * and refilled on every build.
     */
    private final Map<AbstractWidget, Integer> scrollableWidgets = new LinkedHashMap<>();
    /**
     * Local role choices keyed by player UUID, seeded from the view in view.players() order, which
     * decides who keeps a unique role.
     */
    private final Map<UUID, MultiplayerPlayerRole> editedRoles = new LinkedHashMap<>();
    /**
     * The per-player role buttons, also held in scrollableWidgets; layout uses this map to tell
     * players-tab widgets from rules-tab widgets.
     */
    private final Map<UUID, CycleButton<MultiplayerPlayerRole>> playerRoleButtons = new LinkedHashMap<>();
    private int tab;

    private MultiplayerEscapeMode mode;
    private boolean huntersImmuneToWitherSickness;
    private StormEscapeMode escapeMode;
    private int stormPoints;
    private boolean formidibombSkipsFakeDeath;
    private StormInvulnerabilityTime invulnerabilityTime;
    private boolean witherStormAbsorbsDiamondTierBlocks;
    private StormGameDifficulty gameDifficulty;
    private StormReviveLimit reviveLimit;
    /**
     * Revive limit to restore when the difficulty leaves a hardcore value, since reviveLimit is
     * forced to ZERO while hardcore.
     */
    private StormReviveLimit nonExtremeReviveLimit;
    private boolean fullHungerDuringGame;
    private boolean naturalRegeneration;
    private StormLightningTargeting lightningTargeting;
    private CommandBlockAppearance commandBlockAppearance;
    /**
     * The user's CLASSIC appearance choice; in HARD mode commandBlockAppearance is derived from
     * the points, and this value is what returns when going back to CLASSIC.
     */
    private CommandBlockAppearance classicCommandBlockAppearance;
    private CycleButton<MultiplayerEscapeMode> modeButton;
    private CycleButton<StormEscapeMode> escapeModeButton;
    private CycleButton<Boolean> formidibombButton;
    private CycleButton<StormInvulnerabilityTime> invulnerabilityButton;
    private CycleButton<Boolean> absorbDiamondTierBlocksButton;
    private CycleButton<StormGameDifficulty> gameDifficultyButton;
    private CycleButton<StormReviveLimit> reviveLimitButton;
    private CycleButton<Boolean> fullHungerButton;
    private CycleButton<Boolean> naturalRegenerationButton;
    private CycleButton<StormLightningTargeting> lightningButton;
    private CycleButton<CommandBlockAppearance> commandBlockAppearanceButton;
    private CycleButton<Boolean> hunterImmunityButton;
    private Button startButton;

    /**
     * Current vertical scroll in pixels, always clamped by setScrollAmount to
     * 0..getMaxScrollAmount().
     */
    private double scrollAmount;
    /**
     * Computed once in the constructor; it decides whether HUNTER_ESCAPE_VARIANT is offered and
     * whether sanitizeMode replaces it.
     */
    private final boolean stormAvatarMorphAvailable;

    public MultiplayerStormEscapeScreen(MultiplayerLobbyView view) {
        super(Component.m_237115_("screen.mdws.multiplayer.title"));
        this.view = view;
        stormAvatarMorphAvailable = StormAvatarMorphs.hasCompatibleMorphMod();
        // The mode must be set before the revive limits are sanitized below, since
        // sanitizeReviveLimit reads it.
        mode = sanitizeMode(view.mode());
        huntersImmuneToWitherSickness = view.huntersImmuneToWitherSickness();
        // The view carries hard mode as a boolean; the screen works with the two-value
        // StormEscapeMode.
        escapeMode = view.hardMode() ? StormEscapeMode.HARD : StormEscapeMode.CLASSIC;
        stormPoints = view.stormPoints();
        formidibombSkipsFakeDeath = view.formidibombSkipsFakeDeath();
        // A seconds value that matches no StormInvulnerabilityTime becomes FIFTY_SECONDS.
        invulnerabilityTime = invulnerabilityBySeconds(view.invulnerabilitySeconds());
        witherStormAbsorbsDiamondTierBlocks = view.witherStormAbsorbsDiamondTierBlocks();
        gameDifficulty = view.gameDifficulty();
        // For a hardcore difficulty the limit to restore starts as UNLIMITED and the active one as
        // ZERO; otherwise both take the view's limit. For example, with hardcore on and a mode
        // that uses revive limits, the sanitizing below turns UNLIMITED into TEN.
        nonExtremeReviveLimit = view.gameDifficulty().isHardcore() ? StormReviveLimit.UNLIMITED : view.reviveLimit();
        reviveLimit = view.gameDifficulty().isHardcore() ? StormReviveLimit.ZERO : view.reviveLimit();
        reviveLimit = sanitizeReviveLimit(reviveLimit);
        nonExtremeReviveLimit = sanitizeReviveLimit(nonExtremeReviveLimit);
        fullHungerDuringGame = view.fullHungerDuringGame();
        naturalRegeneration = view.naturalRegeneration();
        lightningTargeting = view.lightningTargeting();
        // When the view is in HARD, its appearance is the one derived from points, so IMPULSE is
        // taken as the classic choice instead.
        classicCommandBlockAppearance = view.hardMode() ? CommandBlockAppearance.IMPULSE : view.commandBlockAppearance();
        commandBlockAppearance = view.commandBlockAppearance();
        for (MultiplayerLobbyView.PlayerEntry entry : view.players()) {
            editedRoles.put(entry.id(), entry.role());
        }
        // The buttons do not exist yet, so these two calls change only fields; the avatar rule
        // comes first because the appearance picked in updateStormPoints depends on escapeMode.
        enforceAvatarClassicMode();
        updateStormPoints();
    }

    @Override
    protected void m_7856_() {
        // Clearing first keeps widgets from an earlier build out of the layout and sync loops.
        scrollableWidgets.clear();
        playerRoleButtons.clear();
        int centerX = this.f_96543_ / 2;
        // Two 120-wide tabs with a 4 pixel gap take 244 pixels; starting 126 left of center keeps
        // the pair roughly centered.
        int tabX = centerX - 126;
        Button rulesTab = m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.tab.rules"), button -> switchTab(0))
                .m_252987_(tabX, TAB_Y, TAB_WIDTH, 20)
                .m_253136_());
        Button playersTab = m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.tab.players"), button -> switchTab(1))
                .m_252987_(tabX + TAB_WIDTH + 4, TAB_Y, TAB_WIDTH, 20)
                .m_253136_());
        // The tab already shown gets f_93623_ false and the other one true.
        rulesTab.f_93623_ = tab != 0;
        playersTab.f_93623_ = tab != 1;

        // Refresh exists only on the players tab and asks the server for a new lobby state with
        // REFRESH.
        if (tab == 1) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.refresh"), button -> ModNetworking.sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action.REFRESH))
                    .m_252987_(centerX + TAB_WIDTH + 12, TAB_Y, 80, 20)
                    .m_253136_());
        }
        // Preset load and save appear only on the rules tab, and only while the lobby can be
        // edited and has not started.
        if (tab == 0 && view.canEdit() && !view.started()) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.load_config"), button -> chooseExternalPreset())
                    .m_252987_(8, TAB_Y, 110, 20)
                    .m_253136_());
            m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.save_config"), button -> saveExternalPreset())
                    .m_252987_(this.f_96543_ - 118, TAB_Y, 110, 20)
                    .m_253136_());
        }

        int columnX = getColumnX();
        int columnWidth = getColumnWidth();
        int controlWidth = 120;
        // Controls are right-aligned in the column. For example, at width 854 the content is 640
        // wide starting at 107, the column starts at 119 and is 616 wide, so controlX = 119 + 616
        // - 120 - 4 = 611.
        int controlX = columnX + columnWidth - controlWidth - 4;
        // The mode selector sits at a fixed HEADER_Y and is not added to scrollableWidgets, so it
        // does not scroll.
        modeButton = m_142416_(CycleButton.m_168894_(MultiplayerEscapeMode::displayName)
                .m_168961_(availableModes())
                .m_168948_(mode)
                .m_168929_()
                .m_168936_(columnX, HEADER_Y, columnWidth, 20, Component.m_237115_("screen.mdws.multiplayer.mode"), (button, value) -> {
                    // A mode that needs the missing morph mod becomes HUNTER_ESCAPE, and the
                    // button is set back so it shows the mode that is actually used.
                    mode = sanitizeMode(value);
                    if (mode != value) {
                        button.m_168892_(mode);
                    }
                    // A new mode can change whether revive limits apply, which roles may be chosen
                    // and whether CLASSIC is forced, so all of these are recomputed before the
                    // panel is rebuilt.
                    reviveLimit = sanitizeReviveLimit(reviveLimit);
                    nonExtremeReviveLimit = sanitizeReviveLimit(nonExtremeReviveLimit);
                    sanitizeEditedRolesForMode();
                    enforceAvatarClassicMode();
                    // The scroll is reset and the panel rebuilt because the mode changes which
                    // rule sections and role choices exist.
                    setScrollAmount(0);
                    saveOptions();
                    updateStormPoints();
                    refreshPanelWidgets();
                }));
        modeButton.f_93624_ = tab == 0;

        // Scrolled widgets are created at GENERAL_SECTION_Y; the real Y comes from the content
        // offset given to addScrollableWidget, applied in layout.
        escapeModeButton = addScrollableWidget(CycleButton.m_168894_(StormEscapeMode::shortDisplayName)
                .m_168961_(StormEscapeMode.CLASSIC, StormEscapeMode.HARD)
                .m_168948_(escapeMode)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    // In the storm-avatar mode only CLASSIC is allowed, so the button snaps back
                    // and nothing else changes.
                    if (isStormAvatarMode()) {
                        button.m_168892_(StormEscapeMode.CLASSIC);
                        return;
                    }
                    // The current appearance is saved as the classic choice before leaving
                    // CLASSIC, so switching back brings the same appearance.
                    if (escapeMode == StormEscapeMode.CLASSIC) {
                        classicCommandBlockAppearance = commandBlockAppearance;
                    }
                    escapeMode = value;
                    updateStormPoints();
                    // updateWidgets follows because escapeMode changes whether the appearance
                    // button is active and which tooltip it shows.
                    updateWidgets();
                }), ESCAPE_MODE_Y);

        // Like the other rule toggles, this changes only local fields; the values reach the server
        // when saveOptions runs on a tab switch, mode or role change, stop, prepare or close.
        formidibombButton = addScrollableWidget(CycleButton.m_168916_(formidibombSkipsFakeDeath)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    formidibombSkipsFakeDeath = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), FORMIDIBOMB_Y);

        invulnerabilityButton = addScrollableWidget(CycleButton.m_168894_(StormInvulnerabilityTime::displayName)
                .m_168961_(StormInvulnerabilityTime.values())
                .m_168948_(invulnerabilityTime)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    invulnerabilityTime = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), INVULNERABILITY_Y);

        absorbDiamondTierBlocksButton = addScrollableWidget(CycleButton.m_168916_(witherStormAbsorbsDiamondTierBlocks)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    witherStormAbsorbsDiamondTierBlocks = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), ABSORB_DIAMOND_TIER_BLOCKS_Y);

        gameDifficultyButton = addScrollableWidget(CycleButton.m_168894_(StormGameDifficulty::displayName)
                .m_168961_(StormGameDifficulty.values())
                .m_168948_(gameDifficulty)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    // The limit is remembered only when going from a non-hardcore to a hardcore
                    // difficulty, so moving between two hardcore values keeps the earlier one. For
                    // example, with TEN active, picking a hardcore difficulty stores TEN and shows
                    // ZERO; picking a non-hardcore one restores TEN.
                    if (!gameDifficulty.isHardcore() && value.isHardcore()) {
                        nonExtremeReviveLimit = reviveLimit;
                    }
                    gameDifficulty = value;
                    reviveLimit = value.isHardcore() ? StormReviveLimit.ZERO : sanitizeReviveLimit(nonExtremeReviveLimit);
                    updateStormPoints();
                    updateWidgets();
                }), GAME_DIFFICULTY_Y);

        reviveLimitButton = addScrollableWidget(CycleButton.m_168894_(StormReviveLimit::displayName)
                .m_168961_(StormReviveLimit.values())
                .m_168948_(reviveLimit)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    // While hardcore or in a mode without revive limits, the button is locked to
                    // its display value (ZERO or UNLIMITED) and the click is undone.
                    if (gameDifficulty.isHardcore() || !mode.usesReviveLimit()) {
                        button.m_168892_(reviveDisplayValue());
                        return;
                    }
                    // At this point the mode uses revive limits, so cycling onto UNLIMITED lands
                    // on TEN, and the button is moved to match.
                    reviveLimit = sanitizeReviveLimit(value);
                    nonExtremeReviveLimit = reviveLimit;
                    if (reviveLimit != value) {
                        button.m_168892_(reviveLimit);
                    }
                    updateStormPoints();
                    updateConditionTooltips();
                }), REVIVE_LIMIT_Y);

        fullHungerButton = addScrollableWidget(CycleButton.m_168916_(fullHungerDuringGame)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    fullHungerDuringGame = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), FULL_HUNGER_Y);

        naturalRegenerationButton = addScrollableWidget(CycleButton.m_168916_(naturalRegeneration)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    naturalRegeneration = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), NATURAL_REGENERATION_Y);

        lightningButton = addScrollableWidget(CycleButton.m_168894_(StormLightningTargeting::displayName)
                .m_168961_(StormLightningTargeting.values())
                .m_168948_(lightningTargeting)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    lightningTargeting = value;
                    updateStormPoints();
                    updateConditionTooltips();
                }), LIGHTNING_Y);

        // Only these four appearances are offered; the start value is the classic choice, and
        // updateCommandBlockAppearance later sets the shown value to the HARD-derived one.
        commandBlockAppearanceButton = addScrollableWidget(CycleButton.m_168894_(CommandBlockAppearance::displayName)
                .m_168961_(
                        CommandBlockAppearance.IMPULSE,
                        CommandBlockAppearance.CHAIN,
                        CommandBlockAppearance.REPEATING,
                        CommandBlockAppearance.RAINBOW
                )
                .m_168948_(classicCommandBlockAppearance)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> {
                    // In HARD mode a pick is ignored, because the appearance there comes from the
                    // storm points.
                    if (escapeMode == StormEscapeMode.CLASSIC) {
                        classicCommandBlockAppearance = value;
                        commandBlockAppearance = value;
                    }
                }), COMMAND_BLOCK_APPEARANCE_Y);

        // Placed 25 below the hunter conditions heading, next to the label drawn at heading + 30.
        hunterImmunityButton = addScrollableWidget(CycleButton.m_168916_(huntersImmuneToWitherSickness)
                .m_168929_()
                .m_168936_(controlX, GENERAL_SECTION_Y, controlWidth, 20, Component.m_237119_(), (button, value) -> huntersImmuneToWitherSickness = value),
                HUNTER_CONDITION_SECTION_Y + 25);

        // Role buttons are built on both tabs; layoutScrollableWidgets hides them while the rules
        // tab is shown.
        initPlayerRoleWidgets(controlX, controlWidth);

        int buttonY = this.f_96544_ - 38;
        // Only the leader gets this button. Its label is start once preparation was requested and
        // every player is ready, and prepare otherwise; saveAndStart uses the same test.
        if (!view.started() && view.leader()) {
            startButton = m_142416_(Button.m_253074_(Component.m_237115_(view.preparationRequested() && view.allReady() ? "screen.mdws.multiplayer.start" : "screen.mdws.multiplayer.prepare"), button -> saveAndStart())
                    .m_252987_(centerX - 220, buttonY, 100, 20)
                    .m_253136_());
        }
        // Stop saves the current options first, then sends STOP and calls m_7379_.
        if (!view.started() && view.canEdit()) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.stop"), button -> {
                        saveOptions();
                        ModNetworking.sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action.STOP);
                        m_7379_();
                    })
                    .m_252987_(centerX - 110, buttonY, 100, 20)
                    .m_253136_());
        }
        // Participants who are not the leader get a leave button instead of start.
        if (!view.started() && view.participant() && !view.leader()) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.multiplayer.leave"), button -> {
                        ModNetworking.sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action.LEAVE);
                        m_7379_();
                    })
                    .m_252987_(centerX, buttonY, 100, 20)
                    .m_253136_());
        }
        // The done button is always present and goes through saveAndClose, which saves only when
        // editing is allowed.
        m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> saveAndClose())
                .m_252987_(centerX + 110, buttonY, 110, 20)
                .m_253136_());

        // The stored scroll is applied again so a rebuild keeps the position, clamped to the new
        // tab's content height.
        setScrollAmount(scrollAmount);
        updateWidgets();
    }

    private void switchTab(int nextTab) {
        // Clicking the tab already shown does nothing, so the scroll is not reset.
        if (tab == nextTab) {
            return;
        }
        // Options are saved before the rebuild so edits made on the rules tab reach the server
        // when switching to players.
        saveOptions();
        tab = nextTab;
        setScrollAmount(0.0D);
        refreshPanelWidgets();
    }

    /**
     * Rebuild path for any change that alters which widgets exist; m_7856_ reads everything again
     * from the fields, so no widget state is lost.
     */
    private void refreshPanelWidgets() {
        m_169413_();
        m_7856_();
    }

    private void initPlayerRoleWidgets(int controlX, int controlWidth) {
        int roleButtonWidth = 160;
        int roleButtonX = getColumnX() + getColumnWidth() - roleButtonWidth - 4;
        int index = 0;
        for (MultiplayerLobbyView.PlayerEntry entry : view.players()) {
            // Row Y follows the list order. For example, the third player (index 2) sits at 44 + 2
            // * 26 = 96.
            int contentY = PLAYER_LIST_START_Y + index * PLAYER_ROW_HEIGHT;
            // A player missing from editedRoles is treated as NORMAL, and a role not allowed in
            // the current mode is shown as NORMAL.
            MultiplayerPlayerRole current = editedRoles.getOrDefault(entry.id(), MultiplayerPlayerRole.NORMAL);
            CycleButton<MultiplayerPlayerRole> roleButton = addScrollableWidget(CycleButton.m_168894_(MultiplayerPlayerRole::displayName)
                    .m_232502_(selectableRoles())
                    .m_168948_(closestSelectableRole(current))
                    .m_168929_()
                    .m_168936_(roleButtonX, GENERAL_SECTION_Y, roleButtonWidth, 20, Component.m_237119_(), (button, value) -> onPlayerRoleSelected(entry.id(), value)), contentY);
            playerRoleButtons.put(entry.id(), roleButton);
            index++;
        }
    }

    /**
     * Roles in cycle order. NON_LEADER_ESCAPE gives [NORMAL, SPECTATOR], HUNTER_ESCAPE_VARIANT
     * gives [NORMAL, LEADER, STORM_AVATAR, SPECTATOR], and the other modes give [NORMAL, LEADER,
     * SPECTATOR].
     */
    private List<MultiplayerPlayerRole> selectableRoles() {
        List<MultiplayerPlayerRole> roles = new ArrayList<>();
        roles.add(MultiplayerPlayerRole.NORMAL);
        if (mode != MultiplayerEscapeMode.NON_LEADER_ESCAPE) {
            roles.add(MultiplayerPlayerRole.LEADER);
        }
        if (mode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) {
            roles.add(MultiplayerPlayerRole.STORM_AVATAR);
        }
        roles.add(MultiplayerPlayerRole.SPECTATOR);
        return roles;
    }

    private MultiplayerPlayerRole closestSelectableRole(MultiplayerPlayerRole role) {
        return selectableRoles().contains(role) ? role : MultiplayerPlayerRole.NORMAL;
    }

    /**
     * Runs after a mode change: disallowed roles drop to NORMAL, then at most one LEADER and one
     * STORM_AVATAR remain.
     */
    private void sanitizeEditedRolesForMode() {
        for (Map.Entry<UUID, MultiplayerPlayerRole> entry : editedRoles.entrySet()) {
            entry.setValue(closestSelectableRole(entry.getValue()));
        }
        enforceUniqueRole(MultiplayerPlayerRole.LEADER);
        enforceUniqueRole(MultiplayerPlayerRole.STORM_AVATAR);
    }

    /**
     * The first holder in map order keeps the role, and every later holder becomes NORMAL. For
     * example, if players A, B and C are all LEADER, A keeps it and B and C become NORMAL.
     */
    private void enforceUniqueRole(MultiplayerPlayerRole role) {
        boolean kept = false;
        for (Map.Entry<UUID, MultiplayerPlayerRole> entry : editedRoles.entrySet()) {
            if (entry.getValue() != role) {
                continue;
            }
            if (!kept) {
                kept = true;
                continue;
            }
            entry.setValue(MultiplayerPlayerRole.NORMAL);
        }
    }

    public int getTab() {
        return tab;
    }

    /**
     * When f_96541_ is null only the field is stored, and the next build reads it; otherwise the
     * panel is rebuilt at scroll 0.
     */
    public void setTab(int tab) {
        this.tab = tab;
        if (this.f_96541_ == null) {
            return;
        }
        setScrollAmount(0.0D);
        refreshPanelWidgets();
    }

    public double getScrollPosition() {
        return scrollAmount;
    }

    /**
     * Goes through setScrollAmount, so the value is clamped and the widgets are moved.
     */
    public void setScrollPosition(double amount) {
        setScrollAmount(amount);
    }

    private void onPlayerRoleSelected(UUID playerId, MultiplayerPlayerRole value) {
        // The rule fields are sent before the role update, so rule edits are not left behind when
        // a role changes.
        saveOptions();
        MultiplayerPlayerRole sanitized = closestSelectableRole(value);
        // LEADER and STORM_AVATAR are unique: picking one for this player turns any other holder
        // of it into NORMAL in editedRoles.
        if (sanitized == MultiplayerPlayerRole.LEADER) {
            for (UUID other : editedRoles.keySet()) {
                if (!other.equals(playerId) && editedRoles.get(other) == MultiplayerPlayerRole.LEADER) {
                    editedRoles.put(other, MultiplayerPlayerRole.NORMAL);
                }
            }
        }
        if (sanitized == MultiplayerPlayerRole.STORM_AVATAR) {
            for (UUID other : editedRoles.keySet()) {
                if (!other.equals(playerId) && editedRoles.get(other) == MultiplayerPlayerRole.STORM_AVATAR) {
                    editedRoles.put(other, MultiplayerPlayerRole.NORMAL);
                }
            }
        }
        editedRoles.put(playerId, sanitized);
        // Every role button is synced because the demotions above can change other players' rows
        // as well as this one.
        for (Map.Entry<UUID, CycleButton<MultiplayerPlayerRole>> buttonEntry : playerRoleButtons.entrySet()) {
            MultiplayerPlayerRole wanted = closestSelectableRole(editedRoles.getOrDefault(buttonEntry.getKey(), MultiplayerPlayerRole.NORMAL));
            if (buttonEntry.getValue().m_168883_() != wanted) {
                buttonEntry.getValue().m_168892_(wanted);
            }
        }
        // Only the chosen player's new role is sent here; demotions of other players show only in
        // editedRoles and their buttons.
        ModNetworking.updateMultiplayerPlayerRole(playerId, sanitized);
    }

    /**
     * Records the content Y for layout, passes the widget to m_142416_, and returns the result so
     * callers can keep the typed widget in a field.
     */
    private <T extends AbstractWidget> T addScrollableWidget(T widget, int contentY) {
        scrollableWidgets.put(widget, contentY);
        return m_142416_(widget);
    }

    /**
     * Linear search over all values by seconds, for example 50 matches FIFTY_SECONDS; any value
     * with no match also falls back to FIFTY_SECONDS.
     */
    private StormInvulnerabilityTime invulnerabilityBySeconds(int seconds) {
        for (StormInvulnerabilityTime time : StormInvulnerabilityTime.values()) {
            if (time.seconds() == seconds) {
                return time;
            }
        }
        return StormInvulnerabilityTime.FIFTY_SECONDS;
    }

    /**
     * Any mode that requires the morph mod becomes HUNTER_ESCAPE when the mod is missing; other
     * modes pass through unchanged.
     */
    private MultiplayerEscapeMode sanitizeMode(MultiplayerEscapeMode mode) {
        return mode.requiresStormAvatarMorphMod() && !stormAvatarMorphAvailable
                ? MultiplayerEscapeMode.HUNTER_ESCAPE
                : mode;
    }

    private boolean isStormAvatarMode() {
        return mode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT;
    }

    /**
     * The button may be null when this runs from the constructor before the widgets are built;
     * then only the field changes.
     */
    private void enforceAvatarClassicMode() {
        if (isStormAvatarMode() && escapeMode != StormEscapeMode.CLASSIC) {
            escapeMode = StormEscapeMode.CLASSIC;
            if (escapeModeButton != null) {
                escapeModeButton.m_168892_(StormEscapeMode.CLASSIC);
            }
        }
    }

    /**
     * The variant is listed only when the morph mod is present, which matches sanitizeMode, so the
     * mode button's start value is always one of the listed values.
     */
    private MultiplayerEscapeMode[] availableModes() {
        return stormAvatarMorphAvailable
                ? new MultiplayerEscapeMode[]{
                MultiplayerEscapeMode.NON_LEADER_ESCAPE,
                MultiplayerEscapeMode.LEADER_ESCAPE,
                MultiplayerEscapeMode.HUNTER_ESCAPE,
                MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
        }
                : new MultiplayerEscapeMode[]{
                MultiplayerEscapeMode.NON_LEADER_ESCAPE,
                MultiplayerEscapeMode.LEADER_ESCAPE,
                MultiplayerEscapeMode.HUNTER_ESCAPE
        };
    }

    /**
     * In modes that use revive limits, UNLIMITED becomes TEN; in other modes, and for other
     * values, the limit passes through unchanged.
     */
    private StormReviveLimit sanitizeReviveLimit(StormReviveLimit reviveLimit) {
        return mode.usesReviveLimit() && reviveLimit.isUnlimited() ? StormReviveLimit.TEN : reviveLimit;
    }

    private void updateStormPoints() {
        // Each rule adds its cost. For example, with the formidibomb rule on, diamond absorption
        // off, full hunger on and natural regeneration off, the fixed terms give 5 + 0 + 0 + 1 =
        // 6, and the invulnerability, difficulty, lightning and, when counted, revive points are
        // added on top. Revive points count only when not hardcore and the mode uses revive
        // limits.
        stormPoints = (formidibombSkipsFakeDeath ? FORMIDIBOMB_POINTS : 0)
                + invulnerabilityTime.points()
                + (witherStormAbsorbsDiamondTierBlocks ? ABSORB_DIAMOND_TIER_BLOCKS_POINTS : 0)
                + gameDifficulty.points()
                + (!gameDifficulty.isHardcore() && mode.usesReviveLimit() ? reviveLimit.points() : 0)
                + (fullHungerDuringGame ? 0 : 1)
                + (naturalRegeneration ? 0 : 1)
                + lightningTargeting.points();
        // The appearance is refreshed on every points change because in HARD mode it is derived
        // from the total.
        updateCommandBlockAppearance();
    }

    private void updateCommandBlockAppearance() {
        // HARD picks the appearance from the points; CLASSIC uses the user's classic choice.
        commandBlockAppearance = escapeMode == StormEscapeMode.HARD
                ? CommandBlockAppearance.forHardModeStormPoints(stormPoints)
                : classicCommandBlockAppearance;
        if (commandBlockAppearanceButton != null) {
            commandBlockAppearanceButton.m_168892_(commandBlockAppearance);
        }
    }

    /**
     * What the revive button shows: ZERO under hardcore, UNLIMITED when the mode has no revive
     * limits, and otherwise the sanitized active limit.
     */
    private StormReviveLimit reviveDisplayValue() {
        if (gameDifficulty.isHardcore()) {
            return StormReviveLimit.ZERO;
        }
        if (!mode.usesReviveLimit()) {
            return StormReviveLimit.UNLIMITED;
        }
        return sanitizeReviveLimit(reviveLimit);
    }

    private void updateReviveLimitButton() {
        if (reviveLimitButton == null) {
            return;
        }
        reviveLimitButton.m_168892_(reviveDisplayValue());
    }

    private void updateConditionTooltips() {
        // A null formidibomb button means the widgets are not built yet; every button below is
        // created in the same build, so one check covers them all.
        if (formidibombButton == null) {
            return;
        }
        formidibombButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", FORMIDIBOMB_POINTS)));
        invulnerabilityButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", invulnerabilityTime.points())));
        absorbDiamondTierBlocksButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", ABSORB_DIAMOND_TIER_BLOCKS_POINTS)));
        gameDifficultyButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", gameDifficulty.points())));
        // The revive tooltip shows 0 in the same cases where updateStormPoints leaves out the
        // revive points, so the tooltips add up to the total shown.
        reviveLimitButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", gameDifficulty.isHardcore() || !mode.usesReviveLimit() ? 0 : reviveLimit.points())));
        fullHungerButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", fullHungerDuringGame ? 0 : 1)));
        naturalRegenerationButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", naturalRegeneration ? 0 : 1)));
        lightningButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("screen.mdws.storm_escape.points.tooltip", lightningTargeting.points())));
        commandBlockAppearanceButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(
                escapeMode == StormEscapeMode.HARD
                        ? "screen.mdws.storm_escape.command_block.hard_progression.tooltip"
                        : "screen.mdws.storm_escape.command_block.tooltip"
        )));
    }

    private int getContentWidth() {
        // Content is at most 640 wide and keeps at least 20 pixels of margin on each side of
        // narrower screens.
        return Math.min(640, this.f_96543_ - 40);
    }

    private int getContentLeft() {
        return this.f_96543_ / 2 - getContentWidth() / 2;
    }

    private int getColumnX() {
        return getContentLeft() + 12;
    }

    private int getColumnWidth() {
        return getContentWidth() - 24;
    }

    @Deprecated
    private int getRightX() {
        return getColumnX();
    }

    @Deprecated
    private int getRightWidth() {
        return getColumnWidth();
    }

    private int getRuleViewportBottom() {
        // The viewport is at least 20 pixels tall. For example, at height 240 the bottom is
        // max(124, 184) = 184, and at height 150 it is max(124, 94) = 124.
        return Math.max(RULE_VIEWPORT_TOP + 20, this.f_96544_ - RULE_VIEWPORT_BOTTOM_MARGIN);
    }

    private int getRuleViewportHeight() {
        return getRuleViewportBottom() - RULE_VIEWPORT_TOP;
    }

    private int getRuleTextWidth() {
        // Leaves room for the scrollbar and a gap. For example, a 616 column gives 616 - 6 - 12 =
        // 598, and never less than 80.
        return Math.max(80, getColumnWidth() - SCROLLBAR_WIDTH - 12);
    }

    private int getLabelWidth() {
        // Labels stop 135 pixels short of the text width so they do not run under the 120-wide
        // controls, for example 598 - 135 = 463.
        return Math.max(80, getRuleTextWidth() - 135);
    }

    private int getPlayerNameWidth() {
        // Player names leave room for the 160-wide role button and its margins, for example 616 -
        // 190 = 426.
        return Math.max(80, getColumnWidth() - 190);
    }

    private int getContentHeight() {
        // The players tab grows with the list, at least 60. For example, 3 players give 44 + 3 *
        // 26 = 122; the rules tab is always CONTENT_HEIGHT.
        if (tab == 1) {
            return Math.max(60, PLAYER_LIST_START_Y + view.players().size() * PLAYER_ROW_HEIGHT);
        }
        return CONTENT_HEIGHT;
    }

    @Override
    protected double getMaxScrollAmount() {
        // Zero when the content fits. For example, a viewport of 184 - 104 = 80 and 768 of rules
        // content allow 688 pixels of scroll.
        return Math.max(0, getContentHeight() - getRuleViewportHeight());
    }

    private int getScrolledRuleY(int contentY) {
        // The scroll is rounded down to whole pixels. For example, content Y 186 at scroll 100
        // draws at 104 + 186 - 100 = 190.
        return RULE_VIEWPORT_TOP + contentY - Mth.m_14107_(scrollAmount);
    }

    @Override
    protected void setScrollAmount(double amount) {
        // Clamping happens before layout, so a shrinking tab or window never leaves the scroll
        // past the end, and the widgets move at once.
        scrollAmount = Mth.m_14008_(amount, 0, getMaxScrollAmount());
        layoutScrollableWidgets();
    }

    @Override
    protected double getScrollAmount() {
        return scrollAmount;
    }

    private void layoutScrollableWidgets() {
        for (Map.Entry<AbstractWidget, Integer> entry : scrollableWidgets.entrySet()) {
            AbstractWidget widget = entry.getKey();
            boolean isPlayerButton = playerRoleButtons.containsValue(widget);
            // A widget is shown only on its own tab (role buttons on tab 1, the rest on tab 0) and
            // only when its whole height fits inside the viewport; partly clipped widgets are
            // hidden rather than cut.
            boolean forCurrentTab = (tab == 1) == isPlayerButton;
            int y = getScrolledRuleY(entry.getValue());
            widget.m_253211_(y);
            widget.f_93624_ = forCurrentTab
                    && y >= RULE_VIEWPORT_TOP
                    && y + widget.m_93694_() <= getRuleViewportBottom();
        }
        // The hunter immunity control is also hidden outside hunter modes, and the appearance
        // control is hidden in the storm-avatar mode; these checks run after the loop so they
        // override it.
        if (hunterImmunityButton != null) {
            hunterImmunityButton.f_93624_ = hunterImmunityButton.f_93624_ && tab == 0 && mode.isHunterMode();
        }
        if (commandBlockAppearanceButton != null && isStormAvatarMode()) {
            commandBlockAppearanceButton.f_93624_ = false;
        }
        // The mode button is not in scrollableWidgets, so its visibility is set here on each
        // layout.
        if (modeButton != null) {
            modeButton.f_93624_ = tab == 0;
        }
    }

    private int getScrollBarX() {
        return getColumnX() + getColumnWidth() - SCROLLBAR_WIDTH;
    }

    /**
     * The thumb height is proportional to the visible share, at least 20 and at most the viewport.
     * For example, 80 * 80 / 768 = 8 becomes 20.
     */
    private int getScrollBarThumbHeight() {
        int viewportHeight = getRuleViewportHeight();
        int contentHeight = Math.max(1, getContentHeight());
        return Math.min(viewportHeight, Math.max(20, viewportHeight * viewportHeight / contentHeight));
    }

    /**
     * The thumb moves over the viewport height minus its own height. For example, travel 60 at
     * scroll 344 of 688 puts it at 104 + 30 = 134.
     */
    private int getScrollBarThumbY() {
        double maxScroll = getMaxScrollAmount();
        if (maxScroll <= 0) {
            return RULE_VIEWPORT_TOP;
        }
        int travel = getRuleViewportHeight() - getScrollBarThumbHeight();
        return RULE_VIEWPORT_TOP + (int) Math.round((double) travel * scrollAmount / maxScroll);
    }

    @Override
    protected boolean isOverScrollViewport(double mouseX, double mouseY) {
        return mouseX >= getColumnX()
                && mouseX <= getColumnX() + getColumnWidth()
                && mouseY >= RULE_VIEWPORT_TOP
                && mouseY <= getRuleViewportBottom();
    }

    private boolean isOverScrollBar(double mouseX, double mouseY) {
        // Accepts 2 pixels of slack on each side of the bar and matches only when there is
        // something to scroll.
        return getMaxScrollAmount() > 0
                && mouseX >= getScrollBarX() - 2
                && mouseX <= getScrollBarX() + SCROLLBAR_WIDTH + 2
                && mouseY >= RULE_VIEWPORT_TOP
                && mouseY <= getRuleViewportBottom();
    }

    @Override
    protected void scrollBarToMouse(double mouseY) {
        int thumbHeight = getScrollBarThumbHeight();
        int travel = getRuleViewportHeight() - thumbHeight;
        // When the thumb fills the viewport there is nothing to map, so the scroll goes to 0,
        // which also avoids dividing by zero.
        if (travel <= 0) {
            setScrollAmount(0);
            return;
        }
        double position = (mouseY - RULE_VIEWPORT_TOP - thumbHeight / 2.0D) / travel;
        setScrollAmount(Mth.m_14008_(position, 0.0D, 1.0D) * getMaxScrollAmount());
    }

    private void updateWidgets() {
        // Editing needs both a lobby that has not started and edit rights; every control starts
        // from this flag and some get narrower rules below.
        boolean editable = !view.started() && view.canEdit();
        enforceAvatarClassicMode();
        if (modeButton != null) {
            modeButton.f_93623_ = editable;
            modeButton.m_257544_(stormAvatarMorphAvailable
                    ? null
                    : Tooltip.m_257550_(Component.m_237115_("screen.mdws.multiplayer.storm_avatar.requires_morph")));
        }
        for (AbstractWidget widget : scrollableWidgets.keySet()) {
            widget.f_93623_ = editable;
        }
        for (CycleButton<MultiplayerPlayerRole> button : playerRoleButtons.values()) {
            button.f_93623_ = editable;
        }
        if (escapeModeButton != null) {
            escapeModeButton.f_93623_ = editable && !isStormAvatarMode();
        }
        // These three buttons are used without null checks, so this method must run only after
        // m_7856_ has built them; it is called from the end of m_7856_ and from widget callbacks.
        commandBlockAppearanceButton.f_93623_ = editable && escapeMode == StormEscapeMode.CLASSIC && !isStormAvatarMode();
        // Revive is editable only when its value can count: not hardcore and in a mode that uses
        // revive limits.
        reviveLimitButton.f_93623_ = editable && !gameDifficulty.isHardcore() && mode.usesReviveLimit();
        hunterImmunityButton.f_93623_ = editable && mode.isHunterMode();
        updateReviveLimitButton();
        updateCommandBlockAppearance();
        updateConditionTooltips();
        layoutScrollableWidgets();
        if (startButton != null) {
            // Start is active when the morph requirement of the mode is met and either no
            // preparation is pending or everyone is ready.
            startButton.f_93623_ = (!mode.requiresStormAvatarMorphMod() || stormAvatarMorphAvailable)
                    && (!view.preparationRequested() || view.allReady());
            // The morph message is used when the missing mod is the cause; the tooltip is set only
            // while the button is inactive.
            Component tooltip = mode.requiresStormAvatarMorphMod() && !stormAvatarMorphAvailable
                    ? Component.m_237115_("screen.mdws.multiplayer.storm_avatar.requires_morph")
                    : Component.m_237115_("screen.mdws.multiplayer.hunter.not_implemented");
            startButton.m_257544_(startButton.f_93623_ ? null : Tooltip.m_257550_(tooltip));
        }
    }

    private void saveOptions() {
        // Viewers and started lobbies never send updates, so every caller can call this without
        // checking.
        if (view.started() || !view.canEdit()) {
            return;
        }
        // The mode is sanitized again so a variant chosen without the morph mod is never sent.
        mode = sanitizeMode(mode);
        ModNetworking.updateMultiplayerLobby(
                mode,
                huntersImmuneToWitherSickness,
                escapeMode == StormEscapeMode.HARD,
                stormPoints,
                invulnerabilityTime.seconds(),
                formidibombSkipsFakeDeath,
                witherStormAbsorbsDiamondTierBlocks,
                gameDifficulty,
                gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : mode.usesReviveLimit() ? sanitizeReviveLimit(reviveLimit) : StormReviveLimit.UNLIMITED,
                fullHungerDuringGame,
                naturalRegeneration,
                lightningTargeting,
                commandBlockAppearance
        );
    }

    /**
     * Two steps: the first press saves and sends PREPARE; once preparation was requested and all
     * players are ready, the next press sends START and calls m_7379_ without saving again.
     */
    private void saveAndStart() {
        if (view.preparationRequested() && view.allReady()) {
            ModNetworking.sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action.START);
            m_7379_();
            return;
        }
        saveOptions();
        ModNetworking.sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action.PREPARE);
    }

    private void chooseExternalPreset() {
        String selectedFile;
        // The filter strings are allocated on the LWJGL stack and freed when the try block ends,
        // after the blocking dialog has returned.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.json")).flip();
            selectedFile = TinyFileDialogs.tinyfd_openFileDialog(
                    Component.m_237115_("screen.mdws.multiplayer.load_config").getString(),
                    "",
                    filters,
                    "JSON",
                    false
            );
        }
        // A null or blank path means the dialog was cancelled.
        if (selectedFile == null || selectedFile.isBlank()) {
            return;
        }
        // The file is read on a background task; the fields are changed only inside
        // f_96541_.execute so widget updates happen through that executor. Read or parse failures
        // are caught and dropped, leaving the screen unchanged.
        CompletableFuture.runAsync(() -> {
            try {
                StormEscapePresetStorage.MultiplayerPreset preset = StormEscapePresetStorage.loadMultiplayerFile(Paths.get(selectedFile));
                f_96541_.execute(() -> {
                    // The mode is set before the rules are applied, since applyExternalPreset
                    // sanitizes the revive limit and the escape mode against it.
                    mode = sanitizeMode(preset.mode());
                    huntersImmuneToWitherSickness = preset.huntersImmuneToWitherSickness();
                    applyExternalPreset(preset.rules());
                    saveOptions();
                    refreshPanelWidgets();
                });
            } catch (IOException | RuntimeException ignored) {
            }
        });
    }

    private void saveExternalPreset() {
        String selectedFile;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8("*.json")).flip();
            selectedFile = TinyFileDialogs.tinyfd_saveFileDialog(
                    Component.m_237115_("screen.mdws.multiplayer.save_config").getString(),
                    "mdws-multiplayer-preset.json",
                    filters,
                    "JSON"
            );
        }
        if (selectedFile == null || selectedFile.isBlank()) {
            return;
        }
        // Rules this screen does not edit are written with fixed values: the NORMAL multiplier,
        // false flags, OFF pursuit, empty maps and default skill cards. The classic appearance is
        // saved, not the HARD-derived one.
        StormEscapePreset preset = new StormEscapePreset(
                escapeMode,
                formidibombSkipsFakeDeath,
                invulnerabilityTime,
                witherStormAbsorbsDiamondTierBlocks,
                gameDifficulty,
                reviveLimit,
                fullHungerDuringGame,
                naturalRegeneration,
                StormExperienceMultiplier.NORMAL,
                false,
                false,
                false,
                lightningTargeting,
                classicCommandBlockAppearance,
                false,
                false,
                StormPursuitSpeed.OFF,
                false,
                false,
                Map.of(),
                Map.of(),
                SymbiontSkillCard.defaults(),
                false,
                CommandBlockFifthHitSkillCard.defaults()
        );
        CompletableFuture.runAsync(() -> {
            try {
                StormEscapePresetStorage.saveMultiplayerFile(Paths.get(selectedFile), preset, mode, huntersImmuneToWitherSickness);
            } catch (IOException | RuntimeException ignored) {
            }
        });
    }

    /**
     * The invulnerability time goes through invulnerabilityBySeconds, so an unknown seconds value
     * becomes FIFTY_SECONDS. The revive limit is sanitized against the mode already in place. Both
     * revive fields take the same value. The points, and the HARD appearance made from them, are
     * computed again from the loaded values.
     */
    private void applyExternalPreset(StormEscapePreset preset) {
        escapeMode = preset.mode();
        // In the storm-avatar mode a loaded HARD escape mode is turned back into CLASSIC right
        // away.
        enforceAvatarClassicMode();
        formidibombSkipsFakeDeath = preset.formidibombSkipsFakeDeath();
        invulnerabilityTime = invulnerabilityBySeconds(preset.invulnerabilityTime().seconds());
        witherStormAbsorbsDiamondTierBlocks = preset.witherStormAbsorbsDiamondTierBlocks();
        gameDifficulty = preset.gameDifficulty();
        reviveLimit = sanitizeReviveLimit(preset.reviveLimit());
        nonExtremeReviveLimit = reviveLimit;
        fullHungerDuringGame = preset.fullHungerDuringGame();
        naturalRegeneration = preset.naturalRegeneration();
        lightningTargeting = preset.lightningTargeting();
        classicCommandBlockAppearance = preset.classicCommandBlockAppearance();
        // The appearance starts as the classic choice; updateStormPoints then replaces it when the
        // loaded escape mode is HARD.
        commandBlockAppearance = classicCommandBlockAppearance;
        updateStormPoints();
    }

    private void saveAndClose() {
        saveOptions();
        m_7379_();
    }

    /**
     * Lines are 11 pixels apart, and the returned Y lies below the last line so text can be
     * stacked. For example, 3 lines from Y 200 return 233.
     */
    private int renderWrappedText(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, width)) {
            graphics.m_280648_(f_96547_, line, x, y, color);
            y += 11;
        }
        return y;
    }

    private void renderCondition(GuiGraphics graphics, Component label, int contentY, int color) {
        // The 6 pixel drop lines a label up with the 20 pixel control beside it, and the label
        // width keeps it left of the control.
        renderWrappedText(graphics, label, getColumnX(), getScrolledRuleY(contentY) + 6, getLabelWidth(), color);
    }

    private void renderRuleContent(GuiGraphics graphics) {
        int right = getColumnX();
        int textWidth = getRuleTextWidth();
        // Everything drawn between m_280588_ and m_280618_ is placed with getScrolledRuleY, inside
        // the viewport rectangle passed here.
        graphics.m_280588_(right, RULE_VIEWPORT_TOP, right + getColumnWidth(), getRuleViewportBottom());

        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.section.common_rules"), right, getScrolledRuleY(GENERAL_SECTION_Y), 0xFFD700);
        renderCondition(graphics, Component.m_237115_("screen.mdws.multiplayer.condition.escape_mode"), ESCAPE_MODE_Y, 0xFFFFFF);
        renderWrappedText(graphics, Component.m_237115_("screen.mdws.storm_escape.mode.classic.initial_conditions"), right, getScrolledRuleY(CLASSIC_INITIAL_CONDITIONS_Y), textWidth, 0xA0A0A0);
        renderWrappedText(graphics, Component.m_237115_("screen.mdws.multiplayer.server_ore_rules_locked"), right, getScrolledRuleY(SERVER_ORE_RULES_Y), textWidth, 0x8080FF);

        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.formidibomb_skips_fake_death"), FORMIDIBOMB_Y, 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.invulnerability_time"), INVULNERABILITY_Y, 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.absorb_diamond_tier_blocks"), ABSORB_DIAMOND_TIER_BLOCKS_Y, 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.game_difficulty"), GAME_DIFFICULTY_Y, 0xFFFFFF);
        // The revive label is gray in the same cases where its button is inactive.
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.revive_limit"), REVIVE_LIMIT_Y, gameDifficulty.isHardcore() || !mode.usesReviveLimit() ? 0xA0A0A0 : 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.full_hunger_during_game"), FULL_HUNGER_Y, 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.natural_regeneration"), NATURAL_REGENERATION_Y, 0xFFFFFF);
        renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.lightning"), LIGHTNING_Y, 0xFFFFFF);
        // The appearance label is left out in the storm-avatar mode, where layout hides its
        // control.
        if (!isStormAvatarMode()) {
            renderCondition(graphics, Component.m_237115_("screen.mdws.storm_escape.condition.command_block_appearance"), COMMAND_BLOCK_APPEARANCE_Y, 0xA0A0A0);
        }
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.storm_escape.section.hard_mode"), right + getColumnWidth() / 2, getScrolledRuleY(HARD_MODE_SECTION_Y), 0xFFD700);
        renderWrappedText(graphics, Component.m_237115_("screen.mdws.storm_escape.mode.hard.initial_conditions"), right, getScrolledRuleY(HARD_INITIAL_CONDITIONS_Y), textWidth, 0xA0A0A0);

        // Escape modes show one rules text; hunter modes show the hunter rules and, for the
        // variant, an extra block stacked 6 pixels under the returned Y.
        if (mode.isEscapeMode()) {
            graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.section.multiplayer_rules"), right, getScrolledRuleY(MODE_SPECIFIC_SECTION_Y), 0xFFD700);
            renderWrappedText(graphics, Component.m_237115_(mode.isNonLeaderEscape() ? "screen.mdws.multiplayer.rules.non_leader_escape" : "screen.mdws.multiplayer.rules.leader_escape"), right, getScrolledRuleY(MODE_SPECIFIC_SECTION_Y + 20), textWidth, 0xC0C0C0);
        } else {
            graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.section.hunter_initial_rules"), right, getScrolledRuleY(MODE_SPECIFIC_SECTION_Y), 0xFFD700);
            int y = renderWrappedText(graphics, Component.m_237115_("screen.mdws.multiplayer.rules.hunter"), right, getScrolledRuleY(MODE_SPECIFIC_SECTION_Y + 20), textWidth, 0xC0C0C0);
            if (mode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) {
                y += 6;
                renderWrappedText(graphics, Component.m_237115_("screen.mdws.multiplayer.rules.hunter_variant"), right, y, textWidth, 0xA0A0A0);
            }
            // The hunter conditions heading uses a fixed content Y, so it does not move with the
            // length of the wrapped text above it.
            graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.section.hunter_conditions"), right, getScrolledRuleY(HUNTER_CONDITION_SECTION_Y), 0xFFD700);
            renderWrappedText(graphics, Component.m_237115_("screen.mdws.multiplayer.condition.hunter_immunity"), right, getScrolledRuleY(HUNTER_CONDITION_SECTION_Y + 30), getLabelWidth(), 0xFFFFFF);
        }
        graphics.m_280618_();
    }

    private void renderScrollBar(GuiGraphics graphics) {
        // No track or thumb is drawn when the content fits.
        if (getMaxScrollAmount() <= 0) {
            return;
        }
        int x = getScrollBarX();
        graphics.m_280509_(x, RULE_VIEWPORT_TOP, x + SCROLLBAR_WIDTH, getRuleViewportBottom(), Integer.MIN_VALUE);
        int thumbY = getScrollBarThumbY();
        graphics.m_280509_(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + getScrollBarThumbHeight(), -5592406);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left press over the bar starts a drag and jumps the thumb to the cursor; other clicks
        // go to the parent handler.
        if (button == 0 && isOverScrollBar(mouseX, mouseY)) {
            draggingScrollBar = true;
            scrollBarToMouse(mouseY);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void renderPlayerContent(GuiGraphics graphics) {
        int columnX = getColumnX();
        int textWidth = getRuleTextWidth();
        graphics.m_280588_(columnX, RULE_VIEWPORT_TOP, columnX + getColumnWidth(), getRuleViewportBottom());
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.section.players"), columnX, getScrolledRuleY(GENERAL_SECTION_Y), 0xFFD700);
        renderWrappedText(graphics, Component.m_237115_("screen.mdws.multiplayer.players.hint"), columnX, getScrolledRuleY(14), textWidth, 0xA0A0A0);

        int index = 0;
        for (MultiplayerLobbyView.PlayerEntry entry : view.players()) {
            // Text rows sit 6 pixels below the row's content Y, in line with the role button of
            // the same row.
            int rowY = getScrolledRuleY(PLAYER_LIST_START_Y + index * PLAYER_ROW_HEIGHT) + 6;
            String marker = entry.id().equals(view.selfId()) ? "▶ " : "- ";
            // Spectators and the leader do not need to be ready; the ready or not-ready text is
            // added only while preparation is requested.
            boolean requiresReady = entry.role() != MultiplayerPlayerRole.SPECTATOR && !entry.id().equals(view.leaderId());
            String readiness = view.preparationRequested() && requiresReady
                    ? entry.ready()
                    ? "  ✓ " + Component.m_237115_("screen.mdws.multiplayer.ready").getString()
                    : "  … " + Component.m_237115_("screen.mdws.multiplayer.not_ready").getString()
                    : "";
            renderWrappedText(graphics, Component.m_237113_(marker + entry.name() + readiness),
                    columnX,
                    rowY,
                    getPlayerNameWidth(),
                    entry.ready() && requiresReady ? 0x55FF55 : 0xFFFFFF);
            index++;
        }
        graphics.m_280618_();
    }

    /**
     * The hint follows the mode: the leader-escape text, the non-leader text, or the hunter text
     * for every other mode.
     */
    private Component normalRoleHint() {
        if (mode.isLeaderEscape()) {
            return Component.m_237115_("screen.mdws.multiplayer.role.normal.hint.leader");
        }
        if (mode.isNonLeaderEscape()) {
            return Component.m_237115_("screen.mdws.multiplayer.role.normal.hint.non_leader");
        }
        return Component.m_237115_("screen.mdws.multiplayer.role.normal.hint.hunter");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, TITLE_Y, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.info"), this.f_96543_ / 2, INFO_Y, 0xA0A0A0);
        // The storm points total appears at the top right only on the rules tab.
        if (tab == 0) {
            Component points = Component.m_237110_("screen.mdws.storm_escape.points", stormPoints);
            graphics.m_280430_(this.f_96547_, points, this.f_96543_ - this.f_96547_.m_92852_(points) - 12, 12, 0xFFD700);
        }
        if (tab == 0) {
            if (!stormAvatarMorphAvailable) {
                graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.storm_avatar.requires_morph"), this.f_96543_ / 2, HEADER_Y + 22, 0xE05252);
            }
        } else {
            // The players tab header joins leader, state, player count and the NORMAL role hint
            // into one line with separators.
            Component summary = Component.m_237113_(Component.m_237110_("screen.mdws.multiplayer.leader", view.leaderName()).getString()
                    + "  |  " + Component.m_237110_("screen.mdws.multiplayer.state", Component.m_237115_(view.started() ? "command.mdws.multiplayer.state.started" : "command.mdws.multiplayer.state.waiting")).getString()
                    + "  |  " + Component.m_237110_("screen.mdws.multiplayer.players", view.players().size()).getString()
                    + "  |  " + normalRoleHint().getString());
            graphics.m_280653_(this.f_96547_, summary, this.f_96543_ / 2, HEADER_Y + 6, 0xC0C0C0);
        }
        // Layout runs every frame before drawing so the widget positions follow the current scroll
        // and window size.
        layoutScrollableWidgets();
        if (tab == 0) {
            renderRuleContent(graphics);
        } else {
            renderPlayerContent(graphics);
        }
        // Viewers of a lobby that has not started see a view-only notice above the footer.
        if (!view.started() && !view.canEdit()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.multiplayer.view_only"), this.f_96543_ / 2, this.f_96544_ - 52, 0xA0A0A0);
        }
        // Widgets are drawn by the parent after the content, and the scrollbar is drawn last so it
        // sits on top.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderScrollBar(graphics);
    }
}
