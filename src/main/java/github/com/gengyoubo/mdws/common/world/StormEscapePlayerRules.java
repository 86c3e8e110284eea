/*
 * Answers per-player hunger and regeneration rule questions for a running storm escape game by
 * combining the overworld's StormEscapeSavedData settings with lobby membership.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class StormEscapePlayerRules {
    private StormEscapePlayerRules() {
    }

    public static boolean shouldKeepFullHungerDuringGame(ServerPlayer player) {
        StormEscapeSavedData data = getActiveStartedData(player);
        // All three must hold: the game has started, the full hunger setting is on and the player
        // is taking part.
        return data != null && data.keepsFullHungerDuringGame() && isParticipating(data, player);
    }

    public static boolean shouldBlockNaturalRegeneration(ServerPlayer player) {
        StormEscapeSavedData data = getActiveStartedData(player);
        return data != null && !data.allowsNaturalRegeneration() && isParticipating(data, player);
    }

    private static StormEscapeSavedData getActiveStartedData(ServerPlayer player) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return null;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        return data != null && data.hasStarted() ? data : null;
    }

    private static boolean isParticipating(StormEscapeSavedData data, ServerPlayer player) {
        // With no open multiplayer lobby every player counts as taking part; with one open, only
        // listed participants do.
        return !data.isMultiplayerLobbyOpen() || data.isMultiplayerParticipant(player.m_20148_());
    }
}
