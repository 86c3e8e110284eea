/*
 * Implements the storm avatar morph operations on top of Identity2's progression API, and always
 * reports itself as available. Becoming the avatar unlocks the Wither Storm identity when needed
 * and then marks the new morph. The two static helpers let other code fetch the player's current
 * Wither Storm morph and push a given phase onto it.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.Gabou.identity2.api.IdentityApi;
import net.Gabou.identity2.identity.IdentityProgression;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class Identity2StormAvatarMorphCompat implements StormAvatarMorphCompat {
	@Override
	public String id() {
		return "identity2";
	}

	@Override
	public Component displayName() {
		return Component.m_237113_("Identity2");
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Returns false without granting anything when Identity2 does not treat the id as morphable.
	 * The morph is marked only when the change succeeded and a morph entity exists.
	 */
	@Override
	public boolean becomeWitherStormAvatar(ServerPlayer player) {
		ResourceLocation id = StormAvatarMorphEntities.WITHER_STORM_ID;
		if (!IdentityProgression.isMorphableIdentity(id)) {
			return false;
		}
		if (!IdentityProgression.isUnlocked(player, id)) {
			IdentityProgression.grantIdentity(player, id);
		}
		boolean changed = IdentityProgression.morph(player, id);
		if (changed) {
			Entity morph = IdentityApi.getCurrentMorph(player);
			if (morph != null) {
				StormAvatarMorphEntities.markAvatarMorph(morph);
			}
		}
		return changed;
	}

	@Override
	public boolean clearMorph(ServerPlayer player) {
		if (!IdentityApi.isMorphed(player)) {
			return false;
		}
		IdentityProgression.clearMorph(player);
		return true;
	}

	@Override
	public boolean isWitherStormAvatar(ServerPlayer player) {
		// Calling equals on the constant means a null current id gives false.
		ResourceLocation current = IdentityApi.getCurrentMorphId(player);
		return StormAvatarMorphEntities.WITHER_STORM_ID.equals(current);
	}

	public static WitherStormEntity getCurrentWitherStormMorph(Player player) {
		Entity morph = IdentityApi.getCurrentMorph(player);
		return morph instanceof WitherStormEntity storm ? storm : null;
	}

	/**
	 * Follows the same steps as the Identity2 tick handler, but with a phase supplied by the
	 * caller. Nothing happens when the player's morph is not a Wither Storm.
	 */
	public static void syncCurrentMorphPhase(ServerPlayer player, int phase) {
		WitherStormEntity storm = getCurrentWitherStormMorph(player);
		if (storm == null) {
			return;
		}
		StormAvatarMorphEntities.markAvatarMorph(storm);
		if (storm.getPhase() != phase) {
			storm.setPhase(phase);
		}
		StormAvatarMorphEntities.syncWithPlayerPose(player, storm);
	}
}
