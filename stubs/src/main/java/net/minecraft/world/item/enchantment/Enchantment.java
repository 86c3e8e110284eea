// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    // Every enchantment made so far, vanilla and modded, in creation order.
    static final List<Enchantment> ALL = new ArrayList<>();

    public final EnchantmentCategory f_44672_;
    private final Rarity rarity;
    private final EquipmentSlot[] slots;
    String vanillaId;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
        // Unlike Minecraft, constructing an enchantment adds it to ALL, which this stub's id
        // lookup and enchanting-table selection scan in place of a registry.
        ALL.add(this);
    }

    // The id written into item NBT: the vanilla id, else the key in the enchantment registry.
    public String idString() {
        if (vanillaId != null) return vanillaId;
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return key == null ? "minecraft:unknown" : key.toString();
    }

    public static Enchantment byIdString(String id) {
        if (id == null || Enchantments.f_44986_ == null) return null;
        String full = id.contains(":") ? id : "minecraft:" + id;
        for (Enchantment enchantment : ALL) if (full.equals(enchantment.idString())) return enchantment;
        return null;
    }

    public Rarity m_44699_() {
        return rarity;
    }

    public int m_44702_() {
        return 1;
    }

    public int m_6586_() {
        return 1;
    }

    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    public boolean m_6081_(ItemStack stack) {
        return canApplyAtEnchantingTable(stack);
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    public boolean m_6591_() {
        return false;
    }

    public boolean m_6589_() {
        return false;
    }

    public boolean m_6594_() {
        return true;
    }

    public boolean m_6592_() {
        return true;
    }

    @Override
    public String toString() {
        return idString();
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        public int m_44716_() {
            return weight;
        }
    }
}
