/*
 * A message with no fields: encode writes nothing and decode builds a new instance, so only its
 * arrival matters. handle shows the ready prompt through ClientPacketHandlers.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.client.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the player whether they are ready; it has no payload.
 */
public record MultiplayerReadyPromptPacket() {
    public static void encode(MultiplayerReadyPromptPacket message, FriendlyByteBuf buffer) {
    }

    public static MultiplayerReadyPromptPacket decode(FriendlyByteBuf buffer) {
        return new MultiplayerReadyPromptPacket();
    }

    public static void handle(MultiplayerReadyPromptPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The method reference is the Runnable that DistExecutor runs. enqueueWork puts it on the
        // main thread, and it runs only on the client side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPacketHandlers::showMultiplayerReadyPrompt));
        context.setPacketHandled(true);
    }
}
