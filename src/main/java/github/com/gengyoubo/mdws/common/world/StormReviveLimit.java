/*
 * Lists revive limits, each with a revive count, points and a label key; a negative count marks
 * the unlimited choice.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum StormReviveLimit {
    UNLIMITED(-1, 0, "screen.mdws.storm_escape.revive_limit.unlimited"),
    TEN(10, 1, "screen.mdws.storm_escape.revive_limit.10"),
    FIVE(5, 2, "screen.mdws.storm_escape.revive_limit.5"),
    ONE(1, 3, "screen.mdws.storm_escape.revive_limit.1"),
    ZERO(0, 5, "screen.mdws.storm_escape.revive_limit.0");

    private final int revives;
    private final int points;
    private final String translationKey;

    StormReviveLimit(int revives, int points, String translationKey) {
        this.revives = revives;
        this.points = points;
        this.translationKey = translationKey;
    }

    public int revives() {
        return this.revives;
    }

    public int points() {
        return this.points;
    }

    /**
     * Only UNLIMITED stores a negative count (-1); ZERO stores 0 and is not unlimited.
     */
    public boolean isUnlimited() {
        return this.revives < 0;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * Wraps with floorMod over the five constants, so 5 gives UNLIMITED and -1 gives ZERO.
     */
    public static StormReviveLimit byId(int id) {
        StormReviveLimit[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
