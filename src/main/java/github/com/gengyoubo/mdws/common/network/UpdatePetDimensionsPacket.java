/*
 * Sends a set of level keys to the client, which merges them into a set reached through the local
 * player. Keys travel as resource locations and are rebuilt as keys of Registries.f_256858_ on
 * decode. The client side only adds entries: keys already present stay, and nothing is removed.
 */
package github.com.gengyoubo.mdws.common.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public record UpdatePetDimensionsPacket(Set<ResourceKey<Level>> keys) {
    public static void encode(UpdatePetDimensionsPacket msg, FriendlyByteBuf buffer) {
        buffer.m_236828_(msg.keys(), (f, k) -> f.m_130085_(k.m_135782_()));
    }

    public static UpdatePetDimensionsPacket decode(FriendlyByteBuf buffer) {
        // Each location read is wrapped with ResourceKey.m_135785_ under Registries.f_256858_, and
        // collecting into a HashSet drops any duplicates.
        Set<ResourceKey<Level>> keys = buffer.m_236838_(HashSet::new, f -> ResourceKey.m_135785_(Registries.f_256858_, f.m_130281_()));
        return new UpdatePetDimensionsPacket(keys);
    }

    public static void handle(UpdatePetDimensionsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context ctxCtx = ctx.get();
        ctxCtx.enqueueWork(() -> ClientHandler.handle(msg));
        ctxCtx.setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(UpdatePetDimensionsPacket packet) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // If the local player does not exist yet, the packet is dropped and its keys are not
            // kept for later.
            if (player != null) {
                Set<ResourceKey<Level>> set = player.f_108617_.m_105151_();
                set.addAll(packet.keys());
            }
        }
    }
}
