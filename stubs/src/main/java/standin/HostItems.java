// The launcher's host, the player's lines for items and blocks: anvil, menu slots, tooltip, break, block, nearby entities, creative tab.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

final class HostItems {
    private final Host host;

    HostItems(Host host) {
        this.host = host;
    }

    /**
     * The anvil: the player puts the stacks of two inventory slots into an AnvilMenu, the name field holds the left item's
     * name unless one is typed; the menu's createResult gives the result (Forge's AnvilUpdateEvent, then the vanilla rules).
     * Taking it uses up the left stack and the material cost of the right one; what is left goes back to its slot.
     */
    void anvil(String[] args) {
        ServerPlayer sp = host.server.player;
        net.minecraft.world.entity.player.Inventory inv = sp.m_150109_();
        int a = Integer.parseInt(args[0]), b = Integer.parseInt(args[1]);
        ItemStack left = inv.m_8020_(a), right = inv.m_8020_(b);
        if (left.m_41619_()) {
            host.out.println("[anvil] the left slot is empty");
            return;
        }
        AnvilMenu menu = new AnvilMenu(0, inv);
        inv.m_6836_(a, ItemStack.f_41583_);
        inv.m_6836_(b, ItemStack.f_41583_);
        menu.m_38853_(0).m_5852_(left);
        menu.m_38853_(1).m_5852_(right);
        menu.m_39020_(args.length > 2 ? args[2] : left.m_41786_().getString());
        Slot out = menu.m_38853_(2);
        ItemStack taken = ItemStack.f_41583_;
        if (!out.m_6657_()) host.out.println("[anvil] no result");
        else {
            host.out.println("[anvil] result " + Host.describe(out.m_7993_()) + ", cost " + menu.m_39028_() + ", material " + menu.f_39000_);
            taken = out.m_6201_(out.m_7993_().m_41613_());
            out.m_142406_(sp, taken);
        }
        inv.m_6836_(a, menu.m_38853_(0).m_7993_());
        inv.m_6836_(b, menu.m_38853_(1).m_7993_());
        if (!taken.m_41619_() && !inv.m_36054_(taken)) sp.m_36176_(taken, false);
    }

    /**
     * A click on a slot of the open menu, as the client sends it to the server: a plain click swaps the carried stack
     * with the slot's, shift moves the slot's stack across, drop throws it.
     */
    void slot(String[] args) {
        ServerPlayer sp = host.server.player;
        AbstractContainerMenu menu = sp.f_36096_;
        if (menu == null) {
            host.out.println("[slot] no menu open");
            return;
        }
        int index = Integer.parseInt(args[0]);
        String how = args.length > 1 ? args[1] : "";
        ClickType type = how.equals("shift") ? ClickType.QUICK_MOVE : how.equals("drop") ? ClickType.THROW : ClickType.PICKUP;
        menu.m_150399_(index, 0, type, sp);
        host.out.println("[slot] " + index + " holds " + (index >= 0 && index < menu.f_38839_.size() ? Host.describe(menu.m_38853_(index).m_7993_()) : "-")
                + ", carrying " + Host.describe(menu.m_142621_()));
    }

    /** A button of the open menu, as the client's click sends it; the enchanting table's options are 0 to 2 (their costs are shown). */
    void button(int id) {
        ServerPlayer sp = host.server.player;
        AbstractContainerMenu menu = sp.f_36096_;
        if (menu == sp.f_36095_) {
            host.out.println("[button] no menu open");
            return;
        }
        String costs = menu instanceof net.minecraft.world.inventory.EnchantmentMenu table
                ? "costs " + table.f_39446_[0] + " " + table.f_39446_[1] + " " + table.f_39446_[2] + ", " : "";
        host.out.println("[button] " + costs + id + (menu.m_6366_(sp, id) ? " pressed" : " refused") + ", slot 0 holds " + Host.describe(menu.m_38853_(0).m_7993_()));
    }

