/*
 * The same MultiplayerLobbyView payload as OpenMultiplayerPanelPacket, but handle calls
 * ClientPacketHandlers.updateMultiplayerPanel instead of opening a panel. Bytes are written and
 * read by the view itself.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Refreshes an open lobby panel after the lobby changed on the server.
 */
public record UpdateMultiplayerLobbyViewPacket(MultiplayerLobbyView view) {
    public static void encode(UpdateMultiplayerLobbyViewPacket message, FriendlyByteBuf buffer) {
        // The view writes its own fields; decode below reads them back in the same order.
        message.view().encode(buffer);
    }

    public static UpdateMultiplayerLobbyViewPacket decode(FriendlyByteBuf buffer) {
        return new UpdateMultiplayerLobbyViewPacket(MultiplayerLobbyView.decode(buffer));
    }

    public static void handle(UpdateMultiplayerLobbyViewPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Runs on the client's main thread and on the client side only, like the other packets
        // here.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.updateMultiplayerPanel(message.view())));
        context.setPacketHandled(true);
    }
}
