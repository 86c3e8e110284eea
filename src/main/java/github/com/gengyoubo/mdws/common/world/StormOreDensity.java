/*
 * Lists ore density choices; the int value doubles as the point value and as the key byValue
 * matches, and the multiplier drives scaleSize.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum StormOreDensity {
    DENSE(-1, "screen.mdws.storm_escape.ore_density.dense", 2.5D),
    NORMAL(0, "screen.mdws.storm_escape.ore_density.normal", 1.0D),
    SPARSE(1, "screen.mdws.storm_escape.ore_density.sparse", 0.67D);

    private final int value;
    private final String translationKey;
    private final double multiplier;

    StormOreDensity(int value, String translationKey, double multiplier) {
        this.value = value;
        this.translationKey = translationKey;
        this.multiplier = multiplier;
    }

    public int value() {
        return this.value;
    }

    public int points() {
        return this.value;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * NORMAL returns the size untouched, even 0; the others round size times multiplier with a
     * floor of 1, so DENSE turns 8 into 20, and SPARSE turns 8 into 5 and 1 into 1.
     */
    public int scaleSize(int originalSize) {
        if (this == NORMAL) {
            return originalSize;
        }

        return Math.max(1, (int) Math.round(originalSize * this.multiplier));
    }

    /**
     * Unknown values fall back to NORMAL.
     */
    public static StormOreDensity byValue(int value) {
        for (StormOreDensity density : values()) {
            if (density.value == value) {
                return density;
            }
        }

        return NORMAL;
    }
}