    /** The tooltip of a slot's stack (the selected one by default) as the client shows it: name, the item's lines, its attribute modifiers, then Forge's event. */
    void tooltip(String[] args) {
        Player player = host.client.mc.f_91074_;
        int slot = args.length > 0 ? Integer.parseInt(args[0]) : player.m_150109_().f_35977_;
        ItemStack stack = player.m_150109_().m_8020_(slot);
        if (stack.m_41619_()) {
            host.out.println("[tooltip] empty slot " + slot);
            return;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        stack.m_41720_().m_7373_(stack, player.m_9236_(), lines, TooltipFlag.f_256752_);
        for (EquipmentSlot equipment : EquipmentSlot.values()) {
            var modifiers = stack.m_41638_(equipment);
            if (modifiers.isEmpty()) continue;
            lines.add(Component.m_237113_("When in " + equipment.name().toLowerCase(java.util.Locale.ROOT) + ":"));
            modifiers.forEach((attribute, m) -> lines.add(Component.m_237113_(" +" + m.m_22218_() + " ").m_7220_(Component.m_237115_(attribute.m_22087_()))));
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines, TooltipFlag.f_256752_));
        for (Component line : lines) host.out.println("[tooltip] " + line.getString());
    }

    /** Mining a block with the held item: no progress means it never breaks; else Forge's BreakEvent, then the block is destroyed and, outside creative, drops its loot with the held item as the tool. */
    void breakBlock(BlockPos pos) {
        ServerPlayer sp = host.server.player;
        Level level = sp.m_9236_();
        BlockState state = level.m_8055_(pos);
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        if (state.m_60795_()) {
            host.out.println("[break] nothing at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
            return;
        }
        if (!sp.m_7500_() && state.m_60625_(sp, level, pos) <= 0.0F) {
            host.out.println("[break] " + id + " does not give way to " + Host.describe(sp.m_21205_()));
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, sp))) {
            host.out.println("[break] " + id + " cancelled");
            return;
        }
        BlockEntity be = level.m_7702_(pos);
        level.m_46953_(pos, false, sp);
        if (!sp.m_7500_()) net.minecraft.world.level.block.Block.dropResources(state, level, pos, be, sp, sp.m_21205_());
        host.out.println("[break] broke " + id);
    }

    /** What the player sees of a block: its state, its light and its block entity's data. */
    void block(BlockPos pos) {
        Level level = host.server.player.m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockEntity be = level.m_7702_(pos);
        host.out.println("[block] " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + props(state) + " light " + state.m_60791_()
                + (be == null ? "" : " " + be.m_187482_()));
    }

    private static String props(BlockState state) {
        String s = state.toString();
        int i = s.indexOf('[');
        return i < 0 ? "" : s.substring(i);
    }

    /** The entities within 32 blocks of the player, nearest first, as the player sees them (a dropped stack's count, health, glowing). */
    void near() {
        ServerPlayer sp = host.server.player;
        List<Entity> list = new ArrayList<>();
        for (Entity e : ((ServerLevel) sp.m_9236_()).m_8583_()) if (e != sp && e.m_20280_(sp) <= 32 * 32) list.add(e);
        list.sort(Comparator.comparingDouble(e -> e.m_20280_(sp)));
        for (Entity e : list)
            host.out.println(String.format(java.util.Locale.ROOT, "[near] #%d %s \"%s\" at %.2f %.2f %.2f", e.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()),
                    e.m_7755_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_())
                    + (e instanceof net.minecraft.world.entity.item.ItemEntity i ? ", count " + i.m_32055_().m_41613_() : "")
                    + (e instanceof LivingEntity l ? ", health " + l.m_21223_() + (l.m_6084_() ? "" : " (dead)") : "") + (glowing(e) ? ", glowing" : "")
                    + (e instanceof net.minecraft.world.entity.Mob m && m.m_5448_() != null ? ", target #" + m.m_5448_().m_19879_() : "")
                    + (e instanceof nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity s && s.getSpellInstance() != null ? ", casting " + s.getSpell() : ""));
        if (list.isEmpty()) host.out.println("[near] nothing");
    }

    /** Whether the player's client draws the entity with the glowing outline. */
    private boolean glowing(Entity e) {
        Level cl = host.client.mc.f_91073_;
        Entity shown = cl == null ? null : cl.m_6815_(e.m_19879_());
        return shown != null && shown.m_142038_();
    }

    /** The creative inventory's tab: its title and its items in the order it lists them. */
    void creative(String tabId) {
        CreativeModeTab tab = ForgeRegistry.forKey(Registries.f_279569_).getValue(new ResourceLocation(tabId));
        if (tab == null) {
            host.out.println("[creative] no tab " + tabId);
            return;
        }
        List<ItemStack> items = tab.m_261235_();
        host.out.println("[creative] " + tab.m_40786_().getString() + ": " + items.size() + " items");
        for (int i = 0; i < items.size(); i++) host.out.println("[creative] " + i + " " + Host.describe(items.get(i)));
    }
}
