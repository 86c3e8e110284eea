/*
 * Carries one lobby button press from a client to the server as a single enum ordinal. It then
 * calls the matching MultiplayerLobbyActions method for the sending player. Decoding maps the
 * number back through Action.byId, and the action runs on the server thread through enqueueWork.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.command.MultiplayerLobbyActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record MultiplayerLobbyActionPacket(Action action) {
    public enum Action {
        /**
         * Declaration order defines the wire value: START is 0 and REFRESH is 7. Reordering or
         * inserting constants changes what each number means to the other side.
         */
        START, PREPARE, READY, NOT_READY, LOAD_CONFIG, STOP, LEAVE, REFRESH;

        public static Action byId(int id) {
            Action[] values = values();
            // An id outside 0..7, such as 8 or -1, decodes as START instead of failing.
            return id >= 0 && id < values.length ? values[id] : START;
        }
    }

    public static void encode(MultiplayerLobbyActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.action.ordinal());
    }

    public static MultiplayerLobbyActionPacket decode(FriendlyByteBuf buffer) {
        return new MultiplayerLobbyActionPacket(Action.byId(buffer.m_130242_()));
    }

    public static void handle(MultiplayerLobbyActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read before queuing. When it is null the queued task returns without doing
        // anything.
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            if (sender == null) {
                return;
            }
            switch (packet.action) {
                case START -> MultiplayerLobbyActions.startChallenge(sender);
                case PREPARE -> MultiplayerLobbyActions.prepareChallenge(sender);
                case READY -> MultiplayerLobbyActions.setReady(sender, true);
                case NOT_READY -> MultiplayerLobbyActions.setReady(sender, false);
                case LOAD_CONFIG -> MultiplayerLobbyActions.loadConfig(sender);
                case STOP -> MultiplayerLobbyActions.stopLobby(sender);
                case LEAVE -> MultiplayerLobbyActions.leaveLobby(sender);
                case REFRESH -> MultiplayerLobbyActions.refreshPanel(sender);
            }
        });
        // Marked handled at once; the queued action runs later on the server thread.
        context.setPacketHandled(true);
    }
}
