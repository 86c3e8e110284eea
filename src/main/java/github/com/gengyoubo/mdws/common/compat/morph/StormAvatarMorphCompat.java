/*
 * Contract for one morph-mod backend: its id and display name, whether it is available, and
 * server-side calls that turn a player into a storm avatar, clear the morph, or test it.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public interface StormAvatarMorphCompat {
   String id();

   Component displayName();

   boolean isAvailable();

   boolean becomeWitherStormAvatar(ServerPlayer player);

   boolean clearMorph(ServerPlayer player);

   boolean isWitherStormAvatar(ServerPlayer player);
}
