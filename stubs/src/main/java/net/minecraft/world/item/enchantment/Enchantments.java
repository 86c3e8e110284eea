// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Only some vanilla enchantments exist in this stub, while Minecraft also has efficiency, power,
 * infinity and others.
 */
public class Enchantments {
    // The vanilla enchantments this stand-in knows, by id ("minecraft:unbreaking"), in declaration order.
    public static final Map<String, Enchantment> VANILLA = new LinkedHashMap<>();
    public static final Enchantment f_44960_ = make("quick_charge", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, 3, 12, 20, 38, false, false, "");
    public static final Enchantment f_44961_ = make("piercing", Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, 4, 1, 10, 49, false, false, "");
    public static final Enchantment f_44962_ = make("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, 25, 25, 50, true, false, "");
    public static final Enchantment f_44965_ = make("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, 4, 1, 11, 11, false, false, "protection");
    public static final Enchantment f_44966_ = make("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, 10, 8, 8, false, false, "protection");
    public static final Enchantment f_44967_ = make("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, 4, 5, 6, 6, false, false, "");
    public static final Enchantment f_44968_ = make("blast_protection", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, 4, 5, 8, 8, false, false, "protection");
    public static final Enchantment f_44969_ = make("projectile_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, 3, 6, 6, false, false, "protection");
    public static final Enchantment f_44970_ = make("respiration", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 3, 10, 10, 30, false, false, "");
    public static final Enchantment f_44971_ = make("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 1, 1, 0, 40, false, false, "");
    public static final Enchantment f_44972_ = make("thorns", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_CHEST, 3, 10, 20, 50, false, false, "");
    public static final Enchantment f_44973_ = make("depth_strider", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, 3, 10, 10, 15, false, false, "");
    public static final Enchantment f_44975_ = make("binding_curse", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEARABLE, 1, 25, 0, 25, true, true, "");
    public static final Enchantment f_44977_ = make("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, 1, 11, 20, false, false, "damage");
    public static final Enchantment f_44978_ = make("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, 5, 8, 20, false, false, "damage");
    public static final Enchantment f_44980_ = make("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, 5, 20, 50, false, false, "");
    public static final Enchantment f_44981_ = make("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, 10, 20, 50, false, false, "");
    public static final Enchantment f_44982_ = make("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, 15, 9, 50, false, false, "loot");
    public static final Enchantment f_44983_ = make("sweeping", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, 5, 9, 15, false, false, "");
    public static final Enchantment f_44986_ = make("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, 5, 8, 50, false, false, "");
    // Read by the block loot tables (match_tool, apply_bonus), which name them by id.
    public static final Enchantment SILK_TOUCH = make("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1, 15, 0, 50, false, false, "drops");
    public static final Enchantment FORTUNE = make("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3, 15, 9, 50, false, false, "drops");

    private static Enchantment make(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, int minBase, int minStep,
            int span, boolean treasure, boolean curse, String group) {
        Enchantment enchantment = new Vanilla(rarity, category, maxLevel, minBase, minStep, span, treasure, curse, group);
        enchantment.vanillaId = "minecraft:" + id;
        VANILLA.put(enchantment.vanillaId, enchantment);
        return enchantment;
    }

    private static final class Vanilla extends Enchantment {
        private final int maxLevel, minBase, minStep, span;
        private final boolean treasure, curse;
        private final String group;

        Vanilla(Rarity rarity, EnchantmentCategory category, int maxLevel, int minBase, int minStep, int span, boolean treasure, boolean curse,
                String group) {
            // Every stub enchantment acts in all equipment slots, while Minecraft gives most
            // vanilla ones specific slots, such as the armor slots or the main hand.
            super(rarity, category, EquipmentSlot.values());
            this.maxLevel = maxLevel;
            this.minBase = minBase;
            this.minStep = minStep;
            this.span = span;
            this.treasure = treasure;
            this.curse = curse;
            this.group = group;
        }

        @Override
        public int m_6586_() {
            return maxLevel;
        }

        @Override
        public int m_6183_(int level) {
            return minBase + (level - 1) * minStep;
        }

        @Override
        public int m_6175_(int level) {
            return m_6183_(level) + span;
        }

        @Override
        public boolean m_6591_() {
            return treasure;
        }

        @Override
        public boolean m_6589_() {
            return curse;
        }

        @Override
        protected boolean m_5975_(Enchantment other) {
            // Stub enchantments clash only through a shared non-empty group, and this side never
            // objects to an enchantment of another class, while Minecraft's enchantment classes
            // each define their own compatibility rules.
            return this != other && (group.isEmpty() || !(other instanceof Vanilla vanilla) || !group.equals(vanilla.group));
        }
    }
}
