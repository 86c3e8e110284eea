// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasFixedTime, boolean hasSkyLight, boolean hasCeiling, double coordinateScale, int minY, int height) {
    public static double m_63908_(DimensionType from, DimensionType to) { return from.coordinateScale / to.coordinateScale; }
}
