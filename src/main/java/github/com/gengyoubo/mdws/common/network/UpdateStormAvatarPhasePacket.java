/*
 * Sends one phase number as an int, read back in the same order it was written, and handle passes
 * it to ClientPacketHandlers.updateStormAvatarPhase.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the storm avatar's client which phase its storm form has reached.
 */
public record UpdateStormAvatarPhasePacket(int phase) {
    public static void encode(UpdateStormAvatarPhasePacket message, FriendlyByteBuf buffer) {
        // Any second field would have to be written after this one and read after it in decode.
        buffer.m_130130_(message.phase());
    }

    public static UpdateStormAvatarPhasePacket decode(FriendlyByteBuf buffer) {
        return new UpdateStormAvatarPhasePacket(buffer.m_130242_());
    }

    public static void handle(UpdateStormAvatarPhasePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The lambda is queued for the main thread, and DistExecutor only runs it on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.updateStormAvatarPhase(message.phase())));
        context.setPacketHandled(true);
    }
}
