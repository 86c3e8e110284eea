// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.village.poi;

public record PoiType(int f_27325_, int f_27326_) {
}
