/*
 * Carries a MultiplayerLobbyView across the network. The view's own encode and decode do the byte
 * work, so this record only connects them and hands the decoded view to
 * ClientPacketHandlers.openMultiplayerPanel.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Opens the multiplayer lobby panel on the client with the lobby as the server sees it.
 */
public record OpenMultiplayerPanelPacket(MultiplayerLobbyView view) {
    public static void encode(OpenMultiplayerPanelPacket message, FriendlyByteBuf buffer) {
        // The field order on the wire is defined by MultiplayerLobbyView, in both directions.
        message.view().encode(buffer);
    }

    public static OpenMultiplayerPanelPacket decode(FriendlyByteBuf buffer) {
        return new OpenMultiplayerPanelPacket(MultiplayerLobbyView.decode(buffer));
    }

    public static void handle(OpenMultiplayerPanelPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued onto the main thread and run only on the client, so the client handler class
        // stays off dedicated servers.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.openMultiplayerPanel(message.view())));
        context.setPacketHandled(true);
    }
}
