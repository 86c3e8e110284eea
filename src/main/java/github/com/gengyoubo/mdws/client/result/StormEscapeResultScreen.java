/*
 * Shows the end-of-run result in a centred, bordered panel with two pages: an overview of stats,
 * the command block icon and a scrollable, word-wrapped list of conditions, and, when performance
 * data is available, a page of category scores with a four-axis radar chart. Initialisation resets
 * the page and scroll state and adds the buttons. Rendering and mouse-scroll handling each
 * recompute the panel geometry from the screen size, so their condition-area bounds must stay in
 * step.
 */
package github.com.gengyoubo.mdws.client.result;

import github.com.gengyoubo.mdws.common.result.StormEscapePerformance;
import github.com.gengyoubo.mdws.common.result.StormEscapeResult;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public final class StormEscapeResultScreen extends Screen {
    private static final int PANEL_COLOR = 0xD0101010;
    private static final int PANEL_BORDER_COLOR = 0xFF6A6A6A;
    private static final int PRIMARY_TEXT_COLOR = 0xFFF0F0F0;
    private static final int SECONDARY_TEXT_COLOR = 0xFFB0B0B0;
    private static final int SCROLLBAR_WIDTH = 5;

    private final StormEscapeResult result;
    /**
     * Pixel offset into the wrapped condition list; it is clamped to 0..maxScroll on every render
     * and every scroll event.
     */
    private int conditionScroll;
    /**
     * Only shows the performance page when performance data is also available; render checks both.
     */
    private boolean performancePage;
    /**
     * Assigned only when performance data is available; otherwise it stays null.
     */
    private Button pageButton;

    public StormEscapeResultScreen(StormEscapeResult result) {
        super(Component.m_237115_("screen.mdws.result.title"));
        this.result = result;
    }

    /**
     * Runs again on every re-initialisation, such as a resize, so the page and scroll are reset
     * each time. With performance data, the 120-wide done button starts at width/2 + 8 and the
     * 128-wide page button spans width/2 - 128 to width/2, which leaves an 8px gap. Without it,
     * the done button is centred at width/2 - 60. Both sit 30px above the panel bottom.
     */
    @Override
    protected void m_7856_() {
        this.conditionScroll = 0;
        this.performancePage = false;
        int panelHeight = this.getPanelHeight();
        int panelTop = (this.f_96544_ - panelHeight) / 2;
        Component buttonText = this.result.exitGame()
                ? Component.m_237115_("screen.mdws.result.quit_game")
                : CommonComponents.f_130655_;
        int doneX = this.result.performance().available() ? this.f_96543_ / 2 + 8 : this.f_96543_ / 2 - 60;
        this.m_142416_(Button.m_253074_(buttonText, button -> {
            if (this.result.exitGame()) {
                this.exitGame();
            } else {
                this.m_7379_();
            }
        }).m_252987_(doneX, panelTop + panelHeight - 30, 120, 20).m_253136_());
        if (this.result.performance().available()) {
            // Toggling returns the list to the top and relabels the button from the new page
            // state.
            this.pageButton = this.m_142416_(Button.m_253074_(this.pageButtonText(), button -> {
                this.performancePage = !this.performancePage;
                this.conditionScroll = 0;
                button.m_93666_(this.pageButtonText());
            }).m_252987_(this.f_96543_ / 2 - 128, panelTop + panelHeight - 30, 128, 20).m_253136_());
        }
    }

    /**
     * Fills the panel and draws a 1px border from four thin rectangles, then the performance page
     * or the overview; super is called last in each branch so the buttons draw over the panel.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int panelWidth = this.getPanelWidth();
        int panelHeight = this.getPanelHeight();
        int left = (this.f_96543_ - panelWidth) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;
        int right = left + panelWidth;
        int bottom = top + panelHeight;
        graphics.m_280509_(left, top, right, bottom, PANEL_COLOR);
        graphics.m_280509_(left, top, right, top + 1, PANEL_BORDER_COLOR);
        graphics.m_280509_(left, bottom - 1, right, bottom, PANEL_BORDER_COLOR);
        graphics.m_280509_(left, top, left + 1, bottom, PANEL_BORDER_COLOR);
        graphics.m_280509_(right - 1, top, right, bottom, PANEL_BORDER_COLOR);

        if (this.performancePage && this.result.performance().available()) {
            this.renderPerformancePage(graphics, top);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.title"), this.f_96543_ / 2, top + 12, PRIMARY_TEXT_COLOR);
        // The icon comes from displayBlock(0) and is drawn 16px wide, centred at width/2 - 8.
        ItemStack commandBlock = new ItemStack(this.result.commandBlockAppearance().displayBlock(0));
        graphics.m_280480_(commandBlock, this.f_96543_ / 2 - 8, top + 30);

        graphics.m_280653_(this.f_96547_, this.result.type().title(), this.f_96543_ / 2, top + 51, this.result.type().color());
        graphics.m_280653_(this.f_96547_, this.result.type().summary(), this.f_96543_ / 2, top + 65, SECONDARY_TEXT_COLOR);

        int contentLeft = left + 20;
        int contentRightColumn = this.f_96543_ / 2 + 20;
        // Two-column stats grid, rows 14px apart, starting 88px below the panel top.
        int statsY = top + 88;
        this.drawField(graphics, "screen.mdws.result.field.mode",
                Component.m_237115_(this.result.hardMode() ? "screen.mdws.storm_escape.mode.hard.short" : "screen.mdws.storm_escape.mode.classic.short"),
                contentLeft, statsY);
        this.drawField(graphics, "screen.mdws.result.field.duration", Component.m_237113_(formatDuration(this.result.durationTicks())),
                contentRightColumn, statsY);
        this.drawField(graphics, "screen.mdws.result.field.command_block", this.result.commandBlockAppearance().displayName(), contentLeft, statsY + 14);
        this.drawField(graphics, "screen.mdws.result.field.points", Component.m_237113_(Integer.toString(this.result.stormPoints())), contentRightColumn, statsY + 14);
        this.drawField(graphics, "screen.mdws.result.field.difficulty", this.result.gameDifficulty().displayName(), contentLeft, statsY + 28);
        // A negative death count leaves the deaths field out.
        if (this.result.deathCount() >= 0) {
            this.drawField(graphics, "screen.mdws.result.field.deaths", Component.m_237113_(Integer.toString(this.result.deathCount())), contentRightColumn, statsY + 28);
        }

        // These offsets (separator at statsY + 47, list at separator + 24, list bottom 40px above
        // the panel edge) are repeated in m_6050_; change both together.
        int separatorY = statsY + 47;
        graphics.m_280509_(left + 16, separatorY, right - 16, separatorY + 1, 0xFF505050);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.conditions"), this.f_96543_ / 2, separatorY + 8, 0xFFE0C35A);

        int conditionY = separatorY + 24;
        int conditionBottom = bottom - 40;
        int conditionLeft = contentLeft + 4;
        // The wrap width leaves 24px on each side and must match the width used in
        // getMaxConditionScroll, or scrolling would be sized for different line breaks.
        int conditionWidth = panelWidth - 48;
        if (this.result.conditions().isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.no_conditions"), this.f_96543_ / 2, conditionY, SECONDARY_TEXT_COLOR);
        } else {
            int maxScroll = this.getMaxConditionScroll(panelWidth, conditionY, conditionBottom);
            // Re-clamped every frame because the bound depends on the panel size, which a resize
            // can shrink.
            this.conditionScroll = Mth.m_14045_(this.conditionScroll, 0, maxScroll);
            int drawY = conditionY - this.conditionScroll;
            // Limits drawing to the list rectangle until the matching m_280618_ call after the
            // loop.
            graphics.m_280588_(left + 16, conditionY, right - 16, conditionBottom);
            for (Component condition : this.result.conditions()) {
                List<FormattedCharSequence> lines = this.f_96547_.m_92923_(condition, conditionWidth);
                for (FormattedCharSequence line : lines) {
                    // Lines wholly above or below the window are skipped; each line advances by
                    // the font line height plus 2px, the same step used to size the content.
                    if (drawY + this.f_96547_.f_92714_ >= conditionY && drawY <= conditionBottom) {
                        graphics.m_280649_(this.f_96547_, line, conditionLeft, drawY, SECONDARY_TEXT_COLOR, false);
                    }
                    drawY += this.f_96547_.f_92714_ + 2;
                }
            }
            graphics.m_280618_();
            // The bar sits 22px in from the panel's right edge.
            this.renderConditionScrollBar(graphics, right - 22, conditionY, conditionBottom, maxScroll);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws nothing when there is nothing to scroll, which also avoids dividing by zero below. The
     * thumb height is in proportion to the visible share but at least 18px. Example: visible
     * height 200 and maxScroll 100 give a thumb of 200*200/300 = 133; at scroll 50 its top is top
     * + 67*50/100 = top + 33.
     */
    private void renderConditionScrollBar(GuiGraphics graphics, int x, int top, int bottom, int maxScroll) {
        if (maxScroll <= 0) {
            return;
        }
        graphics.m_280509_(x, top, x + SCROLLBAR_WIDTH, bottom, 0x66000000);
        int height = bottom - top;
        int thumbHeight = Math.max(18, height * height / (height + maxScroll));
        int thumbY = top + (height - thumbHeight) * this.conditionScroll / maxScroll;
        graphics.m_280509_(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    /**
     * Adds up the wrapped line count times (line height + 2) over all conditions and subtracts the
     * visible height, never going below zero. Example with line height 9: 30 lines make 330px, so
     * a 200px window gives a maximum of 130.
     */
    private int getMaxConditionScroll(int panelWidth, int conditionTop, int conditionBottom) {
        int contentHeight = 0;
        int conditionWidth = panelWidth - 48;
        for (Component condition : this.result.conditions()) {
            contentHeight += this.f_96547_.m_92923_(condition, conditionWidth).size() * (this.f_96547_.f_92714_ + 2);
        }
        return Math.max(0, contentHeight - (conditionBottom - conditionTop));
    }

    /**
     * On the overview, a wheel event inside the list's vertical band moves the list 18px per
     * event; only the sign of delta counts, and a positive delta moves toward the top. The
     * horizontal position is not checked. Events outside the band, and all events on the
     * performance page, go to super.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int panelWidth = this.getPanelWidth();
        int panelHeight = this.getPanelHeight();
        int top = (this.f_96544_ - panelHeight) / 2;
        int statsY = top + 88;
        if (this.performancePage) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        int conditionTop = statsY + 47 + 24;
        int conditionBottom = top + panelHeight - 40;
        if (mouseY >= conditionTop && mouseY <= conditionBottom) {
            this.conditionScroll = Mth.m_14045_(this.conditionScroll - (int) Math.signum(delta) * 18,
                    0, this.getMaxConditionScroll(panelWidth, conditionTop, conditionBottom));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * At most 760 wide, and always 15px clear of each screen edge on narrower screens.
     */
    private int getPanelWidth() {
        return Math.min(760, this.f_96543_ - 30);
    }

    /**
     * Taller limit (550 instead of 430) when performance data is present, also capped at the
     * screen height minus 30.
     */
    private int getPanelHeight() {
        return Math.min(this.result.performance().available() ? 550 : 430, this.f_96544_ - 30);
    }

    private Component pageButtonText() {
        return Component.m_237115_(this.performancePage
                ? "screen.mdws.result.page.overview"
                : "screen.mdws.result.page.performance");
    }

    /**
     * The score column starts 220px left of centre with rows 22px apart; the radar is centred
     * 145px right of centre and 112px below the top, with radius 34.
     */
    private void renderPerformancePage(GuiGraphics graphics, int top) {
        StormEscapePerformance performance = this.result.performance();
        int scoreX = this.f_96543_ / 2 - 220;
        int radarX = this.f_96543_ / 2 + 145;
        int scoreCenter = scoreX + 88;
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.performance"), scoreCenter, top + 42, 0xFFE0C35A);
        this.drawField(graphics, "screen.mdws.result.performance.total", score(performance.total()), scoreX, top + 78);
        this.drawField(graphics, "screen.mdws.result.performance.ranking_score", Component.m_237113_(Integer.toString(performance.weightedTotal())), scoreX, top + 100);
        this.drawField(graphics, "screen.mdws.result.performance.progression", score(performance.progression()), scoreX, top + 122);
        this.drawField(graphics, "screen.mdws.result.performance.combat", score(performance.combat()), scoreX, top + 144);
        this.drawField(graphics, "screen.mdws.result.performance.movement", score(performance.movement()), scoreX, top + 166);
        this.drawField(graphics, "screen.mdws.result.performance.survival", score(performance.survival()), scoreX, top + 188);
        renderPerformanceRadar(graphics, radarX, top + 112, performance, 34);
    }

    /**
     * Label and value pass as two arguments to one translation key, so the translation decides
     * their order and separator.
     */
    private void drawField(GuiGraphics graphics, String labelKey, Component value, int x, int y) {
        graphics.m_280614_(this.f_96547_, Component.m_237110_("screen.mdws.result.field",
                Component.m_237115_(labelKey), value), x, y, PRIMARY_TEXT_COLOR, false);
    }

    @Override
    public boolean m_6913_() {
        return !this.result.exitGame();
    }

    /**
     * Throws if the screen has no client reference. If the client holds f_91073_, m_7462_ is
     * called on it first; then a saving-level message screen is shown, followed by the title
     * screen.
     */
    private void exitGame() {
        if (((Minecraft) Objects.requireNonNull(this.f_96541_)).f_91073_ != null) {
            this.f_96541_.f_91073_.m_7462_();
        }
        this.f_96541_.m_91320_(new GenericDirtMessageScreen(Component.m_237115_("menu.savingLevel")));
        this.f_96541_.m_91152_(new TitleScreen());
    }

    /**
     * Converts ticks at 20 per second to HH:MM:SS, and hours are never wrapped. Example: 75000
     * ticks is 3750s, shown as 01:02:30. A negative input shows 00:00:00, and Locale.ROOT keeps
     * the digits ASCII.
     */
    private static String formatDuration(long durationTicks) {
        long totalSeconds = Math.max(0L, durationTicks / 20L);
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Rounds tenths up: 0 gives 0/10, 1 gives 1/10, 45 gives 5/10 and 99 gives 10/10; 100 or more
     * shows 10+/10.
     */
    private static Component score(int value) {
        if (value >= 100) {
            return Component.m_237113_("10+/10");
        }
        return Component.m_237113_((int) Math.ceil(value / 10.0) + "/10");
    }

    /**
     * Draws three diamond rings at 1/3, 2/3 and the full radius, then joins one point on each
     * axis, with a 3px square at each point. Axis order pairs progression with up, combat with
     * right, survival with down and movement with left. Each point's distance is the value, capped
     * at 100, taken as a share of the radius: with radius 34, combat 50 puts its point 17px right
     * of centre.
     */
    private void renderPerformanceRadar(GuiGraphics graphics, int x, int y, StormEscapePerformance performance, int radius) {
        int[][] axes = {
                {0, -1}, {1, 0}, {0, 1}, {-1, 0}
        };
        int[] values = {
                performance.progression(), performance.combat(), performance.survival(), performance.movement()
        };
        for (int ring = 1; ring <= 3; ring++) {
            int r = radius * ring / 3;
            for (int i = 0; i < 4; i++) {
                // Each ring side joins axis i to axis i+1, wrapping to 0, which closes the
                // diamond.
                line(graphics, x + axes[i][0] * r, y + axes[i][1] * r, x + axes[(i + 1) % 4][0] * r, y + axes[(i + 1) % 4][1] * r, 0xFF666666);
            }
        }
        int[] px = new int[4];
        int[] py = new int[4];
        for (int i = 0; i < 4; i++) {
            int r = radius * Math.min(100, values[i]) / 100;
            px[i] = x + axes[i][0] * r;
            py[i] = y + axes[i][1] * r;
        }
        for (int i = 0; i < 4; i++) {
            line(graphics, px[i], py[i], px[(i + 1) % 4], py[(i + 1) % 4], 0xFF58B8E8);
            graphics.m_280509_(px[i] - 1, py[i] - 1, px[i] + 2, py[i] + 2, 0xFF58B8E8);
        }
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.performance.progression"), x, y - radius - 10, PRIMARY_TEXT_COLOR);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.result.performance.combat"), x + radius + 4, y - this.f_96547_.f_92714_ / 2, PRIMARY_TEXT_COLOR);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.result.performance.survival"), x, y + radius + 3, PRIMARY_TEXT_COLOR);
        // Subtracting the label's width right-aligns it so it ends 4px before the left tip.
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.result.performance.movement"),
                x - radius - this.f_96547_.m_92852_(Component.m_237115_("screen.mdws.result.performance.movement")) - 4, y - this.f_96547_.f_92714_ / 2, PRIMARY_TEXT_COLOR);
    }

    // Bresenham line, drawn one pixel at a time.
    private static void line(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        // dy is kept negative, so err = dx + dy holds the signed error; each step moves x, y or
        // both depending on e, and the loop ends exactly at (x1, y1). Example (0,0) to (3,1): dx
        // 3, dy -1, err 2, which plots (0,0), (1,0), (2,1) and (3,1).
        int dx = Math.abs(x1 - x0);
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        while (true) {
            g.m_280509_(x0, y0, x0 + 1, y0 + 1, color);
            if (x0 == x1 && y0 == y1) {
                return;
            }
            int e = 2 * err;
            if (e >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }
}
