// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0), f_283757_ = new MapColor(29, 0x191919), f_283889_ = new MapColor(24, 0x7F3FB2);
    public final int f_283805_, f_283871_;

    private MapColor(int id, int color) { this.f_283805_ = id; this.f_283871_ = color; }
}
