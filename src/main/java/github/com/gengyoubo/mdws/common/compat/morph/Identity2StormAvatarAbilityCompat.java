/*
 * Hooks the Wither Storm entity type into Identity2 by registering the missile ability and a
 * per-tick handler for it. The handler acts only for server players whose active morph compat
 * reports them as the avatar. For those players it marks the morph, copies the avatar phase onto
 * it and syncs its pose with the player.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.Gabou.identity2.api.IdentityApi;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@SuppressWarnings("removal")
public final class Identity2StormAvatarAbilityCompat {
	private Identity2StormAvatarAbilityCompat() {
	}

	public static void register() {
		IdentityApi.registerBuiltinAbility((EntityType) WitherStormModEntityTypes.WITHER_STORM.get(), new Identity2StormMissileAbility());
		IdentityApi.registerMorphTickHandler((EntityType) WitherStormModEntityTypes.WITHER_STORM.get(), Identity2StormAvatarAbilityCompat::tickStormAvatarMorph);
	}

	private static void tickStormAvatarMorph(Entity host, Entity currentMorph) {
		if (!(host instanceof ServerPlayer player) || !(currentMorph instanceof WitherStormEntity storm)) {
			return;
		}

		if (!StormAvatarMorphs.active().isWitherStormAvatar(player)) {
			return;
		}

		StormAvatarMorphEntities.markAvatarMorph(storm);
		int phase = StormAvatarMorphEvents.getAvatarPhase(player);
		// The phase is compared first, so setPhase runs only when the value differs and not on
		// every tick.
		if (storm.getPhase() != phase) {
			storm.setPhase(phase);
		}
		StormAvatarMorphEntities.syncWithPlayerPose(player, storm);
	}
}
