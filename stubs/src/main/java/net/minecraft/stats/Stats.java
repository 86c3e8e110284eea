// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("custom");
    public static final ResourceLocation f_12924_ = custom("swim_one_cm");
    public static final ResourceLocation f_12926_ = custom("jump");
    public static final ResourceLocation f_12928_ = custom("damage_dealt");
    public static final ResourceLocation f_12931_ = custom("damage_taken");
    public static final ResourceLocation f_12936_ = custom("mob_kills");
    public static final ResourceLocation f_12996_ = custom("sprint_one_cm");
    public static final ResourceLocation f_12999_ = custom("climb_one_cm");

    private Stats() {}

    /**
     * Minecraft also registers each id in the custom stat registry with a formatter; this stub
     * only creates the stat.
     */
    private static ResourceLocation custom(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        f_12988_.m_12902_(id);
        return id;
    }
}
