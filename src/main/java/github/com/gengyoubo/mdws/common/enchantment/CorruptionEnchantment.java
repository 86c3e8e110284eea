/*
 * A very rare BREAKABLE-category enchantment active in every equipment slot, with maximum level 3,
 * m_6591_ and m_6589_ true, and m_6594_ and m_6592_ false.
 */
package github.com.gengyoubo.mdws.common.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class CorruptionEnchantment extends Enchantment {
    private static final EquipmentSlot[] ALL_EQUIPMENT_SLOTS = EquipmentSlot.values();

    public CorruptionEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, ALL_EQUIPMENT_SLOTS);
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6589_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Table eligibility is decided only by the category's m_7454_ check on the stack's item.
        return f_44672_.m_7454_(stack.m_41720_());
    }
}
