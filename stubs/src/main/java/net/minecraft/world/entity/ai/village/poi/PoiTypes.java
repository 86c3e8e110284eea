// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PoiTypes {
    public static final ResourceKey<PoiType> f_218066_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("point_of_interest_type")), new ResourceLocation("lightning_rod"));
}
