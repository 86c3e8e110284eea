/*
 * Morph compat that does nothing, shared through one singleton instance. It reports itself as
 * unavailable under the id "none", and every operation returns false. A caller holding it
 * therefore sees each morph request fail and never finds a player counted as an avatar.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class NoopStormAvatarMorphCompat implements StormAvatarMorphCompat {
	public static final NoopStormAvatarMorphCompat INSTANCE = new NoopStormAvatarMorphCompat();

	private NoopStormAvatarMorphCompat() {
	}

	@Override
	public String id() {
		return "none";
	}

	@Override
	public Component displayName() {
		return Component.m_237113_("No compatible morph mod");
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public boolean becomeWitherStormAvatar(ServerPlayer player) {
		return false;
	}

	@Override
	public boolean clearMorph(ServerPlayer player) {
		return false;
	}

	@Override
	public boolean isWitherStormAvatar(ServerPlayer player) {
		return false;
	}
}
