// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    /**
     * Empty in this stub, so nothing is sent to listeners; Minecraft pushes changed slots and data
     * slots out from here.
     */
    public void m_38946_() {
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /**
     * A click: PICKUP swaps the carried stack with the slot's (if the slot takes it), QUICK_MOVE moves the slot's stack,
     * THROW drops it; slot -999 is outside the window, where PICKUP drops the carried stack.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // This stub ignores the button: outside the window the whole carried stack is dropped,
        // where Minecraft drops one item on a right click.
        if (slotId == -999) {
            if (clickType == ClickType.PICKUP) {
                player.m_36176_(carried, true);
                carried = ItemStack.f_41583_;
            }
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = m_38853_(slotId);
        // PICKUP here swaps whole stacks without merging or halving, THROW drops the whole slot
        // stack, and SWAP, CLONE, QUICK_CRAFT and PICKUP_ALL do nothing, unlike Minecraft.
        switch (clickType) {
            case PICKUP -> {
                // A carried stack goes only into a slot whose place rule takes it.
                if (!carried.m_41619_() && !slot.m_5857_(carried)) return;
                ItemStack inSlot = slot.m_7993_();
                slot.m_5852_(carried);
                carried = inSlot;
            }
            case QUICK_MOVE -> m_7648_(player, slotId);
            case THROW -> {
                player.m_36176_(slot.m_7993_(), true);
                slot.m_5852_(ItemStack.f_41583_);
            }
            default -> {}
        }
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int room = slot.m_5866_(target) - target.m_41613_();
                    int amount = Math.min(room, stack.m_41613_());
                    if (amount > 0) {
                        target.m_41769_(amount);
                        stack.m_41774_(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // Minecraft stops after filling one empty slot, but this loop keeps filling empty slots
        // until the stack is used up.
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
                moved = true;
            }
        }
        return moved;
    }

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }
}
