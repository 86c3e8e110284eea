/*
 * Server-side handlers that run the multiplayer escape lobby kept in the overworld's
 * StormEscapeSavedData. Every handler first resolves the overworld and the lobby data, and most go
 * through lobby(), which tells the player when no lobby is open. The leader runs prepareChallenge
 * to check the roster and send ready prompts, participants answer through setReady, and the leader
 * then calls startChallenge to switch everyone into the game. prepareChallenge and startChallenge
 * share validateStart for roster rules. Each change that succeeds is pushed to clients through
 * ModNetworking, either as a lobby view broadcast or as a panel close for everyone.
 */
package github.com.gengyoubo.mdws.common.command;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphs;
import github.com.gengyoubo.mdws.common.event.StormEscapeEvents;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public final class MultiplayerLobbyActions {
    private MultiplayerLobbyActions() {
    }

    private static ServerLevel overworld(ServerPlayer player) {
        return player.f_8924_.m_129880_(Level.f_46428_);
    }

    /**
     * Returns null with no message when the overworld is missing, and with the no_lobby message
     * when the data is absent or the lobby is closed, so callers only null-check.
     */
    private static StormEscapeSavedData lobby(ServerPlayer player) {
        ServerLevel level = overworld(player);
        if (level == null) return null;
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(level);
        if (data == null || !data.isMultiplayerLobbyOpen()) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.no_lobby"), false);
            return null;
        }
        return data;
    }

    /**
     * Passes when the player's m_20203_ permission check at level 2 succeeds or the server's
     * m_7779_ check on the player's m_36316_ value does; leadership is not needed.
     */
    public static boolean canForceManage(ServerPlayer player) {
        return player.m_20203_().m_6761_(2) || player.f_8924_.m_7779_(player.m_36316_());
    }

    /**
     * Leader or force manager; startChallenge and prepareChallenge do not use this and accept only
     * the leader.
     */
    public static boolean canManage(ServerPlayer player, StormEscapeSavedData data) {
        return canForceManage(player) || data.isMultiplayerLeader(player.m_20148_());
    }

    public static void startChallenge(ServerPlayer player) {
        ServerLevel level = overworld(player);
        StormEscapeSavedData data = lobby(player);
        if (data == null || level == null) return;
        if (!data.isMultiplayerLeader(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.only_leader_start"), false);
            return;
        }
        Component failure = validateStart(data, player);
        if (failure != null) {
            player.m_5661_(failure, false);
            return;
        }
        // The hunter-mode checks here repeat part of validateStart, and only check that the chosen
        // players are set and online.
        if (data.getMultiplayerMode().isHunterMode()) {
            if (data.getMultiplayerSummonerPlayer() == null) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.identity.summoner_required"), false);
                return;
            }
            if (player.f_8924_.m_6846_().m_11259_(data.getMultiplayerSummonerPlayer()) == null) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.identity.summoner_player_offline"), false);
                return;
            }
        }
        if (data.getMultiplayerMode() == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) {
            if (!StormAvatarMorphs.hasCompatibleMorphMod()) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.storm_avatar.requires_morph"), false);
                return;
            }
            if (data.getMultiplayerStormAvatarPlayer() == null) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.identity.wither_storm_required"), false);
                return;
            }
            if (player.f_8924_.m_6846_().m_11259_(data.getMultiplayerStormAvatarPlayer()) == null) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.identity.wither_storm_player_offline"), false);
                return;
            }
            if (data.getMultiplayerStormAvatarPlayer().equals(data.getMultiplayerSummonerPlayer())) {
                player.m_5661_(Component.m_237115_("command.mdws.multiplayer.identity.summoner_wither_storm_conflict"), false);
                return;
            }
        }
        // Zero combatants leads to the same already_started message as a failed start.
        if (data.countMultiplayerCombatants() <= 0) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.already_started"), false);
            return;
        }
        if (!data.startMultiplayerChallenge(level)) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.already_started"), false);
            return;
        }
        // The server difficulty is set from the lobby's game difficulty before any player is set
        // up.
        player.f_8924_.m_129827_(data.getGameDifficulty().vanillaDifficulty(), true);
        for (UUID participant : data.getMultiplayerParticipants()) {
            ServerPlayer target = player.f_8924_.m_6846_().m_11259_(participant);
            // Offline participants are skipped here and get no challenge setup.
            if (target == null) continue;
            if (data.isMultiplayerSpectator(participant)) {
                target.m_143403_(GameType.SPECTATOR);
                continue;
            }
            // Non-spectators have m_6211_ called on their m_150109_ value and m_38946_ on their
            // f_36096_ menu before initializeChallengePlayer runs for them.
            target.m_150109_().m_6211_();
            target.f_36096_.m_38946_();
            StormEscapeEvents.initializeChallengePlayer(target, data);
        }
        // The count is taken after the start, from the lobby data's own combatant tally.
        Component message = Component.m_237110_("command.mdws.multiplayer.started", new Object[]{data.countMultiplayerCombatants()});
        player.f_8924_.m_6846_().m_240416_(message, false);
        ModNetworking.closePanelForEveryone(player.f_8924_);
    }

    public static void prepareChallenge(ServerPlayer player) {
        ServerLevel level = overworld(player);
        StormEscapeSavedData data = lobby(player);
        if (data == null || level == null) return;
        // Non-leaders return without any message, unlike startChallenge.
        if (!data.isMultiplayerLeader(player.m_20148_())) return;
        Component failure = validateStart(data, player);
        if (failure != null) {
            player.m_5661_(failure, false);
            return;
        }
        data.beginMultiplayerPreparation();
        ModNetworking.broadcastMultiplayerLobbyView(data, player.f_8924_);
        // Prompts go to online participants who are not spectators; the calling leader is left
        // out.
        for (ServerPlayer candidate : player.f_8924_.m_6846_().m_11314_()) {
            if (data.isMultiplayerParticipant(candidate.m_20148_())
                    && !data.isMultiplayerSpectator(candidate.m_20148_())
                    && !candidate.m_20148_().equals(player.m_20148_())) {
                ModNetworking.openMultiplayerReadyPrompt(candidate);
            }
        }
    }

    /**
     * Returns the first failure message in check order, or null when the roster can start.
     * Combatants are online non-spectator participants; hunters are combatants that are neither
     * the summoner nor the avatar. A null summoner or avatar matches no one, so every combatant
     * then counts as a hunter.
     */
    private static Component validateStart(StormEscapeSavedData data, ServerPlayer player) {
        int combatants = 0;
        int hunters = 0;
        UUID summoner = data.getMultiplayerSummonerPlayer();
        UUID avatar = data.getMultiplayerStormAvatarPlayer();
        for (UUID participant : data.getMultiplayerParticipants()) {
            if (data.isMultiplayerSpectator(participant) || player.f_8924_.m_6846_().m_11259_(participant) == null) {
                continue;
            }
            combatants++;
            if (!participant.equals(summoner) && !participant.equals(avatar)) {
                hunters++;
            }
        }
        // The variant needs three, to fit a summoner, an avatar and one hunter; example: summoner,
        // avatar and one other online gives combatants 3 and hunters 1, which passes.
        int requiredCombatants = data.getMultiplayerMode() == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT ? 3 : 2;
        if (combatants < requiredCombatants) {
            return data.getMultiplayerMode() == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
                    ? Component.m_237115_("command.mdws.multiplayer.storm_avatar.minimum_players")
                    : Component.m_237115_("command.mdws.multiplayer.minimum_players");
        }
        // Leader-escape modes need the leader to be an online non-spectator, even in non-hunter
        // modes.
        if (data.getMultiplayerMode().isLeaderEscape()) {
            UUID leader = data.getMultiplayerLeader();
            if (leader == null || data.isMultiplayerSpectator(leader) || player.f_8924_.m_6846_().m_11259_(leader) == null) {
                return Component.m_237115_("command.mdws.multiplayer.identity.leader_required");
            }
        }
        // Non-hunter modes are done here, so summoner, hunter and avatar rules apply only to
        // hunter modes.
        if (!data.getMultiplayerMode().isHunterMode()) return null;
        if (summoner == null || data.isMultiplayerSpectator(summoner) || player.f_8924_.m_6846_().m_11259_(summoner) == null) {
            return Component.m_237115_("command.mdws.multiplayer.identity.summoner_required");
        }
        // Example: a two-player hunter mode where one is the summoner leaves one hunter, which
        // passes; if the other were the avatar, hunters would be 0.
        if (hunters < 1) {
            return Component.m_237115_("command.mdws.multiplayer.identity.hunter_required");
        }
        if (data.getMultiplayerMode() == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) {
            if (avatar == null || data.isMultiplayerSpectator(avatar) || player.f_8924_.m_6846_().m_11259_(avatar) == null) {
                return Component.m_237115_("command.mdws.multiplayer.identity.wither_storm_required");
            }
            if (avatar.equals(summoner)) {
                return Component.m_237115_("command.mdws.multiplayer.identity.summoner_wither_storm_conflict");
            }
            // The morph check is last, so a roster error is reported before the missing morph
            // support.
            if (!StormAvatarMorphs.hasCompatibleMorphMod()) {
                return Component.m_237115_("command.mdws.multiplayer.storm_avatar.requires_morph");
            }
        }
        return null;
    }

    public static void setReady(ServerPlayer player, boolean ready) {
        ServerLevel level = overworld(player);
        StormEscapeSavedData data = lobby(player);
        if (data == null || level == null) return;
        // Only a change the data accepts triggers a broadcast; a rejected change is silent.
        if (!data.setMultiplayerPlayerReady(player.m_20148_(), ready)) return;
        ModNetworking.broadcastMultiplayerLobbyView(data, player.f_8924_);
    }

    public static void loadConfig(ServerPlayer player) {
        ServerLevel level = overworld(player);
        StormEscapeSavedData data = lobby(player);
        // Needs force-manage rights, so a leader without them cannot load the config options.
        if (data == null || level == null || !canForceManage(player)) return;
        if (data.loadMultiplayerOptionsFromConfig()) {
            ModNetworking.broadcastMultiplayerLobbyView(data, player.f_8924_);
        }
    }

    public static void stopLobby(ServerPlayer player) {
        StormEscapeSavedData data = lobby(player);
        if (data == null) return;
        if (!canManage(player, data)) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.no_permission"), false);
            return;
        }
        // A false result is reported as the challenge already having started.
        if (!data.closeMultiplayerLobby()) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.stop_started"), false);
            return;
        }
        player.m_5661_(Component.m_237115_("command.mdws.multiplayer.stopped"), false);
        ModNetworking.closePanelForEveryone(player.f_8924_);
    }

    /**
     * Does its own lookup instead of lobby(), so that it can open the panel; with no open lobby it
     * sends the same no_lobby message.
     */
    public static void refreshPanel(ServerPlayer player) {
        ServerLevel level = overworld(player);
        if (level == null) {
            return;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(level);
        if (data != null && data.isMultiplayerLobbyOpen()) {
            ModNetworking.openMultiplayerPanel(player, data, player.f_8924_);
            return;
        }
        player.m_5661_(Component.m_237115_("command.mdws.multiplayer.no_lobby"), false);
    }

    public static void leaveLobby(ServerPlayer player) {
        StormEscapeSavedData data = lobby(player);
        if (data == null) return;
        // The leader is refused first, so a leader never reaches declineMultiplayerLobby.
        if (data.isMultiplayerLeader(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.leader_cannot_leave"), false);
            return;
        }
        // False means the player was not in the lobby, so no broadcast goes out.
        if (!data.declineMultiplayerLobby(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("command.mdws.multiplayer.not_joined"), false);
            return;
        }
        player.m_5661_(Component.m_237115_("command.mdws.multiplayer.left"), false);
        ModNetworking.broadcastMultiplayerLobbyView(data, player.f_8924_);
    }
}
