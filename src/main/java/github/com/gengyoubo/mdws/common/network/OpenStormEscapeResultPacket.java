/*
 * Carries a StormEscapeResult. StormEscapeResult's encode and decode define the byte layout, and
 * handle opens the result screen through ClientPacketHandlers.openResultScreen.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.result.StormEscapeResult;
import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Opens the result screen on the client with the finished run's result.
 */
public record OpenStormEscapeResultPacket(StormEscapeResult result) {
    public static void encode(OpenStormEscapeResultPacket message, FriendlyByteBuf buffer) {
        // Must stay matched with StormEscapeResult.decode below, or the client reads the wrong
        // bytes.
        message.result().encode(buffer);
    }

    public static OpenStormEscapeResultPacket decode(FriendlyByteBuf buffer) {
        return new OpenStormEscapeResultPacket(StormEscapeResult.decode(buffer));
    }

    public static void handle(OpenStormEscapeResultPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork runs this on the main thread after the packet arrives. DistExecutor skips it
        // except on the client, so the screen code is never touched on a server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandlers.openResultScreen(message.result())));
        context.setPacketHandled(true);
    }
}
