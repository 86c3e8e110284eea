/*
 * Sets up the mod's one Forge SimpleChannel and wraps each message it carries behind a static
 * helper. register gives every message class an id and a fixed direction. Server-side helpers
 * target one ServerPlayer or all clients, and client-side helpers push requests with sendToServer.
 * Lobby snapshots are built here from StormEscapeSavedData separately for each viewing player, so
 * every recipient gets its own self id, leader flag and ready state. register has to run before
 * any helper sends, because a message class that is not registered cannot be encoded.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.command.MultiplayerLobbyActions;
import github.com.gengyoubo.mdws.common.result.StormEscapeResult;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.MultiplayerPlayerRole;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    /**
     * Both acceptance predicates below require an exact match with this string, so the channel
     * rejects a peer whose value differs. Changing this string is how a changed wire format is
     * marked.
     */
    private static final String PROTOCOL_VERSION = "8";
    /**
     * Every message below travels on this one channel, named mdws:main. The same constant supplies
     * the local version and checks the remote one on both sides.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("mdws", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version));

    /**
     * Counter handed out as message ids by register, starting at 0. A message's id is simply its
     * position in the registration sequence.
     */
    private static int nextMessageId;

    private ModNetworking() {
    }

    /**
     * Ids depend only on call order: the first message gets 0, the second 1, and so on up to 14
     * for the lobby action. Client and server must run the same sequence. Inserting or reordering
     * a registration shifts every later id, so new messages are best appended at the end.
     */
    public static void register() {
        CHANNEL.registerMessage(nextMessageId++, OpenStormEscapeResultPacket.class,
                OpenStormEscapeResultPacket::encode, OpenStormEscapeResultPacket::decode,
                OpenStormEscapeResultPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, OpenMultiplayerPanelPacket.class,
                OpenMultiplayerPanelPacket::encode, OpenMultiplayerPanelPacket::decode,
                OpenMultiplayerPanelPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, UpdateMultiplayerLobbyViewPacket.class,
                UpdateMultiplayerLobbyViewPacket::encode, UpdateMultiplayerLobbyViewPacket::decode,
                UpdateMultiplayerLobbyViewPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, MultiplayerReadyPromptPacket.class,
                MultiplayerReadyPromptPacket::encode, MultiplayerReadyPromptPacket::decode,
                MultiplayerReadyPromptPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, UpdateMultiplayerLobbyPacket.class,
                UpdateMultiplayerLobbyPacket::encode, UpdateMultiplayerLobbyPacket::decode,
                UpdateMultiplayerLobbyPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, UpdateStormAvatarPhasePacket.class,
                UpdateStormAvatarPhasePacket::encode, UpdateStormAvatarPhasePacket::decode,
                UpdateStormAvatarPhasePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, WitherStormSkullKillPacket.class,
                WitherStormSkullKillPacket::encode, WitherStormSkullKillPacket::decode,
                WitherStormSkullKillPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, CloseResultScreenPacket.class,
                CloseResultScreenPacket::encode, CloseResultScreenPacket::decode,
                CloseResultScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, EnterPetInternalSpacePacket.class,
                EnterPetInternalSpacePacket::encode, EnterPetInternalSpacePacket::decode,
                EnterPetInternalSpacePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, LeavePetInternalSpacePacket.class,
                LeavePetInternalSpacePacket::encode, LeavePetInternalSpacePacket::decode,
                LeavePetInternalSpacePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, UpdatePetDimensionsPacket.class,
                UpdatePetDimensionsPacket::encode, UpdatePetDimensionsPacket::decode,
                UpdatePetDimensionsPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, UpdateEnhancedAmuletModePacket.class,
                UpdateEnhancedAmuletModePacket::encode, UpdateEnhancedAmuletModePacket::decode,
                UpdateEnhancedAmuletModePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, ClearCorruptedPortalOverlayPacket.class,
                ClearCorruptedPortalOverlayPacket::encode, ClearCorruptedPortalOverlayPacket::decode,
                ClearCorruptedPortalOverlayPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextMessageId++, UpdateMultiplayerPlayerRolePacket.class,
                UpdateMultiplayerPlayerRolePacket::encode, UpdateMultiplayerPlayerRolePacket::decode,
                UpdateMultiplayerPlayerRolePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextMessageId++, MultiplayerLobbyActionPacket.class,
                MultiplayerLobbyActionPacket::encode, MultiplayerLobbyActionPacket::decode,
                MultiplayerLobbyActionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * Sends the result inside OpenStormEscapeResultPacket to this one player only.
     */
    public static void openResultScreen(ServerPlayer player, StormEscapeResult result) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenStormEscapeResultPacket(result));
    }

    public static void closeResultScreen(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CloseResultScreenPacket());
    }

    /**
     * Builds the snapshot for this player alone and sends it as the open-panel message. The
     * broadcast below sends update messages instead.
     */
    public static void openMultiplayerPanel(ServerPlayer player, StormEscapeSavedData data, MinecraftServer server) {
        MultiplayerLobbyView view = createMultiplayerLobbyView(player, data, server);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenMultiplayerPanelPacket(view));
    }

    public static void broadcastMultiplayerLobbyView(StormEscapeSavedData data, MinecraftServer server) {
        // With no saved data or a closed lobby nothing is sent, so clients keep the view they last
        // received.
        if (data == null || !data.isMultiplayerLobbyOpen()) {
            return;
        }
        // A separate view is built for each recipient because selfId, leader, canEdit and ready
        // depend on who is looking. One shared packet would show everyone the same personal flags.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new UpdateMultiplayerLobbyViewPacket(createMultiplayerLobbyView(player, data, server)));
        }
    }

    public static void openMultiplayerReadyPrompt(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MultiplayerReadyPromptPacket());
    }

    /**
     * Turns the saved lobby state into a view for one viewer. A participant's name comes from the
     * m_11259_ lookup when it finds the player. When it does not, the first eight characters of
     * the UUID string are used, so 123e4567-e89b-... becomes 123e4567.
     */
    private static MultiplayerLobbyView createMultiplayerLobbyView(ServerPlayer player, StormEscapeSavedData data, MinecraftServer server) {
        List<MultiplayerLobbyView.PlayerEntry> entries = data.getMultiplayerParticipants().stream().map(id -> {
            ServerPlayer participant = server.m_6846_().m_11259_(id);
            String name = participant == null ? id.toString().substring(0, 8) : participant.m_36316_().getName();
            return new MultiplayerLobbyView.PlayerEntry(id, name, data.getMultiplayerPlayerRole(id), data.isMultiplayerPlayerReady(id));
        }).toList();
        ServerPlayer leader = data.getMultiplayerLeader() == null ? null : server.m_6846_().m_11259_(data.getMultiplayerLeader());
        // The leader name resolves in three cases: no leader gives "-", a leader the lookup does
        // not find gives the first eight UUID characters, and otherwise it is the name from that
        // player's m_36316_().
        String leaderName = leader == null ? (data.getMultiplayerLeader() == null ? "-" : data.getMultiplayerLeader().toString().substring(0, 8)) : leader.m_36316_().getName();
        // Arguments follow the record's component order exactly. The per-viewer values all use the
        // viewer's m_20148_() id, and the force-manage check is delegated to
        // MultiplayerLobbyActions.
        return new MultiplayerLobbyView(leaderName, data.getMultiplayerLeader(), player.m_20148_(), entries,
                data.isMultiplayerMatchStarted(), data.isMultiplayerParticipant(player.m_20148_()),
                data.isMultiplayerLeader(player.m_20148_()), MultiplayerLobbyActions.canForceManage(player),
                data.isMultiplayerPreparationRequested(), data.isMultiplayerPlayerReady(player.m_20148_()),
                data.areAllMultiplayerPlayersReady(), data.getMultiplayerMode(),
                data.areHuntersImmuneToWitherSickness(), data.isMultiplayerHardMode(),
                data.getMultiplayerStormPoints(), data.getMultiplayerInvulnerabilitySeconds(),
                data.doesMultiplayerFormidibombSkipFakeDeath(),
                data.canMultiplayerWitherStormAbsorbDiamondTierBlocks(),
                data.getMultiplayerGameDifficulty(), data.getMultiplayerReviveLimit(),
                data.keepsMultiplayerFullHungerDuringGame(), data.allowsMultiplayerNaturalRegeneration(),
                data.getMultiplayerLightningTargeting(), data.getMultiplayerCommandBlockAppearance());
    }

    public static void closePanelForEveryone(MinecraftServer server) {
        // Reuses the close-result-screen message and sends it to every connected client, not only
        // to lobby participants.
        CHANNEL.send(PacketDistributor.ALL.noArg(), new CloseResultScreenPacket());
    }

    /**
     * Runs on the client and sends all thirteen lobby settings in one message. Every change
     * therefore resends every value, not just the one that was edited.
     */
    public static void updateMultiplayerLobby(MultiplayerEscapeMode mode, boolean huntersImmuneToWitherSickness, boolean hardMode, int stormPoints, int invulnerabilitySeconds, boolean formidibombSkipsFakeDeath, boolean witherStormAbsorbsDiamondTierBlocks, StormGameDifficulty gameDifficulty, StormReviveLimit reviveLimit, boolean fullHungerDuringGame, boolean naturalRegeneration, StormLightningTargeting lightningTargeting, CommandBlockAppearance commandBlockAppearance) {
        CHANNEL.sendToServer(new UpdateMultiplayerLobbyPacket(mode, huntersImmuneToWitherSickness, hardMode, stormPoints, invulnerabilitySeconds, formidibombSkipsFakeDeath, witherStormAbsorbsDiamondTierBlocks, gameDifficulty, reviveLimit, fullHungerDuringGame, naturalRegeneration, lightningTargeting, commandBlockAppearance));
    }

    /**
     * Client request to change one participant's role. The target is named by UUID, matching the
     * ids carried in the lobby view entries.
     */
    public static void updateMultiplayerPlayerRole(UUID targetId, MultiplayerPlayerRole role) {
        CHANNEL.sendToServer(new UpdateMultiplayerPlayerRolePacket(targetId, role));
    }

    /**
     * Only the action travels; the server acts on behalf of whichever player sent it.
     */
    public static void sendMultiplayerLobbyAction(MultiplayerLobbyActionPacket.Action action) {
        CHANNEL.sendToServer(new MultiplayerLobbyActionPacket(action));
    }

    public static void updateStormAvatarPhase(ServerPlayer player, int phase) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new UpdateStormAvatarPhasePacket(phase));
    }

    /**
     * Sends only the target's int id to the server.
     */
    public static void useWitherStormSkull(int targetId) {
        CHANNEL.sendToServer(new WitherStormSkullKillPacket(targetId));
    }

    /**
     * Only the storm's int id is sent. The matching leave request below carries no data at all.
     */
    public static void enterPetInternalSpace(int stormId) {
        CHANNEL.sendToServer(new EnterPetInternalSpacePacket(stormId));
    }

    public static void leavePetInternalSpace() {
        CHANNEL.sendToServer(new LeavePetInternalSpacePacket());
    }

    public static void addPetDimensionToClients(ResourceKey<Level> key) {
        // Wraps the single key in a one-element set and sends it to every client, so each new
        // dimension costs one broadcast.
        CHANNEL.send(PacketDistributor.ALL.noArg(), new UpdatePetDimensionsPacket(Set.of(key)));
    }

    /**
     * Any string can be passed here, but the packet limits it to 32 characters and the server
     * handler accepts only four mode names.
     */
    public static void updateEnhancedAmuletMode(String mode) {
        CHANNEL.sendToServer(new UpdateEnhancedAmuletModePacket(mode));
    }

    public static void suppressCorruptedPortalOverlay(ServerPlayer player, int cooldownTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClearCorruptedPortalOverlayPacket(cooldownTicks));
    }
}
