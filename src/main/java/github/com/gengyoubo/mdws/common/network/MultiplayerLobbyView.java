/*
 * Holds one player's snapshot of the multiplayer lobby: the leader, each participant's role and
 * ready state, the viewer's own flags and every match setting. The server fills it in
 * ModNetworking and writes it with encode, and the client rebuilds it with decode. decode must
 * read fields in exactly the order encode writes them. PlayerEntry serializes each participant's
 * row the same way.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.MultiplayerPlayerRole;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record MultiplayerLobbyView(
        String leaderName,
        UUID leaderId,
        UUID selfId,
        List<PlayerEntry> players,
        boolean started,
        boolean participant,
        boolean leader,
        boolean canEdit,
        boolean preparationRequested,
        boolean ready,
        boolean allReady,
        MultiplayerEscapeMode mode,
        boolean huntersImmuneToWitherSickness,
        boolean hardMode,
        int stormPoints,
        int invulnerabilitySeconds,
        boolean formidibombSkipsFakeDeath,
        boolean witherStormAbsorbsDiamondTierBlocks,
        StormGameDifficulty gameDifficulty,
        StormReviveLimit reviveLimit,
        boolean fullHungerDuringGame,
        boolean naturalRegeneration,
        StormLightningTargeting lightningTargeting,
        CommandBlockAppearance commandBlockAppearance) {
    /**
     * Names in participant order, derived fresh on each call.
     */
    public List<String> playerNames() {
        return players.stream().map(PlayerEntry::name).toList();
    }

    public void encode(FriendlyByteBuf buffer) {
        // The leader name and every player name are capped at 64 characters on both write and
        // read, and the limits must stay equal on both sides.
        buffer.m_130072_(leaderName, 64);
        // The leader id is optional, so a presence flag comes first. decode reads the flag and
        // yields null when it is false.
        buffer.writeBoolean(leaderId != null);
        if (leaderId != null) {
            buffer.m_130077_(leaderId);
        }
        buffer.m_130077_(selfId);
        // Count first, then that many entries, each written by PlayerEntry.encode.
        buffer.m_130130_(players.size());
        for (PlayerEntry player : players) {
            player.encode(buffer);
        }
        buffer.writeBoolean(started);
        buffer.writeBoolean(participant);
        buffer.writeBoolean(leader);
        buffer.writeBoolean(canEdit);
        buffer.writeBoolean(preparationRequested);
        buffer.writeBoolean(ready);
        buffer.writeBoolean(allReady);
        // Enums use the buffer's enum writer here and are matched by the class-based read in
        // decode.
        buffer.m_130068_(mode);
        buffer.writeBoolean(huntersImmuneToWitherSickness);
        buffer.writeBoolean(hardMode);
        buffer.m_130130_(stormPoints);
        buffer.m_130130_(invulnerabilitySeconds);
        buffer.writeBoolean(formidibombSkipsFakeDeath);
        buffer.writeBoolean(witherStormAbsorbsDiamondTierBlocks);
        buffer.m_130068_(gameDifficulty);
        buffer.m_130068_(reviveLimit);
        buffer.writeBoolean(fullHungerDuringGame);
        buffer.writeBoolean(naturalRegeneration);
        buffer.m_130068_(lightningTargeting);
        buffer.m_130068_(commandBlockAppearance);
    }

    public static MultiplayerLobbyView decode(FriendlyByteBuf buffer) {
        String leaderName = buffer.m_130136_(64);
        UUID leaderId = buffer.readBoolean() ? buffer.m_130259_() : null;
        UUID selfId = buffer.m_130259_();
        // At most 256 entries are read, whatever count was written.
        int playerCount = Math.min(buffer.m_130242_(), 256);
        List<PlayerEntry> players = new ArrayList<>(playerCount);
        for (int index = 0; index < playerCount; index++) {
            players.add(PlayerEntry.decode(buffer));
        }
        // Java evaluates constructor arguments left to right, so the reads below happen in
        // component order, which is the order encode writes. Moving one argument or one write
        // shifts every later field. List.copyOf also makes the decoded list unmodifiable.
        return new MultiplayerLobbyView(leaderName, leaderId, selfId,
                List.copyOf(players), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(),
                buffer.m_130066_(MultiplayerEscapeMode.class), buffer.readBoolean(), buffer.readBoolean(),
                buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.m_130066_(StormGameDifficulty.class),
                buffer.m_130066_(StormReviveLimit.class), buffer.readBoolean(), buffer.readBoolean(),
                buffer.m_130066_(StormLightningTargeting.class), buffer.m_130066_(CommandBlockAppearance.class));
    }

    /**
     * One row of the lobby list. The role is sent as its ordinal and turned back through
     * MultiplayerPlayerRole.byId, so the role's declaration order is part of the wire format.
     */
    public record PlayerEntry(UUID id, String name, MultiplayerPlayerRole role, boolean ready) {
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130077_(id);
            buffer.m_130072_(name, 64);
            buffer.m_130130_(role.ordinal());
            buffer.writeBoolean(ready);
        }

        public static PlayerEntry decode(FriendlyByteBuf buffer) {
            return new PlayerEntry(buffer.m_130259_(), buffer.m_130136_(64),
                    MultiplayerPlayerRole.byId(buffer.m_130242_()), buffer.readBoolean());
        }
    }
}
