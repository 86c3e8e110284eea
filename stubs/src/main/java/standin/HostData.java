// The launcher's host, the player's lines for the data-driven types: crafting grid, smithing table, loot, a position's worldgen.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

final class HostData {
    private final Host host;

    HostData(Host host) {
        this.host = host;
    }

    /**
     * craft <slot|-> x4 (the inventory's 2x2 grid) or x9 (a crafting table's 3x3 grid): one item of each named inventory slot
     * goes into that cell; a matching recipe's result is taken (the cells lose one item each), else the grid goes back.
     */
    void craft(String[] cells) {
        int size = cells.length == 4 ? 2 : cells.length == 9 ? 3 : 0;
        if (size == 0) {
            host.out.println("[craft] give 4 cells (2x2) or 9 cells (3x3): an inventory slot or -");
            return;
        }
        ServerPlayer sp = host.server.player;
        TransientCraftingContainer grid = new TransientCraftingContainer(null, size, size);
        if (!fill(sp.m_150109_(), grid, cells, "craft")) return;
        Optional<CraftingRecipe> recipe = host.server.server.m_129894_().m_44015_(RecipeType.f_44107_, grid, sp.m_9236_());
        if (recipe.isEmpty()) {
            giveBack(sp, grid);
            host.out.println("[craft] no recipe matches the grid");
            return;
        }
        ItemStack result = recipe.get().m_5874_(grid, host.server.server.m_206579_());
        result.m_41720_().m_7836_(result, sp.m_9236_(), sp);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(sp, result, grid));
        take(sp, result, recipe.get().m_6423_().toString(), "craft");
    }

    /** smith <template slot> <base slot> <addition slot>: the smithing table with one item of each; its result is taken. */
    void smith(String[] slots) {
        if (slots.length != 3) {
            host.out.println("[smith] give three inventory slots: template, base, addition");
            return;
        }
        ServerPlayer sp = host.server.player;
        SimpleContainer table = new SimpleContainer(3);
        if (!fill(sp.m_150109_(), table, slots, "smith")) return;
        Optional<SmithingRecipe> recipe = host.server.server.m_129894_().m_44015_(RecipeType.f_44113_, table, sp.m_9236_());
        if (recipe.isEmpty()) {
            giveBack(sp, table);
            host.out.println("[smith] no recipe matches");
            return;
        }
        ItemStack result = recipe.get().m_5874_(table, host.server.server.m_206579_());
        if (result.m_41619_()) {
            giveBack(sp, table);
            host.out.println("[smith] no result");
            return;
        }
        result.m_41720_().m_7836_(result, sp.m_9236_(), sp);
        take(sp, result, recipe.get().m_6423_().toString(), "smith");
    }

    /** recipes [namespace]: the server's recipes (of that namespace), each with the type its serializer is registered as. */
    void recipes(String namespace) {
        int n = 0;
        for (net.minecraft.world.item.crafting.Recipe<?> r : host.server.server.m_129894_().m_44051_()) {
            if (!namespace.isEmpty() && !r.m_6423_().m_135827_().equals(namespace)) continue;
            host.out.println("[recipes] " + r.m_6423_() + " " + net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS.getKey(r.m_7707_()));
            n++;
        }
        host.out.println("[recipes] " + n + " recipe(s)");
    }

    /** worldgen <x> <y> <z> [dimension]: what generation gives there (the player's level unless named). */
    void worldgen(String[] args) {
        if (args.length < 3) {
            host.out.println("[worldgen] give x y z and optionally a dimension");
            return;
        }
        net.minecraft.server.level.ServerLevel level = args.length > 3
                ? host.server.server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new net.minecraft.resources.ResourceLocation(args[3])))
                : (net.minecraft.server.level.ServerLevel) host.server.player.m_9236_();
        if (level == null) {
            host.out.println("[worldgen] no dimension " + args[3]);
            return;
        }
        host.server.worldgen.probe(level, new net.minecraft.core.BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])));
    }

    /** One item of each named inventory slot into the container's cells ("-" leaves a cell empty). */
    private boolean fill(Inventory inv, Container into, String[] cells, String line) {
        List<Integer> taken = new ArrayList<>();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].equals("-")) continue;
            int slot;
            try {
                slot = Integer.parseInt(cells[i]);
            } catch (NumberFormatException e) {
                slot = -1;
            }
            if (slot < 0 || slot >= inv.m_6643_() || inv.m_8020_(slot).m_41619_()) {
                host.out.println("[" + line + "] slot " + cells[i] + " is empty");
                for (int j : taken) inv.m_36054_(into.m_8020_(j));
                return false;
            }
            into.m_6836_(i, inv.m_7407_(slot, 1));
            taken.add(i);
        }
        return true;
    }

    private static void giveBack(ServerPlayer sp, Container grid) {
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) sp.m_150109_().m_36054_(grid.m_8016_(i));
    }

    private void take(ServerPlayer sp, ItemStack result, String recipe, String line) {
        host.out.println("[" + line + "] " + recipe + " -> " + Host.describe(result));
        ItemStack copy = result.m_41777_();
        if (!sp.m_150109_().m_36054_(copy) || !copy.m_41619_()) sp.m_36176_(copy, false);
    }
}
