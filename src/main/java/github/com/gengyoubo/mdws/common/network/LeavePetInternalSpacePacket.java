/*
 * Carries no data and asks the server to move the sender out of a pet internal space. Encoding
 * only logs, and decoding builds an empty record. The handler queues its work on the main thread.
 * It ignores a missing sender, and if the player is not inside an internal space it shows a "not
 * inside" action-bar message instead of leaving.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.world.PetInternalSpaceManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record LeavePetInternalSpacePacket() {
    public static void encode(LeavePetInternalSpacePacket message, FriendlyByteBuf buf) {
        MoreDifficultWitherStorm.LOGGER.info("Encoding {}", message);
        MoreDifficultWitherStorm.LOGGER.info("Buffer: {}", buf);
    }

    public static LeavePetInternalSpacePacket decode(FriendlyByteBuf buf) {
        return new LeavePetInternalSpacePacket();
    }

    public static void handle(LeavePetInternalSpacePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() ->
        {
            if(player == null) {
                return;
            }
            if (!PetInternalSpaceManager.isInPetInternalSpace(player)) {
                player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.not_inside"), true);
                return;
            }

            PetInternalSpaceManager.leaveInternalSpace(player);
        });
        context.setPacketHandled(true);
    }
}
