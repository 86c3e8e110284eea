/*
 * Lists the possible game outcomes. Each carries translation keys for its title and summary and a
 * display colour, and byId maps an ordinal back to a constant.
 */
package github.com.gengyoubo.mdws.common.result;

import net.minecraft.network.chat.Component;

public enum StormEscapeResultType {
    /**
     * Each colour keeps its top byte zero; DEFEAT and HUNTERS_WIN share one colour, as do VICTORY
     * and SUMMONER_WINS.
     */
    VICTORY("screen.mdws.result.type.victory", "screen.mdws.result.summary.victory", 0x00FFD700),
    DEFEAT("screen.mdws.result.type.defeat", "screen.mdws.result.summary.defeat", 0x00E05252),
    HUNTERS_WIN("screen.mdws.result.type.hunters_win", "screen.mdws.result.summary.hunters_win", 0x00E05252),
    SUMMONER_WINS("screen.mdws.result.type.summoner_wins", "screen.mdws.result.summary.summoner_wins", 0x00FFD700),
    WITHER_STORM_WINS("screen.mdws.result.type.wither_storm_wins", "screen.mdws.result.summary.wither_storm_wins", 0x00B46BE0),
    DRAW("screen.mdws.result.type.draw", "screen.mdws.result.summary.draw", 0x00E0E0E0);

    private final String titleKey;
    private final String summaryKey;
    private final int color;

    StormEscapeResultType(String titleKey, String summaryKey, int color) {
        this.titleKey = titleKey;
        this.summaryKey = summaryKey;
        this.color = color;
    }

    public Component title() {
        return Component.m_237115_(titleKey);
    }

    public Component summary() {
        return Component.m_237115_(summaryKey);
    }

    public int color() {
        return color;
    }

    /**
     * Looks up by declaration order, so reordering the constants changes the mapping; any id
     * outside 0 to 5, such as -1 or 6, falls back to DEFEAT.
     */
    public static StormEscapeResultType byId(int id) {
        StormEscapeResultType[] values = values();
        return id >= 0 && id < values.length ? values[id] : DEFEAT;
    }
}
