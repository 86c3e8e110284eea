/*
 * Lets the player choose a practice mode and its skill cards before a world is created. The
 * constructor copies the mode, symbiont cards, command block skill toggle and command block cards
 * out of the parent CreateWorldScreen. The parent must implement both PracticeModeStateHolder and
 * StormEscapeStateHolder, or the casts throw. Widgets and child selection screens edit only these
 * local copies. startPractice alone writes them back, while m_7379_ returns to the parent without
 * them. updateAvailability reruns after each mode or toggle change to keep the mode-specific
 * buttons in step.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;
import github.com.gengyoubo.mdws.mixin.CreateWorldScreenAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class PracticeOptionsScreen extends Screen {
    private static final Component TITLE = Component.m_237115_("screen.mdws.practice.title");
    private static final Component INFO = Component.m_237115_("screen.mdws.practice.info");
    private static final Component START = Component.m_237115_("screen.mdws.practice.start");

    private final CreateWorldScreen parent;
    private PracticeMode mode;
    /**
     * These are working copies of the parent's state. Each list is a fresh ArrayList that
     * child-screen callbacks replace without touching the parent.
     */
    private List<SymbiontSkillCard> symbiontSkillCards;
    private boolean commandBlockFifthHitSkillsEnabled;
    private List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards;
    private Button startButton;
    private Button symbiontSkillsButton;
    private CycleButton<Boolean> commandBlockSkillsEnabledButton;
    private Button commandBlockSkillsButton;

    public PracticeOptionsScreen(CreateWorldScreen parent) {
        super(TITLE);
        this.parent = parent;
        this.mode = ((PracticeModeStateHolder) parent).mdws$getPracticeMode();
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(
            ((StormEscapeStateHolder) parent).mdws$getSymbiontSkillCards()
        ));
        this.commandBlockFifthHitSkillsEnabled = ((StormEscapeStateHolder) parent).mdws$areCommandBlockFifthHitSkillsEnabled();
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(
            ((StormEscapeStateHolder) parent).mdws$getCommandBlockFifthHitSkillCards()
        ));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // The mode selector's callback stores the new mode and reruns updateAvailability at once,
        // so the buttons below switch with it.
        this.m_142416_(
            CycleButton.m_168894_(PracticeMode::displayName)
                .m_168961_(PracticeMode.values())
                .m_168948_(this.mode)
                .m_168929_()
                .m_168936_(centerX - 105, centerY - 20, 210, 20, Component.m_237119_(), (button, value) -> {
                    this.mode = value;
                    this.updateAvailability();
                })
        );

        // symbiontSkillsButton and commandBlockSkillsEnabledButton share the position at centerY +
        // 4. updateAvailability sets f_93624_ and f_93623_ true for at most one of them, the one
        // matching the mode.
        this.symbiontSkillsButton = this.m_142416_(
            Button.m_253074_(this.symbiontSkillsButtonMessage(), button -> this.configureSymbiontSkills())
                .m_252987_(centerX - 105, centerY + 4, 210, 20)
                .m_253136_()
        );

        this.commandBlockSkillsEnabledButton = this.m_142416_(
            CycleButton.m_168916_(this.commandBlockFifthHitSkillsEnabled)
                .m_168929_()
                .m_168936_(
                    centerX - 105,
                    centerY + 4,
                    100,
                    20,
                    Component.m_237115_("screen.mdws.command_block_fifth_hit_skills.enabled"),
                    (button, value) -> {
                        this.commandBlockFifthHitSkillsEnabled = value;
                        this.updateAvailability();
                    }
                )
        );

        this.commandBlockSkillsButton = this.m_142416_(
            Button.m_253074_(this.commandBlockSkillsButtonMessage(), button -> this.configureCommandBlockSkills())
                .m_252987_(centerX + 5, centerY + 4, 100, 20)
                .m_253136_()
        );

        this.startButton = this.m_142416_(
            Button.m_253074_(START, button -> this.startPractice()).m_252987_(centerX - 105, centerY + 32, 100, 20).m_253136_()
        );
        this.m_142416_(
            Button.m_253074_(CommonComponents.f_130656_, button -> this.m_7379_())
                .m_252987_(centerX + 5, centerY + 32, 100, 20)
                .m_253136_()
        );

        // This runs after all four button fields are assigned, so every branch of
        // updateAvailability applies to the initial mode.
        this.updateAvailability();
    }

    private void updateAvailability() {
        // Each block is null-checked, so a field not yet assigned is simply skipped.
        if (this.startButton != null) {
            this.startButton.f_93623_ = this.mode.isAvailable();
            this.startButton.m_257544_(this.mode.isAvailable()
                ? null
                : Tooltip.m_257550_(Component.m_237115_("screen.mdws.practice.unavailable")));
        }
        if (this.symbiontSkillsButton != null) {
            boolean visible = this.mode == PracticeMode.SYMBIONT_BATTLE;
            this.symbiontSkillsButton.f_93624_ = visible;
            this.symbiontSkillsButton.f_93623_ = visible;
        }
        boolean commandBlockMode = this.mode == PracticeMode.COMMAND_BLOCK_BATTLE;
        if (this.commandBlockSkillsEnabledButton != null) {
            this.commandBlockSkillsEnabledButton.f_93624_ = commandBlockMode;
            this.commandBlockSkillsEnabledButton.f_93623_ = commandBlockMode;
        }
        if (this.commandBlockSkillsButton != null) {
            this.commandBlockSkillsButton.f_93624_ = commandBlockMode;
            // The configure button's f_93624_ follows the mode alone, but its f_93623_ also needs
            // the toggle, so turning the toggle off leaves the button in place with f_93623_
            // false.
            this.commandBlockSkillsButton.f_93623_ = commandBlockMode && this.commandBlockFifthHitSkillsEnabled;
        }
    }

    private void configureSymbiontSkills() {
        // The mode is checked again, so the child screen opens only in symbiont mode, whatever the
        // button's state.
        if (this.mode != PracticeMode.SYMBIONT_BATTLE) {
            return;
        }
        ((Minecraft) Objects.requireNonNull(this.f_96541_)).m_91152_(new SymbiontSkillSelectionScreen(
            this,
            this.symbiontSkillCards,
            cards -> {
                // The callback normalizes the returned list into a new ArrayList and resets the
                // button text, because that text is computed once and stored.
                this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
                if (this.symbiontSkillsButton != null) {
                    this.symbiontSkillsButton.m_93666_(this.symbiontSkillsButtonMessage());
                }
            }
        ));
    }

    private Component symbiontSkillsButtonMessage() {
        // The label shows the card total relative to 21: totals of 24, 21 and 18 show +3, +0 and
        // -3.
        int delta = this.symbiontSkillCards.stream().mapToInt(SymbiontSkillCard::points).sum() - 21;
        return Component.m_237110_(
            "screen.mdws.symbiont_skills.configure",
            delta >= 0 ? "+" + delta : Integer.toString(delta)
        );
    }

    private void configureCommandBlockSkills() {
        // The screen opens only when both the mode and the toggle allow it, matching the f_93623_
        // rule in updateAvailability.
        if (this.mode != PracticeMode.COMMAND_BLOCK_BATTLE || !this.commandBlockFifthHitSkillsEnabled) {
            return;
        }
        ((Minecraft) Objects.requireNonNull(this.f_96541_)).m_91152_(new CommandBlockFifthHitSkillSelectionScreen(
            this,
            this.commandBlockFifthHitSkillCards,
            cards -> {
                this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(cards));
                if (this.commandBlockSkillsButton != null) {
                    this.commandBlockSkillsButton.m_93666_(this.commandBlockSkillsButtonMessage());
                }
            }
        ));
    }

    private Component commandBlockSkillsButtonMessage() {
        // Unlike the symbiont label, this one shows the raw total with a + prefix: cards worth 2
        // and 3 show +5.
        int points = this.commandBlockFifthHitSkillCards.stream().mapToInt(CommandBlockFifthHitSkillCard::points).sum();
        return Component.m_237110_(
            "screen.mdws.command_block_fifth_hit_skills.configure",
            "+" + points
        );
    }

    private void startPractice() {
        if (!this.mode.isAvailable()) {
            return;
        }

        // Every value is written to the parent before control returns to it, so the parent already
        // holds them when mdws$startWorldCreation is called.
        PracticeModeStateHolder state = (PracticeModeStateHolder) this.parent;
        state.mdws$setPracticeMode(this.mode);
        ((StormEscapeStateHolder) this.parent).mdws$setSymbiontSkillCards(this.symbiontSkillCards);
        ((StormEscapeStateHolder) this.parent).mdws$setCommandBlockFifthHitSkillsEnabled(this.commandBlockFifthHitSkillsEnabled);
        ((StormEscapeStateHolder) this.parent).mdws$setCommandBlockFifthHitSkillCards(this.commandBlockFifthHitSkillCards);
        // Enabling practice here also sets the storm escape flag to false.
        state.mdws$setPracticeEnabled(true);
        ((StormEscapeStateHolder) this.parent).mdws$setStormEscapeEnabled(false);
        // The game mode is set to SURVIVAL through m_267748_, regardless of what was picked on the
        // parent screen.
        this.parent.m_267748_().m_267616_(WorldCreationUiState.SelectedGameMode.SURVIVAL);
        ((Minecraft) Objects.requireNonNull(this.f_96541_)).m_91152_(this.parent);
        ((CreateWorldScreenAccessor) this.parent).mdws$startWorldCreation();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, this.f_96544_ / 2 - 70, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, INFO, this.f_96543_ / 2, this.f_96544_ / 2 - 48, 0xA0A0A0);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // This only switches back to the parent; nothing edited here reaches it unless
        // startPractice ran.
        Minecraft.m_91087_().m_91152_(this.parent);
    }
}
