/*
 * Lets a client ask the server to switch the mode stored on an enhanced amulet. The mode string
 * travels capped at 32 characters. On the server thread it is checked against four accepted names,
 * then written into the MDWSAmuletMode tag of the sender's first matching stack.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.init.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record UpdateEnhancedAmuletModePacket(String mode) {
    public static void encode(UpdateEnhancedAmuletModePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.mode, 32);
    }

    public static UpdateEnhancedAmuletModePacket decode(FriendlyByteBuf buffer) {
        return new UpdateEnhancedAmuletModePacket(buffer.m_130136_(32));
    }

    public static void handle(UpdateEnhancedAmuletModePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        context.enqueueWork(() -> {
            // A missing sender or an unknown mode ends the task silently, so through this path the
            // tag only receives one of the four accepted names.
            if (sender == null || !isValidMode(packet.mode)) {
                return;
            }
            // Only the first amulet found in main inventory, armor or offhand is updated
            for (ItemStack stack : List.of(sender.m_150109_().f_35974_, sender.m_150109_().f_35975_, sender.m_150109_().f_35976_).stream().flatMap(List::stream).toList()) {
                if (stack.m_150930_(ModItems.ENHANCED_AMULET.get())) {
                    stack.m_41784_().m_128359_("MDWSAmuletMode", packet.mode);
                    return;
                }
            }
        });
        // Marked handled at once; the inventory change happens later on the server thread.
        context.setPacketHandled(true);
    }

    /**
     * Only exact, case-sensitive matches pass. A new mode has to be added here, or the server
     * drops it.
     */
    private static boolean isValidMode(String mode) {
        return "enhanced".equals(mode) || "symbiont_detector".equals(mode)
                || "storm_phasometer".equals(mode) || "signal_receiver".equals(mode);
    }
}
