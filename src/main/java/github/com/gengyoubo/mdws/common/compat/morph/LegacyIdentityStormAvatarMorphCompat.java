/*
 * Implements the storm avatar morph operations over the legacy Identity API, where the identity is
 * a WitherStormEntity instance held for the player. Becoming the avatar and clearing the morph are
 * each followed by PlayerIdentity.sync, and so is a phase change pushed through the static helper.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import draylar.identity.api.PlayerIdentity;
import draylar.identity.api.PlayerUnlocks;
import draylar.identity.api.variant.IdentityType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@SuppressWarnings({"removal", "unchecked"})
public final class LegacyIdentityStormAvatarMorphCompat implements StormAvatarMorphCompat {
	@Override
	public String id() {
		return "identity";
	}

	@Override
	public Component displayName() {
		return Component.m_237113_("Identity");
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean becomeWitherStormAvatar(ServerPlayer player) {
		// The storm entity is created before the unlock, so a null entity returns false without
		// unlocking anything. Sync runs even when updateIdentity reports no change.
		IdentityType<WitherStormEntity> identityType = new IdentityType((EntityType) WitherStormModEntityTypes.WITHER_STORM.get());
		WitherStormEntity storm = StormAvatarMorphEntities.createWitherStormMorph(player.m_284548_());
		if (storm == null) {
			return false;
		}
		if (!PlayerUnlocks.has(player, identityType)) {
			PlayerUnlocks.unlock(player, identityType);
		}
		boolean changed = PlayerIdentity.updateIdentity(player, identityType, storm);
		PlayerIdentity.sync(player);
		return changed;
	}

	@Override
	public boolean clearMorph(ServerPlayer player) {
		// Passes null for both the type and the entity, syncs in every case, and returns whatever
		// updateIdentity reported.
		boolean changed = PlayerIdentity.updateIdentity(player, null, null);
		PlayerIdentity.sync(player);
		return changed;
	}

	@Override
	public boolean isWitherStormAvatar(ServerPlayer player) {
		// The identity's entity type is compared by reference with the registered Wither Storm
		// type.
		return PlayerIdentity.getIdentity(player) != null
				&& PlayerIdentity.getIdentity(player).m_6095_() == WitherStormModEntityTypes.WITHER_STORM.get();
	}

	public static WitherStormEntity getCurrentWitherStormIdentity(Player player) {
		LivingEntity identity = PlayerIdentity.getIdentity(player);
		return identity instanceof WitherStormEntity storm ? storm : null;
	}

	public static void syncCurrentIdentityPhase(ServerPlayer player, int phase) {
		WitherStormEntity storm = getCurrentWitherStormIdentity(player);
		if (storm == null) {
			return;
		}
		StormAvatarMorphEntities.markAvatarMorph(storm);
		// Unlike the Identity2 helper, this does no pose sync, and it syncs the identity only when
		// the phase actually changed.
		if (storm.getPhase() != phase) {
			storm.setPhase(phase);
			PlayerIdentity.sync(player);
		}
	}
}
