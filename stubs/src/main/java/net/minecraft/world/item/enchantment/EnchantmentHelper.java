// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    private static ListTag listOf(ItemStack stack) {
        return stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
    }

    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ListTag list = stack.m_41785_();
        String id = enchantment.idString();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id.equals(entry.m_128461_("id"))) return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
        }
        return 0;
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return getTagEnchantmentLevel(enchantment, stack);
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        ListTag list = listOf(stack);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = Enchantment.byIdString(entry.m_128461_("id"));
            // Levels go in unclamped here, while Minecraft clamps each level it reads to 0..255.
            if (enchantment != null) map.put(enchantment, entry.m_128451_("lvl"));
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        boolean book = stack.m_150930_(Items.f_42690_);
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (entry.getKey() == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", entry.getKey().idString());
            tag.m_128405_("lvl", entry.getValue());
            list.add(tag);
        }
        // For a book this stub replaces StoredEnchantments outright and removes it when the map is
        // empty, while Minecraft merges each entry into the book's existing stored list and only
        // ever removes the Enchantments key.
        String key = book ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) stack.m_41749_(key);
        else stack.m_41784_().m_128365_(key, list);
    }

    public static List<EnchantmentInstance> m_44817_(int power, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> result = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42517_);
        for (Enchantment enchantment : List.copyOf(Enchantment.ALL)) {
            if (enchantment.m_6591_() && !treasure || !enchantment.m_6592_()) continue;
            // On a plain book Minecraft accepts an enchantment that either applies at the table or
            // is allowed on books, while this stub asks only the latter.
            if (!(book ? enchantment.isAllowedOnBooks() : enchantment.canApplyAtEnchantingTable(stack))) continue;
            for (int level = enchantment.m_6586_(); level > enchantment.m_44702_() - 1; level--) {
                if (power >= enchantment.m_6183_(level) && power <= enchantment.m_6175_(level)) {
                    result.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        return result;
    }

    public static List<EnchantmentInstance> m_220297_(RandomSource random, ItemStack stack, int cost, boolean treasure) {
        List<EnchantmentInstance> chosen = new ArrayList<>();
        int value = stack.m_41720_().m_6473_();
        if (value <= 0 && !stack.m_150930_(Items.f_42517_)) return chosen;
        if (value <= 0) value = 1;
        cost += 1 + random.m_188503_(value / 4 + 1) + random.m_188503_(value / 4 + 1);
        float bonus = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        cost = Math.max(1, Math.round(cost + cost * bonus));
        List<EnchantmentInstance> pool = m_44817_(cost, stack, treasure);
        pick(random, pool, chosen);
        while (!pool.isEmpty() && random.m_188503_(50) <= cost) {
            EnchantmentInstance last = chosen.get(chosen.size() - 1);
            pool.removeIf(candidate -> !last.f_44947_.m_44695_(candidate.f_44947_));
            pick(random, pool, chosen);
            cost /= 2;
        }
        return chosen;
    }

    private static void pick(RandomSource random, List<EnchantmentInstance> pool, List<EnchantmentInstance> chosen) {
        int total = 0;
        for (EnchantmentInstance instance : pool) total += instance.f_44947_.m_44699_().m_44716_();
        if (total <= 0) return;
        int roll = random.m_188503_(total);
        for (EnchantmentInstance instance : pool) {
            roll -= instance.f_44947_.m_44699_().m_44716_();
            if (roll < 0) {
                chosen.add(instance);
                return;
            }
        }
    }
}
