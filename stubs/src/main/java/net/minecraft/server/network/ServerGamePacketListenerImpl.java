// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.f_9743_ = player; }

    /**
     * The player moves at once. The real listener sends the client a position packet and waits for
     * it to confirm the teleport.
     */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { f_9743_.m_7678_(x, y, z, yRot, xRot); }
    public void teleport(double x, double y, double z, float yRot, float xRot) { m_9774_(x, y, z, yRot, xRot); }
    public void m_9953_() {}

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        if (packet.m_134285_() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND && !f_9743_.m_5833_()) {
            ItemStack off = f_9743_.m_21206_();
            f_9743_.m_8061_(EquipmentSlot.OFFHAND, f_9743_.m_21205_());
            f_9743_.m_8061_(EquipmentSlot.MAINHAND, off);
        }
    }
}
