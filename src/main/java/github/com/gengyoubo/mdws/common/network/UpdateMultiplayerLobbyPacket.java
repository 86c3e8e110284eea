/*
 * Carries the full set of multiplayer lobby options from a client to the server and applies them
 * there. encode and decode must write and read the thirteen fields in the same order, because the
 * buffer holds no field tags. handle runs on the server work queue and drops the request unless a
 * lobby is open, no match has started and the sender passes one of two permission checks. When
 * those hold, it stores the options in StormEscapeSavedData and then broadcasts the lobby view.
 */
package github.com.gengyoubo.mdws.common.network;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphs;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public record UpdateMultiplayerLobbyPacket(MultiplayerEscapeMode mode, boolean huntersImmuneToWitherSickness, boolean hardMode, int stormPoints, int invulnerabilitySeconds, boolean formidibombSkipsFakeDeath,
        boolean witherStormAbsorbsDiamondTierBlocks, StormGameDifficulty gameDifficulty, StormReviveLimit reviveLimit, boolean fullHungerDuringGame, boolean naturalRegeneration,
        StormLightningTargeting lightningTargeting, CommandBlockAppearance commandBlockAppearance) {
    public static void encode(UpdateMultiplayerLobbyPacket packet, FriendlyByteBuf buffer) {
        // The mode travels as its ordinal and decode maps it back with MultiplayerEscapeMode.byId,
        // so both sides need the same constant order in that enum.
        buffer.m_130130_(packet.mode.ordinal());
        buffer.writeBoolean(packet.huntersImmuneToWitherSickness);
        buffer.writeBoolean(packet.hardMode);
        buffer.m_130130_(packet.stormPoints);
        buffer.m_130130_(packet.invulnerabilitySeconds);
        buffer.writeBoolean(packet.formidibombSkipsFakeDeath);
        buffer.writeBoolean(packet.witherStormAbsorbsDiamondTierBlocks);
        // The four enum fields go out through m_130068_ and come back through m_130066_ with the
        // matching class; their position here must match their position in decode.
        buffer.m_130068_(packet.gameDifficulty);
        buffer.m_130068_(packet.reviveLimit);
        buffer.writeBoolean(packet.fullHungerDuringGame);
        buffer.writeBoolean(packet.naturalRegeneration);
        buffer.m_130068_(packet.lightningTargeting);
        buffer.m_130068_(packet.commandBlockAppearance);
    }

    public static UpdateMultiplayerLobbyPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, and that is what ties each read to
        // the field written at the same position in encode; reordering either side shifts every
        // later field.
        return new UpdateMultiplayerLobbyPacket(MultiplayerEscapeMode.byId(buffer.m_130242_()), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.m_130066_(StormGameDifficulty.class), buffer.m_130066_(StormReviveLimit.class), buffer.readBoolean(), buffer.readBoolean(),
                buffer.m_130066_(StormLightningTargeting.class), buffer.m_130066_(CommandBlockAppearance.class));
    }

    public static void handle(UpdateMultiplayerLobbyPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is taken from the context before queuing; it is null when the packet did not
        // arrive from a server-side player, and the queued work then does nothing.
        ServerPlayer sender = context.getSender();
        // enqueueWork defers the body to the main server thread, where the saved data and players
        // can be touched.
        context.enqueueWork(() -> {
            if (sender == null) {
                return;
            }

            // The lobby state lives in saved data on the level fetched with Level.f_46428_; a
            // missing level or missing data ends the request.
            ServerLevel overworld = sender.f_8924_.m_129880_(Level.f_46428_);
            StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            // Options can change only while the lobby is open and before the match starts; in any
            // other state the packet is ignored with no reply to the sender.
            if (data == null || !data.isMultiplayerLobbyOpen() || data.isMultiplayerMatchStarted()) {
                return;
            }

            // Either check is enough: m_6761_(2) on the result of m_20203_(), or the server's
            // m_7779_ applied to m_36316_(). A sender failing both is ignored silently.
            boolean allowed = sender.m_20203_().m_6761_(2) || sender.f_8924_.m_7779_(sender.m_36316_());
            if (!allowed) {
                return;
            }

            MultiplayerEscapeMode configuredMode = packet.mode;
            // A mode that needs the storm avatar morph mod falls back to HUNTER_ESCAPE when no
            // compatible mod is present, so the other options are still saved rather than the
            // whole update being rejected.
            if (configuredMode.requiresStormAvatarMorphMod() && !StormAvatarMorphs.hasCompatibleMorphMod()) {
                configuredMode = MultiplayerEscapeMode.HUNTER_ESCAPE;
            }
            data.updateMultiplayerOptions(configuredMode, packet.huntersImmuneToWitherSickness, packet.hardMode, packet.stormPoints, packet.invulnerabilitySeconds,
                    packet.formidibombSkipsFakeDeath, packet.witherStormAbsorbsDiamondTierBlocks, packet.gameDifficulty, packet.reviveLimit,
                    packet.fullHungerDuringGame, packet.naturalRegeneration, packet.lightningTargeting, packet.commandBlockAppearance);
            // The broadcast comes after the save so the view sent out reflects the options just
            // stored.
            ModNetworking.broadcastMultiplayerLobbyView(data, sender.f_8924_);
        });
        // The packet is marked handled at once, even when the queued work later returns early.
        context.setPacketHandled(true);
    }
}
