/*
 * Fires the storm avatar missiles for a player who is morphed into a Wither Storm under Identity2.
 * Uses are rate-limited by a game-time stamp kept in the player's persistent data.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.Gabou.identity2.api.ability.BuiltinIdentityAbility;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

@SuppressWarnings("removal")
public final class Identity2StormMissileAbility implements BuiltinIdentityAbility {
	private static final String LAST_USED_TICK_KEY = "mdws:identity2_storm_avatar_missile_last_used";
	private static final long COOLDOWN_TICKS = 80L;

	public void execute(Entity entity) {
		// Non-players, players whose level has this flag set, and players without a Wither Storm
		// morph get nothing.
		if (!(entity instanceof Player player) || player.m_9236_().f_46443_) {
			return;
		}

		WitherStormEntity storm = Identity2StormAvatarMorphCompat.getCurrentWitherStormMorph(player);
		if (storm == null) {
			return;
		}

		long gameTime = player.m_9236_().m_46467_();
		long lastUsed = player.getPersistentData().m_128454_(LAST_USED_TICK_KEY);
		// Example: last used at tick 1000, a use at 1050 is blocked (a gap of 50, under 80), and
		// one at 1080 goes through. A stored value of 0 or less skips the check.
		if (lastUsed > 0L && gameTime - lastUsed < COOLDOWN_TICKS) {
			return;
		}

		// The stamp is written before firing, so the cooldown counts from this use.
		player.getPersistentData().m_128356_(LAST_USED_TICK_KEY, gameTime);
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_12558_, SoundSource.HOSTILE,
				1.0F, 0.65F + player.m_9236_().f_46441_.m_188501_() * 0.35F);
		StormAvatarMorphEntities.markAvatarMorph(storm);
		StormAvatarWitherSkullMissiles.fireRandom(player);
	}
}
