// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];
    /** The loot table the chest is filled from when first opened (then forgotten), and the seed of that roll (0: the level's random). */
    @javax.annotation.Nullable private net.minecraft.resources.ResourceLocation lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }
    @Override public boolean m_7983_() { return Arrays.stream(items).allMatch(ItemStack::m_41619_); }
    /**
     * Only this getter unpacks the loot table first; unlike Minecraft, isEmpty, removing and
     * setting read and write the slots as they are.
     */
    @Override public ItemStack m_8020_(int slot) { unpackLootTable(null); return items[slot]; }

    /** Fills the chest from its loot table (rolled with the player as this entity) into random empty slots, once. */
    public void unpackLootTable(@javax.annotation.Nullable net.minecraft.world.entity.player.Player player) {
        if (lootTable == null || !(m_58904_() instanceof net.minecraft.server.level.ServerLevel level)) return;
        net.minecraft.world.level.storage.loot.LootTable table = net.minecraft.world.level.storage.loot.LootTable.get(lootTable);
        lootTable = null;
        net.minecraft.util.RandomSource random = lootTableSeed == 0L ? level.m_213780_() : net.minecraft.util.RandomSource.m_216335_(lootTableSeed);
        // Unlike Minecraft's, this roll passes no origin position or luck, and each stack goes
        // whole into one empty slot instead of being split across several.
        net.minecraft.world.level.storage.loot.LootContext context = new net.minecraft.world.level.storage.loot.LootContext(level, random)
                .with(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, player);
        java.util.List<Integer> empty = new java.util.ArrayList<>();
        for (int i = 0; i < items.length; i++) if (items[i].m_41619_()) empty.add(i);
        for (ItemStack stack : table.getRandomItems(context)) {
            if (empty.isEmpty()) break;
            items[empty.remove(random.m_188503_(empty.size()))] = stack;
        }
        m_6596_();
    }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = items[slot];
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        m_6596_();
        return out;
    }
    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = items[slot];
        items[slot] = ItemStack.f_41583_;
        return s;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }
    @Override public void m_6596_() {}
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        Arrays.fill(items, ItemStack.f_41583_);
        lootTable = tag.m_128425_("LootTable", 8) ? new net.minecraft.resources.ResourceLocation(tag.m_128461_("LootTable")) : null;
        lootTableSeed = tag.m_128454_("LootTableSeed");
        // Minecraft skips the item list when a loot table tag is present, but this stub reads
        // both.
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            int slot = e.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(e);
        }
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) {
            tag.m_128359_("LootTable", lootTable.toString());
            if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        }
        // Items are written even when a loot table is set, unlike Minecraft, which then saves only
        // the table and seed.
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag e = new CompoundTag();
            e.m_128344_("Slot", (byte) i);
            items[i].m_41739_(e);
            list.add(e);
        }
        tag.m_128365_("Items", list);
    }
}
