/*
 * Decides whether the storm escape opening rules apply: to a storm through the holder it
 * implements, and to a player through the overworld's StormEscapeSavedData. refresh pushes the
 * current game state to a storm.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.entity.StormEscapeInitialRulesHolder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class StormEscapeInitialRules {
    /**
     * Tuning constants for those rules; each name carries its unit.
     */
    public static final int SYMBIONT_SPAWN_CHECK_INTERVAL_SECONDS = 5;
    public static final int PLAYER_SYMBIONT_INVULNERABILITY_SECONDS = 3;
    public static final int PLAYER_SYMBIONT_SUMMONING_DELAY_MINUTES = 1;
    public static final int PLAYER_SYMBIONT_KILL_DELAY_MINUTES = 1;
    public static final int WITHER_STORM_SYMBIONT_SUMMONING_DELAY_MINUTES = 1;
    public static final double STORM_EVOLUTION_SPEED_MODIFIER = 0.5D;

    private StormEscapeInitialRules() {
    }

    public static boolean appliesTo(WitherStormEntity storm) {
        return storm instanceof StormEscapeInitialRulesHolder rules && rules.mdws$usesStormEscapeInitialRules();
    }

    public static void refresh(WitherStormEntity storm) {
        // Client-side storms and storms without the holder are left alone.
        if (!(storm instanceof StormEscapeInitialRulesHolder rules) || !(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // State is always read from the overworld, whatever dimension the storm is in, and a
        // missing overworld or missing data counts as not started.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        // phase 0 is the storm's first phase
        rules.mdws$refreshStormEscapeInitialRules(data != null && data.hasStarted(), storm.getPhase() == 0);
    }

    public static boolean appliesTo(Player player) {
        // Always false on the client side; otherwise true exactly when the storm escape game has
        // started.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        return data != null && data.hasStarted();
    }
}
