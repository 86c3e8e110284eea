/*
 * Maps each game difficulty choice to a vanilla Difficulty, a hardcore flag, a point value and a
 * label key; EXTREME reuses Difficulty.HARD and differs from HARD only by its hardcore flag and
 * points.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

public enum StormGameDifficulty {
    EASY("screen.mdws.storm_escape.game_difficulty.easy", Difficulty.EASY, false, 0),
    NORMAL("screen.mdws.storm_escape.game_difficulty.normal", Difficulty.NORMAL, false, 1),
    HARD("screen.mdws.storm_escape.game_difficulty.hard", Difficulty.HARD, false, 2),
    EXTREME("screen.mdws.storm_escape.game_difficulty.extreme", Difficulty.HARD, true, 5);

    private final String translationKey;
    private final Difficulty vanillaDifficulty;
    private final boolean hardcore;
    private final int points;

    StormGameDifficulty(String translationKey, Difficulty vanillaDifficulty, boolean hardcore, int points) {
        this.translationKey = translationKey;
        this.vanillaDifficulty = vanillaDifficulty;
        this.hardcore = hardcore;
        this.points = points;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    public Difficulty vanillaDifficulty() {
        return this.vanillaDifficulty;
    }

    public boolean isHardcore() {
        return this.hardcore;
    }

    public int points() {
        return this.points;
    }

    /**
     * This lookup wraps with floorMod over the four constants instead of checking bounds, so -1
     * gives EXTREME and 4 gives EASY; ids are declaration positions.
     */
    public static StormGameDifficulty byId(int id) {
        StormGameDifficulty[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
