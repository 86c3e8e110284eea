/*
 * Turns packets received by the client into screen changes and client-side state updates. Lobby
 * updates build a new panel from the incoming view but carry over the tab and scroll position of
 * the panel already showing, so the player keeps their place. The ready prompt sends the player's
 * choice back to the server through ModNetworking. Avatar phase and portal cooldown calls are
 * handed straight to their client state holders.
 */
package github.com.gengyoubo.mdws.client.network;

import github.com.gengyoubo.mdws.client.multiplayer.MultiplayerStormEscapeScreen;
import github.com.gengyoubo.mdws.client.portal.CorruptedPortalClientState;
import github.com.gengyoubo.mdws.client.result.StormEscapeResultScreen;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphClientCompat;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.network.MultiplayerLobbyActionPacket;
import github.com.gengyoubo.mdws.common.network.MultiplayerLobbyView;
import github.com.gengyoubo.mdws.common.result.StormEscapeResult;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

public final class ClientPacketHandlers {
   private ClientPacketHandlers() {
   }

   public static void openResultScreen(StormEscapeResult result) {
      Minecraft.m_91087_().m_91152_(new StormEscapeResultScreen(result));
   }

   public static void openMultiplayerPanel(MultiplayerLobbyView view) {
      Minecraft minecraft = Minecraft.m_91087_();
      int tab = 0;
      double scrollPosition = 0.0;
      // Tab and scroll are only carried over when the lobby panel is already open; otherwise tab 0
      // and scroll 0.0 are used.
      if (minecraft.f_91080_ instanceof MultiplayerStormEscapeScreen current) {
         tab = current.getTab();
         scrollPosition = current.getScrollPosition();
      }

      MultiplayerStormEscapeScreen screen = new MultiplayerStormEscapeScreen(view);
      // Tab 0 is left as the new screen built it, so setTab only runs for a different tab.
      if (tab != 0) {
         screen.setTab(tab);
      }
      minecraft.m_91152_(screen);
      // Scroll is applied only after the screen is installed, because installing it runs the
      // screen's own setup first, and that could overwrite a value set earlier.
      screen.setScrollPosition(scrollPosition);
   }

   /**
    * Unlike openMultiplayerPanel, this does nothing unless the lobby panel is showing, so a lobby
    * update never pops the panel over another screen.
    */
   public static void updateMultiplayerPanel(MultiplayerLobbyView view) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (!(minecraft.f_91080_ instanceof MultiplayerStormEscapeScreen current)) {
         return;
      }

      int tab = current.getTab();
      double scrollPosition = current.getScrollPosition();
      MultiplayerStormEscapeScreen screen = new MultiplayerStormEscapeScreen(view);
      if (tab != 0) {
         screen.setTab(tab);
      }
      minecraft.m_91152_(screen);
      screen.setScrollPosition(scrollPosition);
   }

   public static void showMultiplayerReadyPrompt() {
      Minecraft minecraft = Minecraft.m_91087_();
      minecraft.m_91152_(new ConfirmScreen(
              ready -> {
                 ModNetworking.sendMultiplayerLobbyAction(ready? MultiplayerLobbyActionPacket.Action.READY :
                         MultiplayerLobbyActionPacket.Action.NOT_READY);
                 if (minecraft.f_91080_ instanceof ConfirmScreen) {
                    minecraft.m_91152_(null);
                 }
              },
              Component.m_237115_("screen.mdws.multiplayer.ready.title"),
              Component.m_237115_("screen.mdws.multiplayer.ready.message"),
              Component.m_237115_("screen.mdws.multiplayer.ready"),
              Component.m_237115_("screen.mdws.multiplayer.not_ready")
      ));
   }

   /**
    * Only the result screen or the lobby panel is closed; any other current screen is left alone.
    */
   public static void closeResultScreen() {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91080_ instanceof StormEscapeResultScreen
              || minecraft.f_91080_ instanceof MultiplayerStormEscapeScreen) {
         minecraft.m_91152_(null);
      }
   }

   public static void updateStormAvatarPhase(int phase) {
      StormAvatarMorphClientCompat.setSyncedLocalAvatarPhase(phase);
   }

   public static void suppressCorruptedPortalOverlay(int cooldownTicks) {
      // How this request combines with a cooldown already running is decided in beginExitCooldown.
      CorruptedPortalClientState.beginExitCooldown(cooldownTicks);
   }
}
