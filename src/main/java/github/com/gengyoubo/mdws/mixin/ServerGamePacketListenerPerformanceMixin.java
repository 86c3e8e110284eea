/*
 * Brackets the server's handling of an offhand-swap player action, both steps going through
 * StormEscapePerformanceTracker. At the start of handlePlayerAction the swap is recorded for the
 * connection's player, and at the end it is confirmed. Other action types are ignored by both
 * hooks.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.result.StormEscapePerformanceTracker;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({ServerGamePacketListenerImpl.class})
public abstract class ServerGamePacketListenerPerformanceMixin {
   // The player this connection serves, shadowed so both hooks can report it.
   @Shadow
   public ServerPlayer f_9743_;

   @Inject(
      method = {"handlePlayerAction"},
      at = {@At("HEAD")}
   )
   private void mdws$recordHandSwapIntent(ServerboundPlayerActionPacket packet, CallbackInfo callbackInfo) {
      if (packet.m_134285_() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
         StormEscapePerformanceTracker.recordHandSwap(this.f_9743_);
      }

   }

   @Inject(
      method = {"handlePlayerAction"},
      at = {@At("TAIL")}
   )
   private void mdws$confirmHandSwap(ServerboundPlayerActionPacket packet, CallbackInfo callbackInfo) {
      // TAIL hooks only the method's final return, so an earlier return inside handlePlayerAction
      // leaves the swap recorded but not confirmed.
      if (packet.m_134285_() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
         StormEscapePerformanceTracker.confirmHandSwap(this.f_9743_);
      }

   }
}
