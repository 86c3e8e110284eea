/*
 * Lets a client ask the server to kill a living entity, chosen by entity id, while the player
 * wears the wither storm skull in the head slot. The server checks the worn item, then the item
 * cooldown, then the target. Only after those checks pass does it kill the target and start the
 * cooldown. Each rejection after the head-slot check, and each kill, is reported with a translated
 * message.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

public record WitherStormSkullKillPacket(int targetId) {
    /**
     * 12,000 ticks is ten minutes at 20 ticks per second; the creative value of 60 ticks is three
     * seconds.
     */
    private static final int SURVIVAL_COOLDOWN_TICKS = 12_000;
    private static final int CREATIVE_COOLDOWN_TICKS = 60;
    /**
     * Compared with a squared distance so no square root is needed: 64 blocks gives 4096, so a
     * target 70 blocks away (4900) is rejected.
     */
    private static final double MAX_DISTANCE_SQUARED = 64.0D * 64.0D;

    public static void encode(WitherStormSkullKillPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.targetId);
    }

    public static WitherStormSkullKillPacket decode(FriendlyByteBuf buffer) {
        return new WitherStormSkullKillPacket(buffer.m_130242_());
    }

    public static void handle(WitherStormSkullKillPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // Without the skull in the head slot, the request is dropped with no message.
            if (player == null || !player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
                return;
            }
            if (player.m_36335_().m_41519_(ModItems.WITHER_STORM_SKULL.get())) {
                player.m_5661_(Component.m_237115_("message.mdws.wither_storm_skull.cooldown"), true);
                return;
            }
            // The id is resolved only in the sender's current level; a null result fails the
            // instanceof test below.
            Entity target = player.m_9236_().m_6815_(packet.targetId);
            // Any failed check rejects the target: it is not a LivingEntity, it is a Player, it
            // fails m_6084_, it is beyond 64 blocks, or it fails m_142582_.
            if (!(target instanceof LivingEntity livingTarget)
                    || target instanceof Player
                    || !livingTarget.m_6084_()
                    || player.m_20280_(livingTarget) > MAX_DISTANCE_SQUARED
                    || !player.m_142582_(livingTarget)) {
                player.m_5661_(Component.m_237115_("message.mdws.wither_storm_skull.invalid_target"), true);
                return;
            }
            livingTarget.m_6074_();

            // The cooldown starts only after a kill, so rejected attempts leave the item usable;
            // its length depends on the f_35937_ flag of m_150110_().
            int cooldownTicks = player.m_150110_().f_35937_ ? CREATIVE_COOLDOWN_TICKS : SURVIVAL_COOLDOWN_TICKS;
            player.m_36335_().m_41524_(ModItems.WITHER_STORM_SKULL.get(), cooldownTicks);
            player.m_5661_(Component.m_237110_("message.mdws.wither_storm_skull.killed", livingTarget.m_5446_()), true);
        });
        context.setPacketHandled(true);
    }
}
