/*
 * Harmful status effect that periodically hurts the affected entity with the mod's SPICY damage
 * type. m_6584_ limits the damage step to ticks where the remaining duration is a multiple of 20.
 * Each m_6742_ call then deals damage that grows with the amplifier.
 */
package github.com.gengyoubo.mdws.common.effect;

import github.com.gengyoubo.mdws.common.init.ModDamageTypes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class SpicyEffect extends MobEffect {
    public SpicyEffect() {
        super(MobEffectCategory.HARMFUL, 0xe34822);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations such as 60, 40 or 20, and false for 59, so damage lands once per
        // 20 ticks.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // The damage source is rebuilt on every call from the entity's level registry, looking up
        // the ModDamageTypes.SPICY key.
        DamageSource spicyDamage = new DamageSource((Holder<DamageType>)entity.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.SPICY));
        // The amount is amplifier + 1, so amplifier 0 deals 1 and amplifier 2 deals 3.
        entity.m_6469_(spicyDamage, (float)(amplifier + 1));
    }
}
