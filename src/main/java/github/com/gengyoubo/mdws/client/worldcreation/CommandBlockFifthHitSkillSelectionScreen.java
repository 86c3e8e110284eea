/*
 * Screen for arranging command block fifth-hit skill cards in two columns: selected slots on the
 * left, and on the right every CommandBlockFifthHitSkillCard not already selected, recomputed from
 * the selected list each time it is needed. Button 0 in m_6375_ picks a card up and m_6348_ drops
 * it, either swapping two selected slots or putting an available card into a slot. A card pushed
 * out of a slot returns to the right column on its own. The selected list changes size only on
 * reset, and finish hands an unmodifiable copy to onDone.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import github.com.gengyoubo.mdws.common.world.CommandBlockFifthHitSkillCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class CommandBlockFifthHitSkillSelectionScreen extends Screen {
    /**
     * Hit-testing and drawing share these constants: rows start at LIST_TOP and repeat every
     * ROW_STEP, so a 4-unit gap separates each CARD_HEIGHT card from the next.
     */
    private static final int CARD_WIDTH = 196;
    private static final int CARD_HEIGHT = 20;
    private static final int ROW_STEP = 24;
    private static final int LIST_TOP = 86;

    private final Screen parent;
    private final Consumer<List<CommandBlockFifthHitSkillCard>> onDone;
    private final List<CommandBlockFifthHitSkillCard> selectedCards;
    /**
     * draggedCard is non-null only between m_6375_ picking a card up and m_6348_ dropping it.
     * draggedSlot is its index in the selected list, or -1 when it came from the available column.
     */
    private CommandBlockFifthHitSkillCard draggedCard;
    private int draggedSlot = -1;

    public CommandBlockFifthHitSkillSelectionScreen(
        Screen parent,
        List<CommandBlockFifthHitSkillCard> selectedCards,
        Consumer<List<CommandBlockFifthHitSkillCard>> onDone
    ) {
        super(Component.m_237115_("screen.mdws.command_block_fifth_hit_skills.title"));
        this.parent = parent;
        // The screen edits its own mutable copy, so the caller's list is untouched until finish
        // reports back.
        this.selectedCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(selectedCards));
        this.onDone = onDone;
    }

    @Override
    protected void m_7856_() {
        // Reset restores defaults() in place and reports nothing to onDone until finish runs.
        this.m_142416_(Button.m_253074_(
            Component.m_237115_("screen.mdws.symbiont_skills.reset"),
            button -> this.resetToDefaults()
        ).m_252987_(this.f_96543_ - 112, 18, 100, 20).m_253136_());

        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.finish())
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20)
            .m_253136_());
    }

    private int leftX() {
        // With f_96543_ = 480, the left column starts at 240 - 196 - 12 = 32 and the right at 240
        // + 12 = 252, so the columns never overlap.
        return this.f_96543_ / 2 - CARD_WIDTH - 12;
    }

    private int rightX() {
        return this.f_96543_ / 2 + 12;
    }

    private int selectedSlotAt(double mouseX, double mouseY) {
        // The mouseY < LIST_TOP test is needed because the int cast truncates toward zero: mouseY
        // 80 would give (int)(-0.25) = 0 and wrongly hit slot 0.
        if (mouseX < this.leftX() || mouseX > this.leftX() + CARD_WIDTH || mouseY < LIST_TOP) {
            return -1;
        }
        // Example: mouseY 115 gives (115 - 86) / 24 = 1 and lies within 110..130, so it hits slot
        // 1. mouseY 108 gives slot 0 but is past 86 + 20 = 106, so it falls in the gap and returns
        // -1.
        int slot = (int) ((mouseY - LIST_TOP) / ROW_STEP);
        return slot < 0 || slot >= this.selectedCards.size() || mouseY > LIST_TOP + slot * ROW_STEP + CARD_HEIGHT
            ? -1
            : slot;
    }

    private List<CommandBlockFifthHitSkillCard> availableCards() {
        // The list keeps values() order, so a card's row on the right shifts whenever a card above
        // it is selected or released.
        return Arrays.stream(CommandBlockFifthHitSkillCard.values())
            .filter(card -> !this.selectedCards.contains(card))
            .toList();
    }

    private CommandBlockFifthHitSkillCard availableCardAt(double mouseX, double mouseY) {
        if (mouseX < this.rightX() || mouseX > this.rightX() + CARD_WIDTH || mouseY < LIST_TOP) {
            return null;
        }
        // This uses the same row arithmetic as selectedSlotAt but indexes the freshly computed
        // available list, so a hit matches the row m_88315_ drew.
        int index = (int) ((mouseY - LIST_TOP) / ROW_STEP);
        List<CommandBlockFifthHitSkillCard> cards = this.availableCards();
        return index < 0 || index >= cards.size() || mouseY > LIST_TOP + index * ROW_STEP + CARD_HEIGHT
            ? null
            : cards.get(index);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int slot = this.selectedSlotAt(mouseX, mouseY);
            // Selected slots are tested first; the columns are disjoint horizontally, so at most
            // one of the two tests can match.
            if (slot >= 0) {
                this.draggedCard = this.selectedCards.get(slot);
                this.draggedSlot = slot;
                return true;
            }

            CommandBlockFifthHitSkillCard card = this.availableCardAt(mouseX, mouseY);
            if (card != null) {
                this.draggedCard = card;
                this.draggedSlot = -1;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.draggedCard != null) {
            int targetSlot = this.selectedSlotAt(mouseX, mouseY);
            if (targetSlot >= 0) {
                // Swap: set returns the card that was in targetSlot, which then moves into the
                // source slot, so no card is lost or duplicated.
                if (this.draggedSlot >= 0 && this.draggedSlot != targetSlot) {
                    CommandBlockFifthHitSkillCard replaced = this.selectedCards.set(targetSlot, this.draggedCard);
                    this.selectedCards.set(this.draggedSlot, replaced);
                } else if (this.draggedSlot < 0 && !this.selectedCards.contains(this.draggedCard)) {
                    this.selectedCards.set(targetSlot, this.draggedCard);
                }
            }
            // Any button-0 release ends the drag, even off every slot, which leaves the lists
            // unchanged.
            this.draggedCard = null;
            this.draggedSlot = -1;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void resetToDefaults() {
        this.selectedCards.clear();
        this.selectedCards.addAll(CommandBlockFifthHitSkillCard.defaults());
    }

    private void finish() {
        // List.copyOf gives onDone an unmodifiable snapshot that later edits here cannot reach.
        // requireNonNull throws if f_96541_ is unset.
        this.onDone.accept(List.copyOf(this.selectedCards));
        ((Minecraft) Objects.requireNonNull(this.f_96541_)).m_91152_(this.parent);
    }

    @Override
    public void m_7379_() {
        // Leaving through this method goes through finish, so it also reports the current
        // selection to onDone.
        this.finish();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 24, 0xFFFFFF);
        graphics.m_280653_(
            this.f_96547_,
            Component.m_237115_("screen.mdws.command_block_fifth_hit_skills.info"),
            this.f_96543_ / 2,
            44,
            0xA0A0A0
        );

        graphics.m_280430_(
            this.f_96547_,
            Component.m_237115_("screen.mdws.command_block_fifth_hit_skills.selected"),
            this.leftX(),
            66,
            0xFFD700
        );
        graphics.m_280430_(
            this.f_96547_,
            Component.m_237115_("screen.mdws.command_block_fifth_hit_skills.available"),
            this.rightX(),
            66,
            0x55FFFF
        );

        for (int slot = 0; slot < this.selectedCards.size(); slot++) {
            // The slot a card was picked from stays highlighted while dragging; an
            // available-column source does not.
            this.renderCard(graphics, this.selectedCards.get(slot), this.leftX(), LIST_TOP + slot * ROW_STEP, mouseX, mouseY, slot == this.draggedSlot);
        }

        List<CommandBlockFifthHitSkillCard> available = this.availableCards();
        for (int index = 0; index < available.size(); index++) {
            this.renderCard(graphics, available.get(index), this.rightX(), LIST_TOP + index * ROW_STEP, mouseX, mouseY, false);
        }

        if (this.draggedCard != null) {
            // The dragged card is drawn last so it sits above both columns, centred on the
            // pointer. Passing -1, -1 skips the hover test, while dragging = true keeps the
            // highlight colour.
            this.renderCard(graphics, this.draggedCard, mouseX - CARD_WIDTH / 2, mouseY - CARD_HEIGHT / 2, -1, -1, true);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderCard(
        GuiGraphics graphics,
        CommandBlockFifthHitSkillCard card,
        int x,
        int y,
        int mouseX,
        int mouseY,
        boolean dragging
    ) {
        // Bounds are inclusive, matching the far-edge tests in selectedSlotAt and availableCardAt.
        boolean hovered = mouseX >= x && mouseX <= x + CARD_WIDTH && mouseY >= y && mouseY <= y + CARD_HEIGHT;
        graphics.m_280509_(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered || dragging ? 0xFF5D739D : 0xFF3C4A66);
        // This rectangle is inset by 1 on each side and drawn translucent dark over the first,
        // leaving a 1-unit rim in the first colour.
        graphics.m_280509_(x + 1, y + 1, x + CARD_WIDTH - 1, y + CARD_HEIGHT - 1, 0x55000000);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(card.translationKey()), x + 4, y + 6, 0xFFFFFF, false);

        String points = "+" + card.points();
        // For x = 252 and an m_92895_ result of 12, the text x is 252 + 196 - 12 - 4 = 432.
        graphics.m_280056_(
            this.f_96547_,
            points,
            x + CARD_WIDTH - this.f_96547_.m_92895_(points) - 4,
            y + 6,
            0xFFD700,
            false
        );
    }
}
