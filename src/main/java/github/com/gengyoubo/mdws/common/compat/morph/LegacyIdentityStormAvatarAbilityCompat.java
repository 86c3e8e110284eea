/*
 * Registers the legacy Identity missile ability for the Wither Storm entity type. The unchecked
 * cast narrows the registry object to EntityType<WitherStormEntity> so that it matches the
 * ability's generic type.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import draylar.identity.ability.AbilityRegistry;

import net.minecraft.world.entity.EntityType;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@SuppressWarnings({"removal", "unchecked"})
public final class LegacyIdentityStormAvatarAbilityCompat {
	private LegacyIdentityStormAvatarAbilityCompat() {
	}

	public static void register() {
		AbilityRegistry.register((EntityType<WitherStormEntity>) WitherStormModEntityTypes.WITHER_STORM.get(), new LegacyIdentityStormMissileAbility());
	}
}
