// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Advancements are added by hand here. The real manager loads them from data packs.
     */
    public void add(ResourceLocation id, Advancement advancement) { advancements.put(id, advancement); }
    @Nullable public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
