/*
 * Lets a client ask the server to give one lobby participant a multiplayer role. The target UUID
 * goes first and the role ordinal second, in both encode and decode. handle applies the change on
 * the server thread under the same checks used for lobby options: the lobby is open, no match has
 * started, and the sender has permission.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.world.MultiplayerPlayerRole;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public record UpdateMultiplayerPlayerRolePacket(UUID targetId, MultiplayerPlayerRole role) {
    public static void encode(UpdateMultiplayerPlayerRolePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.targetId);
        // The role is sent as its ordinal and restored with MultiplayerPlayerRole.byId, so both
        // sides need the same constant order.
        buffer.m_130130_(packet.role.ordinal());
    }

    public static UpdateMultiplayerPlayerRolePacket decode(FriendlyByteBuf buffer) {
        return new UpdateMultiplayerPlayerRolePacket(buffer.m_130259_(), MultiplayerPlayerRole.byId(buffer.m_130242_()));
    }

    public static void handle(UpdateMultiplayerPlayerRolePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            if (sender == null) {
                return;
            }

            ServerLevel overworld = sender.f_8924_.m_129880_(Level.f_46428_);
            StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            if (data == null || !data.isMultiplayerLobbyOpen() || data.isMultiplayerMatchStarted()) {
                return;
            }
            boolean allowed = sender.m_20203_().m_6761_(2) || sender.f_8924_.m_7779_(sender.m_36316_());
            if (!allowed) {
                return;
            }
            // Only UUIDs already registered as lobby participants can be changed; any other id is
            // dropped before a role is set.
            if (!data.isMultiplayerParticipant(packet.targetId)) {
                return;
            }
            // The lobby view is broadcast only when setMultiplayerPlayerRole returns true; a false
            // result sends nothing.
            if (data.setMultiplayerPlayerRole(packet.targetId, packet.role)) {
                ModNetworking.broadcastMultiplayerLobbyView(data, sender.f_8924_);
            }
        });
        context.setPacketHandled(true);
    }
}
