/*
 * Carries no data and tells the client to close the result screen. Encoding only logs the message
 * and the buffer, and decoding builds a new empty record. The handler queues its work on the main
 * thread and runs the client close handler only on the client side.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CloseResultScreenPacket() {
    public static void encode(CloseResultScreenPacket message, FriendlyByteBuf buf) {
        MoreDifficultWitherStorm.LOGGER.info("Encoding {}", message);
        MoreDifficultWitherStorm.LOGGER.info("Buffer: {}", buf);
    }

    public static CloseResultScreenPacket decode(FriendlyByteBuf buf) {
        return new CloseResultScreenPacket();
    }

    public static void handle(CloseResultScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPacketHandlers::closeResultScreen));
        context.setPacketHandled(true);
    }
}
