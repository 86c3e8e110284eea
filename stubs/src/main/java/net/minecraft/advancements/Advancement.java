// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;

    public Advancement(ResourceLocation id, Map<String, Criterion> criteria) {
        this.id = id;
        this.criteria = new LinkedHashMap<>(criteria);
    }

    public Map<String, Criterion> m_138325_() { return criteria; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
