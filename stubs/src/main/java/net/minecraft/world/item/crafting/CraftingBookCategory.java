// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final ByName f_244644_ = new ByName();

    public String m_7912_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public static final class ByName {
        public CraftingBookCategory m_262792_(String name, CraftingBookCategory fallback) {
            for (CraftingBookCategory category : values()) if (category.m_7912_().equals(name)) return category;
            return fallback;
        }
    }
}
