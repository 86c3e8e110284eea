// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        CompoundTag root = stack.m_41784_();
        if (!root.m_128425_("StoredEnchantments", 9)) root.m_128365_("StoredEnchantments", new ListTag());
        ListTag list = root.m_128437_("StoredEnchantments", 10);
        String id = instance.f_44947_.idString();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Ids are matched as raw strings here, unlike Minecraft, which parses them, so
            // sharpness and minecraft:sharpness count as one entry there but two here.
            if (id.equals(entry.m_128461_("id"))) {
                entry.m_128405_("lvl", Math.max(entry.m_128451_("lvl"), instance.f_44948_));
                return;
            }
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", id);
        entry.m_128405_("lvl", instance.f_44948_);
        list.add(entry);
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(Items.f_42690_);
        m_41153_(stack, instance);
        return stack;
    }
}
