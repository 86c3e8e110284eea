/*
 * Maps the seven corruption types to their registered enchantments and reads their levels from
 * stacks. Per-stack levels combine each type with the general ALL curse, while BOOST only
 * amplifies the others across the wearer's equipment. Empty stacks and Items.f_42690_ stacks never
 * contribute. preventAnvilUpgrade caps corruption levels on anvil results.
 */
package github.com.gengyoubo.mdws.common.enchantment;

import github.com.gengyoubo.mdws.common.init.ModEnchantments;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class CorruptionCurses {
    /**
     * ALL stacks onto every specific type, and BOOST adds no effect level of its own.
     */
    public enum Type {
        EQUIPMENT,
        ENCHANTMENT,
        PLAYER,
        EFFECT,
        WITHER,
        BOOST,
        ALL
    }

    private CorruptionCurses() {
    }

    public static Enchantment enchantment(Type type) {
        if (type == Type.EQUIPMENT) {
            return ModEnchantments.EQUIPMENT_CORRUPTION.get();
        }
        if (type == Type.ENCHANTMENT) {
            return ModEnchantments.ENCHANTMENT_CORRUPTION.get();
        }
        if (type == Type.PLAYER) {
            return ModEnchantments.PLAYER_CORRUPTION.get();
        }
        if (type == Type.EFFECT) {
            return ModEnchantments.EFFECT_CORRUPTION.get();
        }
        if (type == Type.WITHER) {
            return ModEnchantments.WITHER_CORRUPTION.get();
        }
        if (type == Type.BOOST) {
            return ModEnchantments.CORRUPTION_BOOST.get();
        }
        if (type == Type.ALL) {
            return ModEnchantments.CORRUPTION.get();
        }
        // Reached only for a null type, since each constant has a branch above.
        throw new IllegalArgumentException("Unknown corruption type: " + type);
    }

    /**
     * Specific level plus ALL level. ALL is counted once when asked for itself.
     */
    public static int baseEffectLevel(ItemStack stack, Type type) {
        if (!isActiveEquipment(stack) || type == Type.BOOST) {
            return 0;
        }
        if (type == Type.ALL) {
            return level(stack, enchantment(Type.ALL));
        }
        return level(stack, enchantment(type)) + level(stack, enchantment(Type.ALL));
    }

    /**
     * Boost applies once per corruption curse present on this stack. Specific 2, general 1 and a
     * total boost of 2 give 3 + 2 * 2 = 7.
     */
    public static int effectiveEffectLevel(ItemStack stack, LivingEntity wearer, Type type) {
        if (!isActiveEquipment(stack) || type == Type.BOOST) {
            return 0;
        }

        int specificLevel = level(stack, enchantment(type));
        int generalLevel = type == Type.ALL ? 0 : level(stack, enchantment(Type.ALL));
        int base = specificLevel + generalLevel;
        if (base == 0) {
            return 0;
        }

        int corruptionCurseCount = (specificLevel > 0 ? 1 : 0) + (generalLevel > 0 ? 1 : 0);
        return base + totalBoostLevel(wearer) * corruptionCurseCount;
    }

    /**
     * Boost is counted from all slots and then added again for each slot that carries the curse.
     */
    public static int totalEffectLevel(LivingEntity wearer, Type type) {
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            total += effectiveEffectLevel(wearer.m_6844_(slot), wearer, type);
        }
        return total;
    }

    public static int totalBoostLevel(LivingEntity wearer) {
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = wearer.m_6844_(slot);
            if (isActiveEquipment(stack)) {
                total += level(stack, enchantment(Type.BOOST));
            }
        }
        return total;
    }

    /**
     * Counts all seven types, including BOOST and ALL.
     */
    public static int totalCorruptionLevel(ItemStack stack) {
        if (!isActiveEquipment(stack)) {
            return 0;
        }

        int total = 0;
        for (Type type : Type.values()) {
            total += level(stack, enchantment(type));
        }
        return total;
    }

    /**
     * Compares by identity against the seven registered enchantments.
     */
    public static boolean isCorruptionCurse(Enchantment enchantment) {
        for (Type type : Type.values()) {
            if (enchantment == enchantment(type)) {
                return true;
            }
        }
        return false;
    }

    public static int level(ItemStack stack, Enchantment enchantment) {
        return EnchantmentHelper.getTagEnchantmentLevel(enchantment, stack);
    }

    private static boolean isActiveEquipment(ItemStack stack) {
        return !stack.m_41619_() && !stack.m_150930_(Items.f_42690_);
    }

    /**
     * For each corruption curse present on the left item, the result's level is lowered back to
     * the left level. For example, left 1 and result 2 becomes 1. Curses absent on the left are
     * untouched, and enchantments are only rewritten when something changed.
     */
    public static void preventAnvilUpgrade(ItemStack left, ItemStack result) {
        if (left.m_41619_() || result.m_41619_()) {
            return;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(result);
        boolean changed = false;

        for (Type type : Type.values()) {
            Enchantment enchantment = enchantment(type);
            int leftLevel = EnchantmentHelper.m_44831_(left).getOrDefault(enchantment, 0);
            int resultLevel = enchantments.getOrDefault(enchantment, 0);
            if (leftLevel > 0 && resultLevel > leftLevel) {
                enchantments.put(enchantment, leftLevel);
                changed = true;
            }
        }

        if (changed) {
            EnchantmentHelper.m_44865_(enchantments, result);
        }
    }
}
