/*
 * Lists ore vein count choices; the int value serves as the point value and as the key byValue
 * matches, and scaleCount changes a count.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum StormOreVeinCount {
    MANY(-1, "screen.mdws.storm_escape.ore_vein_count.many"),
    NORMAL(0, "screen.mdws.storm_escape.ore_vein_count.normal"),
    FEW(1, "screen.mdws.storm_escape.ore_vein_count.few");

    private final int value;
    private final String translationKey;

    StormOreVeinCount(int value, String translationKey) {
        this.value = value;
        this.translationKey = translationKey;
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
     * MANY adds half the count, at least 1: 4 gives 6, 1 gives 2 and 0 gives 1. FEW halves and
     * rounds down with a floor of 1: 5 gives 2 and 1 gives 1. NORMAL passes the count through.
     */
    public int scaleCount(int originalCount) {
        if (this == MANY) {
            return Math.max(1, originalCount + Math.max(1, originalCount / 2));
        }

        if (this == FEW) {
            return Math.max(1, (int) Math.floor(originalCount * 0.5D));
        }

        return originalCount;
    }

    public static StormOreVeinCount byValue(int value) {
        for (StormOreVeinCount count : values()) {
            if (count.value == value) {
                return count;
            }
        }

        return NORMAL;
    }
}
