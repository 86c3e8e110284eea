/*
 * Woodwalkers shape ability that fires the storm avatar's wither skull volleys. Its codec carries
 * no fields and always yields a fresh instance. Its ID is the same one the codec is registered
 * under by WoodwalkersStormAvatarAbilityCompat. On use it plays a sound on both sides and fires
 * only on the server. Its default cooldown is 80.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import tocraft.walkers.ability.GenericShapeAbility;

public final class WoodwalkersStormMissileAbility<T extends LivingEntity> extends GenericShapeAbility<T> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("mdws", "storm_avatar_missiles");
    public static final MapCodec<WoodwalkersStormMissileAbility<?>> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.stable(new WoodwalkersStormMissileAbility<>())
    );

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public MapCodec<? extends GenericShapeAbility<?>> codec() {
        return CODEC;
    }

    @Override
    public void onUse(Player player, T shape, Level level) {
        // Pitch is 0.65 plus a random fraction scaled by 0.35, so it ranges from 0.65 up to just
        // under 1.0.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12558_,
            SoundSource.HOSTILE, 1.0F, 0.65F + level.f_46441_.m_188501_() * 0.35F);
        // Only the server spawns the volley; the client side plays the sound alone.
        if (!level.f_46443_) {
            StormAvatarWitherSkullMissiles.fireRandom(player);
        }
    }

    @Override
    public Item getIcon() {
        return Items.f_42679_;
    }

    @Override
    public int getDefaultCooldown() {
        return 80;
    }
}
