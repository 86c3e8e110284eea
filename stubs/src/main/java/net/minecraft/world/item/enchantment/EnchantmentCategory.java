// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;

public enum EnchantmentCategory {
    ARMOR(item -> item instanceof ArmorItem),
    ARMOR_FEET(item -> item instanceof ArmorItem armor && armor.m_266204_() == ArmorItem.Type.BOOTS),
    ARMOR_CHEST(item -> item instanceof ArmorItem armor && armor.m_266204_() == ArmorItem.Type.CHESTPLATE),
    ARMOR_HEAD(item -> item instanceof ArmorItem armor && armor.m_266204_() == ArmorItem.Type.HELMET),
    WEAPON(item -> item instanceof SwordItem),
    /**
     * Minecraft checks for DiggerItem here, while this stub takes any TieredItem that is not a
     * sword.
     */
    DIGGER(item -> item instanceof TieredItem && !(item instanceof SwordItem)),
    CROSSBOW(item -> item == Items.f_42717_),
    BREAKABLE(Item::m_41465_),
    WEARABLE(item -> item instanceof Equipable);

    private final Predicate<Item> predicate;

    EnchantmentCategory(Predicate<Item> predicate) {
        this.predicate = predicate;
    }

    public boolean m_7454_(Item item) {
        return predicate.test(item);
    }
}
