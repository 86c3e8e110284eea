/*
 * Edits a list of skill cards and gives onDone a copy when finished, then shows the parent screen
 * again. Three pieces of state change: selectedCards, the drag pair draggedCard and draggedSlot
 * (set on a left press and cleared on release), and scrollAmount for the right column. The right
 * column is rebuilt from selectedCards each time it is read, so a change on the left moves cards
 * between the columns with no extra bookkeeping. Hit tests, drawing and scroll limits all use the
 * same geometry constants, so a click lands on the card that is drawn there.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import github.com.gengyoubo.mdws.client.gui.AbstractScrollableScreen;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The symbiont's card editor: the left column holds the chosen cards in slot order, the right one
 * every unused card, scrolled with the wheel. A card dragged onto a left slot takes it; a chosen
 * card dragged onto another slot swaps with it. Rows are compact so the ten slots fit a 240 high
 * screen: 50 + 10 * 14 = 190.
 */
public final class SymbiontSkillSelectionScreen extends AbstractScrollableScreen {
    private static final int CARD_WIDTH = 150;
    private static final int CARD_HEIGHT = 12;
    private static final int ROW_STEP = 14;
    /**
     * Both columns start their first row here. ROW_STEP minus CARD_HEIGHT leaves a 2 pixel gap
     * between rows, and rowAt counts that gap as no row.
     */
    private static final int LIST_TOP = 50;

    private final Screen parent;
    private final Consumer<List<SymbiontSkillCard>> onDone;
    private final List<SymbiontSkillCard> selectedCards;
    private SymbiontSkillCard draggedCard;
    /**
     * Holds -1 when the dragged card came from the right column or nothing is being dragged.
     * Otherwise it is the card's index in selectedCards.
     */
    private int draggedSlot = -1;
    /**
     * How many pixels the right column is scrolled down. The left column never scrolls.
     */
    private double scrollAmount;

    public SymbiontSkillSelectionScreen(Screen parent, List<SymbiontSkillCard> cards, Consumer<List<SymbiontSkillCard>> onDone) {
        super(Component.m_237115_("screen.mdws.symbiont_skills.title"));
        this.parent = parent;
        // The caller's list goes through SymbiontSkillCard.normalize and is copied into a new
        // ArrayList, so edits here stay local until finish passes a copy back.
        this.selectedCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
        this.onDone = onDone;
    }

