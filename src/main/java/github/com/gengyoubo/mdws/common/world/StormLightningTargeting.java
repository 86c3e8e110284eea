/*
 * Lists lightning targeting levels, each with points, a label key and a chance that
 * allowsCustomStrike tests; byId maps a declaration index back to a constant.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;

public enum StormLightningTargeting {
    NEVER(0, "screen.mdws.storm_escape.lightning.never", 0.0D),
    NORMAL(1, "screen.mdws.storm_escape.lightning.normal", 0.15D),
    FREQUENT(2, "screen.mdws.storm_escape.lightning.frequent", 0.35D),
    GUARANTEED(5, "screen.mdws.storm_escape.lightning.guaranteed", 1.0D);

    private final int points;
    private final String translationKey;
    private final double strikeChance;

    StormLightningTargeting(int points, String translationKey, double strikeChance) {
        this.points = points;
        this.translationKey = translationKey;
        this.strikeChance = strikeChance;
    }

    public int points() {
        return this.points;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    public boolean allowsCustomStrike(RandomSource random) {
        // A chance of 1.0 or more passes without drawing from random; otherwise the value from
        // m_188500_ must be below strikeChance, for example below 0.35 for FREQUENT.
        return this.strikeChance >= 1.0D || random.m_188500_() < this.strikeChance;
    }

    public static StormLightningTargeting byId(int id) {
        StormLightningTargeting[] values = values();
        // Out-of-range ids fall back to NEVER.
        return id >= 0 && id < values.length ? values[id] : NEVER;
    }
}
