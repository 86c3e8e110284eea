/*
 * Lists the experience multiplier choices, each carrying a factor, a point value and a translation
 * key for its label; byId turns a stored index back into a constant.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum StormExperienceMultiplier {
    HALF(0.5D, 1, "screen.mdws.storm_escape.experience_multiplier.half"),
    NORMAL(1.0D, 0, "screen.mdws.storm_escape.experience_multiplier.normal"),
    FIVE(5.0D, -1, "screen.mdws.storm_escape.experience_multiplier.five"),
    TEN(10.0D, -2, "screen.mdws.storm_escape.experience_multiplier.ten");

    private final double multiplier;
    private final int points;
    private final String translationKey;

    StormExperienceMultiplier(double multiplier, int points, String translationKey) {
        this.multiplier = multiplier;
        this.points = points;
        this.translationKey = translationKey;
    }

    public double multiplier() {
        return this.multiplier;
    }

    public int points() {
        return this.points;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * The id is the constant's position in declaration order, so reordering the constants remaps
     * stored ids; any id outside 0 to 3, such as -1 or 4, falls back to NORMAL.
     */
    public static StormExperienceMultiplier byId(int id) {
        StormExperienceMultiplier[] values = values();
        return id >= 0 && id < values.length ? values[id] : NORMAL;
    }
}
