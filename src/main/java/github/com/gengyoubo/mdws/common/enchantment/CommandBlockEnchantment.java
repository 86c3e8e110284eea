package github.com.gengyoubo.mdws.common.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * One level, given by command-block books on the anvil and never by the enchanting table. It fits
 * the items whose command power is used: weapons and tools, armour and shields.
 */
public final class CommandBlockEnchantment extends Enchantment {
    public CommandBlockEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof TieredItem || item instanceof ArmorItem || item instanceof ShieldItem;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }
}
