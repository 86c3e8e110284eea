/*
 * Legacy Identity ability for the Wither Storm identity. Each use plays a sound at the player and
 * fires the storm avatar missiles, and getCooldown returns a fixed 80 ticks.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import draylar.identity.ability.IdentityAbility;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

@SuppressWarnings({"removal", "unchecked"})
public final class LegacyIdentityStormMissileAbility extends IdentityAbility<WitherStormEntity> {
	@Override
	public void onUse(Player player, WitherStormEntity identity, Level level) {
		level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_12558_, SoundSource.HOSTILE,
				1.0F, 0.65F + level.f_46441_.m_188501_() * 0.35F);
		// The sound plays whatever this level flag says, but marking and firing happen only when
		// the flag is unset.
		if (!level.f_46443_) {
			StormAvatarMorphEntities.markAvatarMorph(identity);
			StormAvatarWitherSkullMissiles.fireRandom(player);
		}
	}

	@Override
	public int getCooldown(WitherStormEntity entity) {
		return 80;
	}

	public Item getIcon() {
		return Items.f_42679_;
	}
}
