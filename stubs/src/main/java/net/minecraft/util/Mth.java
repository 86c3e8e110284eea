// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    /**
     * Exact Math.sin, where Minecraft reads a lookup table; cos below works the same way.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    public static float m_14089_(float v) { return (float) Math.cos(v); }

    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    public static int m_14165_(double v) { return (int) Math.ceil(v); }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /**
     * Exact Math.atan2, where Minecraft uses its own approximation.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    public static float m_14177_(float deg) {
        float r = deg % 360.0F;
        if (r >= 180.0F) r -= 360.0F;
        if (r < -180.0F) r += 360.0F;
        return r;
    }

    public static int m_14169_(float hue, float saturation, float value) {
        int h = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation), q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        // Negative sectors wrap here; Minecraft throws for them.
        switch (h < 0 ? h + 6 : h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8 | m_14045_((int) (b * 255.0F), 0, 255);
    }
}
