/*
 * A server-to-client message carrying one int. encode and decode write and read cooldownTicks, and
 * handle passes it to ClientPacketHandlers.suppressCorruptedPortalOverlay.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Hides the portal overlay on the client for the given ticks after a corrupted portal trip.
 */
public record ClearCorruptedPortalOverlayPacket(int cooldownTicks) {
    public static void encode(ClearCorruptedPortalOverlayPacket message, FriendlyByteBuf buffer) {
        // Must match decode's read exactly; any new field must be added to both, in the same
        // order.
        buffer.m_130130_(message.cooldownTicks());
    }

    public static ClearCorruptedPortalOverlayPacket decode(FriendlyByteBuf buffer) {
        return new ClearCorruptedPortalOverlayPacket(buffer.m_130242_());
    }

    public static void handle(ClearCorruptedPortalOverlayPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the call off the network thread. DistExecutor runs it only on the
        // physical client, so the client-only handler class is never loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.suppressCorruptedPortalOverlay(message.cooldownTicks())));
        context.setPacketHandled(true);
    }
}