    @Override
    protected void m_7856_() {
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.mdws.symbiont_skills.reset"), button -> {
            // Clears the list and refills it with the defaults, keeping the same list object that
            // every other method reads.
            this.selectedCards.clear();
            this.selectedCards.addAll(SymbiontSkillCard.defaults());
        }).m_252987_(this.f_96543_ - 112, 18, 100, 20).m_253136_());
        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.finish())
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20).m_253136_());
    }

    private int leftX() {
        return 12;
    }

    private int rightX() {
        return this.leftX() + CARD_WIDTH + 24;
    }

    private int listBottom() {
        return this.f_96544_ - 36;
    }

    @Override
    protected double getMaxScrollAmount() {
        // This is how far the right column overflows its viewport. Example: with f_96544_ at 240,
        // listBottom is 204 and the viewport is 154 pixels tall; 20 cards take 280 pixels, so the
        // maximum is 126. When all cards fit, the maximum is 0.
        return Math.max(0, this.availableCards().size() * ROW_STEP - (this.listBottom() - LIST_TOP));
    }

    @Override
    protected double getScrollAmount() {
        return this.scrollAmount;
    }

    @Override
    protected void setScrollAmount(double amount) {
        // Each write is clamped to 0..max, so callers such as scrollBarToMouse may pass any value.
        this.scrollAmount = Mth.m_14008_(amount, 0.0D, this.getMaxScrollAmount());
    }

    @Override
    protected boolean isOverScrollViewport(double mouseX, double mouseY) {
        return mouseX >= this.rightX() && mouseX <= this.rightX() + CARD_WIDTH && mouseY >= LIST_TOP && mouseY <= this.listBottom();
    }

    @Override
    protected void scrollBarToMouse(double mouseY) {
        // Maps the pointer's position in the viewport linearly onto the scroll range. At LIST_TOP
        // this gives 0, at listBottom it gives the maximum, and halfway gives half the maximum;
        // values outside are clamped.
        this.setScrollAmount((mouseY - LIST_TOP) / (this.listBottom() - LIST_TOP) * this.getMaxScrollAmount());
    }

    /**
     * Cards of the default set first, then the others, each in its enum order.
     */
    private List<SymbiontSkillCard> availableCards() {
        // The set is seeded with the defaults so they come first. LinkedHashSet keeps insertion
        // order and ignores cards that are added again.
        LinkedHashSet<SymbiontSkillCard> pool = new LinkedHashSet<>(SymbiontSkillCard.defaults());
        pool.addAll(SymbiontSkillCard.availableCards());
        pool.removeAll(this.selectedCards);
        // The result cannot be modified. Since it is rebuilt on every call, sizes and indexes
        // follow selectedCards as it is now.
        return List.copyOf(pool);
    }

    /**
     * The row under the pointer in a column starting at x and scrolled by offset, or -1 outside
     * it or in a row gap.
     */
    private int rowAt(int x, int offset, double mouseX, double mouseY) {
        // offset moves y into content coordinates. The bounds test still uses the raw mouseY, so
        // the top edge is the viewport's top, not the content's top.
        double y = mouseY + offset;
        if (mouseX < x || mouseX > x + CARD_WIDTH || mouseY < LIST_TOP) {
            return -1;
        }
        // Example: with offset 0 and mouseY 77, y - LIST_TOP is 27, so row is 1. That card spans
        // 64..76, so 77 falls in the gap and the method returns -1.
        int row = (int) ((y - LIST_TOP) / ROW_STEP);
        return y > LIST_TOP + row * ROW_STEP + CARD_HEIGHT ? -1 : row;
    }

    private int selectedSlotAt(double mouseX, double mouseY) {
        int slot = this.rowAt(this.leftX(), 0, mouseX, mouseY);
        // Rows below the last chosen card return -1, so dropping a card there fills no slot.
        return slot < this.selectedCards.size() ? slot : -1;
    }

    private SymbiontSkillCard availableCardAt(double mouseX, double mouseY) {
        List<SymbiontSkillCard> cards = this.availableCards();
        // The row is an index into the full list, because rowAt adds the floored scroll. A pointer
        // below listBottom hits nothing, even if a scrolled row would lie there.
        int row = mouseY > this.listBottom() ? -1 : this.rowAt(this.rightX(), Mth.m_14107_(this.scrollAmount), mouseX, mouseY);
        return row < 0 || row >= cards.size() ? null : cards.get(row);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int slot = this.selectedSlotAt(mouseX, mouseY);
            // Left slots are checked first. A press outside them falls through to the right
            // column, and a press on neither goes to the buttons.
            SymbiontSkillCard card = slot >= 0 ? this.selectedCards.get(slot) : this.availableCardAt(mouseX, mouseY);
            if (card != null) {
                this.draggedCard = card;
                this.draggedSlot = slot;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button != 0 || this.draggedCard == null) {
            return super.m_6348_(mouseX, mouseY, button);
        }
        int targetSlot = this.selectedSlotAt(mouseX, mouseY);
        // When both ends are slots, the inner set puts the dragged card in the target and returns
        // the target's old card; the outer set writes that card into the source slot. Dropping a
        // card on its own slot writes the same card twice, so nothing changes.
        if (targetSlot >= 0 && this.draggedSlot >= 0) {
            this.selectedCards.set(this.draggedSlot, this.selectedCards.set(targetSlot, this.draggedCard));
        } else if (targetSlot >= 0 && !this.selectedCards.contains(this.draggedCard)) {
            this.selectedCards.set(targetSlot, this.draggedCard);
        }
        // Any other release, such as one outside the slots, just ends the drag. The event is
        // consumed in every case.
        this.draggedCard = null;
        this.draggedSlot = -1;
        return true;
    }

    private void finish() {
        // onDone gets a list that cannot be modified, so later edits to selectedCards do not reach
        // it.
        this.onDone.accept(List.copyOf(this.selectedCards));
        ((Minecraft) Objects.requireNonNull(this.f_96541_)).m_91152_(this.parent);
    }

    @Override
    public void m_7379_() {
        // This override also goes through finish, so leaving the screen this way still hands the
        // selection to onDone and shows the parent again.
        this.finish();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.mdws.symbiont_skills.info"), this.f_96543_ / 2, 22, 0xA0A0A0);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.symbiont_skills.selected"), this.leftX(), 38, 0xFFD700);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.mdws.symbiont_skills.available"), this.rightX(), 38, 0x55FFFF);
        for (int slot = 0; slot < this.selectedCards.size(); slot++) {
            this.renderCard(graphics, this.selectedCards.get(slot), this.leftX(), LIST_TOP + slot * ROW_STEP, mouseX, mouseY, slot == this.draggedSlot);
        }
        List<SymbiontSkillCard> available = this.availableCards();
        // Uses the same floored offset that availableCardAt passes to rowAt, so drawn rows and
        // clickable rows line up.
        int offset = Mth.m_14107_(this.scrollAmount);
        for (int index = 0; index < available.size(); index++) {
            int y = LIST_TOP + index * ROW_STEP - offset;
            // Only rows wholly inside the viewport are drawn.
            if (y >= LIST_TOP && y + CARD_HEIGHT <= this.listBottom()) {
                this.renderCard(graphics, available.get(index), this.rightX(), y, mouseX, mouseY, false);
            }
        }
        if (this.draggedCard != null) {
            // The dragged card is drawn centred on the pointer. highlighted is true, so its colour
            // does not depend on the hover test, which gets -1 coordinates.
            this.renderCard(graphics, this.draggedCard, mouseX - CARD_WIDTH / 2, mouseY - CARD_HEIGHT / 2, -1, -1, true);
        }
        // The super call comes last, so the buttons are drawn on top of the cards.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderCard(GuiGraphics graphics, SymbiontSkillCard card, int x, int y, int mouseX, int mouseY, boolean highlighted) {
        boolean hovered = mouseX >= x && mouseX <= x + CARD_WIDTH && mouseY >= y && mouseY <= y + CARD_HEIGHT;
        // The lighter fill marks a hovered card, the card being dragged, and the slot it was
        // dragged from.
        graphics.m_280509_(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered || highlighted ? 0xFF5D739D : 0xFF3C4A66);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(card.translationKey()), x + 4, y + 2, 0xFFFFFF, false);
        String points = "+" + card.points();
        // Subtracting the measured text width right-aligns the points 4 pixels inside the card's
        // right edge.
        graphics.m_280056_(this.f_96547_, points, x + CARD_WIDTH - this.f_96547_.m_92895_(points) - 4, y + 2, 0xFFD700, false);
    }
}
