// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283808_ = new MapColor(), f_283757_ = new MapColor(), f_283889_ = new MapColor();
}
