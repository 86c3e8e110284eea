/*
 * Lists pursuit speed choices, each with a speed multiplier and points; OFF carries a factor of 1.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum StormPursuitSpeed {
    OFF(1.0D, 0),
    TWO_X(2.0D, 1),
    THREE_X(3.0D, 2),
    FIVE_X(5.0D, 5);

    private final double multiplier;
    private final int points;

    StormPursuitSpeed(double multiplier, int points) {
        this.multiplier = multiplier;
        this.points = points;
    }

    public double multiplier() {
        return this.multiplier;
    }

    public int points() {
        return this.points;
    }

    public Component displayName() {
        // The label key is built from the lower-cased constant name, so TWO_X uses the key ending
        // in two_x, and renaming a constant changes its key.
        return Component.m_237115_("screen.mdws.storm_escape.pursuit_speed." + name().toLowerCase(Locale.ROOT));
    }

    public static StormPursuitSpeed byId(int id) {
        StormPursuitSpeed[] values = values();
        return id >= 0 && id < values.length ? values[id] : OFF;
    }
}
