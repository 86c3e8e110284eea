/*
 * Draws a container screen for the pet storm menu: a background, a head image, text lines for the
 * phase, the feed still needed and unlock status, and an enter or leave button. m_181908_ compares
 * the menu's feed count and unlock flags with the values stored on its previous call, and it
 * restarts a countdown when the count rises or a flag turns on. That countdown chooses the happy
 * head in m_7286_. It also drives the rising, fading heart that m_88315_ draws after the
 * superclass render. Button visibility is recomputed from menu state, so m_7856_ must create the
 * buttons before updateButtonVisibility runs.
 */
package github.com.gengyoubo.mdws.client;

import com.mojang.blaze3d.systems.RenderSystem;

import github.com.gengyoubo.mdws.common.menu.PetWitherStormMenu;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class PetWitherStormScreen extends AbstractContainerScreen<PetWitherStormMenu> {
    /**
     * Start value of heartAnimationTicks. The happy head shows for the whole countdown, but
     * renderFeedingHearts only draws the heart for roughly the first 22 counts.
     */
    private static final int HEART_ANIMATION_TICKS = 32;
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("mdws", "textures/gui/pet_wither_storm_general.png");
    private static final ResourceLocation INITIAL_WITHER_HEAD =
            ResourceLocation.fromNamespaceAndPath("mdws", "textures/screens/img_202608252635_86x77.png");
    private static final ResourceLocation WITHER_STORM_HEAD_NORMAL =
            ResourceLocation.fromNamespaceAndPath("mdws", "textures/screens/pet_wither_storm_head_normal.png");
    private static final ResourceLocation WITHER_STORM_HEAD_HAPPY =
            ResourceLocation.fromNamespaceAndPath("mdws", "textures/screens/pet_wither_storm_head_happy.png");
    private static final ResourceLocation GUI_ICONS = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/icons.png");

    private static final int BUTTON_WIDTH = 98;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Both buttons share one position. updateButtonVisibility never shows both at once, because
     * enter needs the menu not to be in internal space and leave needs it to be.
     */
    private static final int ENTER_BUTTON_X = -112;
    private static final int ENTER_BUTTON_Y = 138;
    private static final int LEAVE_BUTTON_X = -112;
    private static final int LEAVE_BUTTON_Y = 138;

    /**
     * The three last* fields hold the menu values seen on the previous m_181908_ call. Only rises
     * compared against them restart the heart countdown.
     */
    private int lastFeedCount;
    private int heartAnimationTicks;
    private boolean lastPhaseSixUnlocked;
    private boolean lastPhaseSevenUnlocked;
    /**
     * Stays false until the first m_181908_ call records a baseline, so values already present
     * when the screen opens do not start the animation.
     */
    private boolean feedCountInitialized;

    private Button enterButton;
    private Button leaveButton;

    public PetWitherStormScreen(PetWitherStormMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These two sizes are also the destination and texture size of the background draw in
        // m_7286_.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The enter button sends the menu's storm id to the server through ModNetworking. The
        // leave button sends no id.
        this.enterButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("button.mdws.pet_wither_storm.enter"),
                button -> ModNetworking.enterPetInternalSpace(this.f_97732_.getStormId())
        ).m_252987_(this.f_97735_ + ENTER_BUTTON_X, this.f_97736_ + ENTER_BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        this.leaveButton = this.m_142416_(Button.m_253074_(
                Component.m_237115_("button.mdws.pet_wither_storm.leave"),
                button -> ModNetworking.leavePetInternalSpace()
        ).m_252987_(this.f_97735_ + LEAVE_BUTTON_X, this.f_97736_ + LEAVE_BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        // Sets the correct visibility before the first frame instead of waiting for the first
        // m_181908_ call.
        this.updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // Entering needs both phase 7 or higher and the phase-seven unlock. Each button gets the
        // same value in both of its flags, so a hidden button is also switched off.
        boolean canEnter = this.f_97732_.getStormPhase() >= 7 && this.f_97732_.isPhaseSevenUnlocked();
        boolean inInternalSpace = this.f_97732_.isInternalSpaceMenu();
        this.enterButton.f_93624_ = canEnter && !inInternalSpace;
        this.enterButton.f_93623_ = canEnter && !inInternalSpace;
        this.leaveButton.f_93624_ = inInternalSpace;
        this.leaveButton.f_93623_ = inInternalSpace;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Passing the panel size as the texture size maps the whole image onto the panel.
        graphics.m_280163_(BACKGROUND, this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
        ResourceLocation headTexture;
        // At phase 0 or 1 the initial head is used even while the countdown runs.
        if (this.f_97732_.getStormPhase() <= 1) {
            headTexture = INITIAL_WITHER_HEAD;
        } else {
            headTexture = this.heartAnimationTicks > 0 ? WITHER_STORM_HEAD_HAPPY : WITHER_STORM_HEAD_NORMAL;
        }
        // Draws the full 86x77 source into a 43x38 box at (117, 17) from the panel origin, which
        // is about half size.
        graphics.m_280411_(headTexture, this.f_97735_ + 117, this.f_97736_ + 17, 43, 38, 0.0F, 0.0F, 86, 77, 86, 77);
        RenderSystem.disableBlend();
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(
                this.f_96547_,
                Component.m_237110_("screen.mdws.pet_wither_storm.current_level", this.f_97732_.getStormPhase()),
                8,
                18,
                4210752,
                false
        );
        int remaining = this.f_97732_.getFeedRemainingForNextPhase();
        // A negative remaining count selects the max-level text instead of a number.
        Component feedText = remaining < 0
                ? Component.m_237115_("screen.mdws.pet_wither_storm.feed_max")
                : Component.m_237110_("screen.mdws.pet_wither_storm.feed_remaining", remaining);
        graphics.m_280614_(this.f_96547_, feedText, 8, 31, 4210752, false);
        if (this.f_97732_.isPhaseSixUnlocked()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.mdws.pet_wither_storm.phase_six_unlocked"), 8, 44, 4210752, false);
        }
        boolean phaseSevenUnlocked = this.f_97732_.isPhaseSevenUnlocked();
        if (phaseSevenUnlocked) {
            // The phase-seven line takes row y=44 on its own. It moves 13 pixels down to 57 when
            // the phase-six line is also drawn.
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.mdws.pet_wither_storm.phase_seven_unlocked"), 8, 44 + (this.f_97732_.isPhaseSixUnlocked() ? 13 : 0), 4210752, false);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        int feedCount = this.f_97732_.getFeedCount();
        boolean phaseSixUnlocked = this.f_97732_.isPhaseSixUnlocked();
        boolean phaseSevenUnlocked = this.f_97732_.isPhaseSevenUnlocked();
        // The first call only stores the baseline. The else branch then compares later calls
        // against it.
        if (!this.feedCountInitialized) {
            this.lastFeedCount = feedCount;
            this.lastPhaseSixUnlocked = phaseSixUnlocked;
            this.lastPhaseSevenUnlocked = phaseSevenUnlocked;
            this.feedCountInitialized = true;
        } else if (feedCount > this.lastFeedCount || (!this.lastPhaseSixUnlocked && phaseSixUnlocked) || (!this.lastPhaseSevenUnlocked && phaseSevenUnlocked)) {
            this.heartAnimationTicks = HEART_ANIMATION_TICKS;
        }
        // Stored on every call, so each change triggers at most once.
        this.lastFeedCount = feedCount;
        this.lastPhaseSixUnlocked = phaseSixUnlocked;
        this.lastPhaseSevenUnlocked = phaseSevenUnlocked;
        // The decrement happens in the same call as a trigger. The counter therefore starts at 31,
        // and the happy head lasts through values 31 down to 1.
        if (this.heartAnimationTicks > 0) {
            this.heartAnimationTicks--;
        }
        this.updateButtonVisibility();
    }

    private void renderFeedingHearts(GuiGraphics graphics, float partialTick) {
        if (this.heartAnimationTicks <= 0) {
            return;
        }
        // Elapsed counts since the restart, smoothed by partialTick. For example, with ticks at 31
        // and partialTick at 0.5, age is 1 + 0.5 = 1.5.
        float age = (HEART_ANIMATION_TICKS - this.heartAnimationTicks) + partialTick;
        if (age > 22.0F) {
            return;
        }

        // The heart rises and fades out over its last six ticks.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Alpha stays at 1 until age 16, then falls linearly to 0 at age 22. For example, age 19
        // gives 3 / 6 = 0.5.
        float alpha = Math.min(1.0F, (22.0F - age) / 6.0F);
        int x = this.f_97735_ + 134;
        // Rises 0.4 pixels per count, so at age 22 the heart is round(8.8) = 9 pixels above its
        // start.
        int y = this.f_97736_ + 18 - Math.round(age * 0.4F);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
        // Draws the 9x9 region at (52, 0) of the icons texture.
        graphics.m_280218_(GUI_ICONS, x, y, 52, 0, 9, 9);
        // Restores full opacity so later drawing in the frame is not faded.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Hearts are drawn after the superclass render so they appear over its output, and
        // m_280072_ runs last.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderFeedingHearts(graphics, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
