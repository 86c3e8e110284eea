// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = filled(36), f_35975_ = filled(4), f_35976_ = filled(1);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    private static NonNullList<ItemStack> filled(int size) { return NonNullList.m_122780_(size, ItemStack.f_41583_); }
    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) { if (slot[0] < c.size()) return c; slot[0] -= c.size(); }
        return null;
    }

    /** Each tick every carried stack gets its item's inventory tick, with its slot within its list and whether it is the selected one. */
    public void m_36068_() {
        // Only the selected slot of the main list is flagged as selected here, whereas Minecraft
        // flags the slot whose index equals the selected one in every list, armor and offhand
        // included.
        for (NonNullList<ItemStack> c : compartments)
            for (int i = 0; i < c.size(); i++) if (!c.get(i).m_41619_()) c.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, c == f_35974_ && i == f_35977_);
    }
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    @Override public boolean m_7983_() { for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); return c == null ? ItemStack.f_41583_ : c.get(s[0]); }
    @Override public void m_6836_(int slot, ItemStack stack) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); if (c != null) c.set(s[0], stack); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack st = m_8020_(slot); return st.m_41619_() ? ItemStack.f_41583_ : st.m_41620_(amount); }
    @Override public ItemStack m_8016_(int slot) { ItemStack st = m_8020_(slot); m_6836_(slot, ItemStack.f_41583_); return st; }
    /**
     * Does nothing here; Minecraft's Inventory counts each change.
     */
    @Override public void m_6596_() {}
    @Override public void m_6211_() { for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) c.set(i, ItemStack.f_41583_); }
    public int m_36062_() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    /**
     * Merges from slot 0 onward, whereas Minecraft first tries the selected slot and then the
     * offhand, and for a creative player it drops the leftover and gives true.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack cur = f_35974_.get(i);
            if (!cur.m_41619_() && ItemStack.m_150942_(cur, stack) && cur.m_41613_() < cur.m_41741_()) {
                int move = Math.min(stack.m_41613_(), cur.m_41741_() - cur.m_41613_());
                cur.m_41769_(move); stack.m_41774_(move);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) return false;
            f_35974_.set(free, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
        }
        return true;
    }
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
            out.add(s.m_41739_(t));
        }
        return out;
    }
    public void m_36035_(ListTag in) {
        m_6211_();
        for (int i = 0; i < in.size(); i++) {
            CompoundTag t = in.m_128728_(i);
            int slot = t.m_128445_("Slot") & 255;
            ItemStack s = ItemStack.m_41712_(t);
            if (slot < 36) f_35974_.set(slot, s); else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s); else if (slot == 150) f_35976_.set(0, s);
        }
    }
}
