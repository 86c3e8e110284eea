/*
 * Marks amulet stacks with a boolean tag as protected and makes sure each player keeps a protected
 * amulet. It also tells container-click handling which clicks would throw, shift-move, drag or
 * place a protected amulet out of the player's own inventory. ensureProtectedAmulet builds on
 * isProtected and markProtected, and blocksContainerClick tests each click type with isProtected.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.item.AmuletItem;

public final class StormEscapeAmuletRules {
    private static final String PROTECTED_TAG = "MDWSStormEscapeAmulet";

    private StormEscapeAmuletRules() {
    }

    public static ItemStack createProtectedAmulet() {
        ItemStack stack = new ItemStack(WitherStormModItems.AMULET.get());
        markProtected(stack);
        return stack;
    }

    public static void markProtected(ItemStack stack) {
        if (stack.m_150930_(WitherStormModItems.AMULET.get())) {
            stack.m_41784_().m_128379_(PROTECTED_TAG, true);
        }
    }

    public static boolean isProtected(ItemStack stack) {
        // Needs the amulet item, an existing tag and the flag set to true; the tag check guards
        // the non-null lookup.
        return stack.m_150930_(WitherStormModItems.AMULET.get())
                && stack.m_41782_()
                && Objects.requireNonNull(stack.m_41783_()).m_128471_(PROTECTED_TAG);
    }

    public static void ensureProtectedAmulet(ServerPlayer player) {
        // Set for any AmuletItem, which can include item types other than the single AMULET entry
        // matched below.
        boolean hasAmulet = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // A protected amulet already held ends the work, so a player never gets a second one
            // here.
            if (isProtected(stack)) {
                return;
            }
            if (stack.m_41720_() instanceof AmuletItem) {
                hasAmulet = true;
            }
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Marks the first plain amulet found instead of adding a new stack, and flags the
            // inventory as changed.
            if (stack.m_150930_(WitherStormModItems.AMULET.get())) {
                markProtected(stack);
                player.m_150109_().m_6596_();
                return;
            }
        }
        // An amulet of some other AmuletItem type stops a new one from being given, even though
        // none is protected.
        if (hasAmulet) {
            return;
        }
        player.m_150109_().m_36054_(createProtectedAmulet());
    }

    public static boolean holdsAnyAmulet(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() instanceof AmuletItem) {
                return true;
            }
        }
        return false;
    }

    public static boolean blocksContainerClick(AbstractContainerMenu menu, int slotId, int button, ClickType clickType, Player player) {
        ItemStack carried = menu.m_142621_();
        // An index outside the menu's slots, such as -999, leaves the slot null.
        Slot clickedSlot = slotId < 0 || slotId >= menu.f_38839_.size() ? null : menu.m_38853_(slotId);
        if (clickType == ClickType.THROW) {
            // Throwing is refused whenever the clicked slot holds a protected amulet; shift-moving
            // below follows the same test.
            return clickedSlot != null && isProtected(clickedSlot.m_7993_());
        }
        if (clickType == ClickType.QUICK_MOVE) {
            return clickedSlot != null && isProtected(clickedSlot.m_7993_());
        }
        if (clickType == ClickType.QUICK_CRAFT) {
            // For a drag, only the carried stack matters.
            return isProtected(carried);
        }
        if (clickType == ClickType.PICKUP) {
            // -999: click outside the container window
            if (slotId == -999) {
                return isProtected(carried);
            }
            // Placing a carried protected amulet is refused only into a slot whose container is
            // not the player's inventory, so moving it within the inventory is allowed.
            return clickedSlot != null && isProtected(carried) && clickedSlot.f_40218_ != player.m_150109_();
        }
        if (clickType == ClickType.SWAP && clickedSlot != null && clickedSlot.f_40218_ != player.m_150109_()) {
            // For SWAP the button is a hotbar index read as an inventory slot, e.g. button 2 swaps
            // inventory slot 2 with the clicked slot; this is refused when that stack is protected
            // and the clicked slot is foreign.
            return button >= 0 && button < player.m_150109_().m_6643_()
                    && isProtected(player.m_150109_().m_8020_(button));
        }
        // Other click types are not blocked.
        return false;
    }
}
