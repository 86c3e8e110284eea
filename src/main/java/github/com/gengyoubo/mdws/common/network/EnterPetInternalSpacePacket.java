/*
 * Carries a storm entity id from client to server to request entry into that pet's internal space.
 * The server handler runs on the main thread and checks each condition in order. It requires a pet
 * wither storm, the player's open pet menu showing that same storm, the player as owner, an
 * unlocked internal space and a distance of at most 64 blocks. The first failed check sends its
 * action-bar message and stops.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.menu.PetWitherStormMenu;
import github.com.gengyoubo.mdws.common.world.PetInternalSpaceManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public record EnterPetInternalSpacePacket(int stormId) {
    public static void encode(EnterPetInternalSpacePacket message, FriendlyByteBuf buf) {
        // Written as a variable-length int, matching the read in decode.
        buf.m_130130_(message.stormId);
    }

    public static EnterPetInternalSpacePacket decode(FriendlyByteBuf buf) {
        return new EnterPetInternalSpacePacket(buf.m_130242_());
    }

    public static void handle(EnterPetInternalSpacePacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player == null) {
                return;
            }

            // The id is looked up in the player's current level, so a storm in another dimension
            // fails as invalid.
            Entity entity = player.m_9236_().m_6815_(message.stormId);
            if (!(entity instanceof WitherStormEntity storm) || !PetWitherStorms.isPet(storm)) {
                player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.invalid_storm"), true);
                return;
            }

            AbstractContainerMenu menu = player.f_36096_;
            // Requiring the open menu to show the same storm id ties the request to a menu the
            // player actually has open, on top of the ownership check.
            if (!(menu instanceof PetWitherStormMenu) || ((PetWitherStormMenu)menu).getStormId() != message.stormId || !PetWitherStorms.isPetOwner(storm, player)) {
                player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.invalid_storm"), true);
                return;
            }

            if (!PetWitherStorms.canEnterInternalSpace(storm)) {
                player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.not_unlocked"), true);
                return;
            }

            // 4096 is a squared distance, so this allows up to 64 blocks.
            if (player.m_20280_(storm) > 4096.0) {
                player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.too_far"), true);
                return;
            }

            PetInternalSpaceManager.enterInternalSpace(player, storm);
        });
        context.setPacketHandled(true);
    }
}
