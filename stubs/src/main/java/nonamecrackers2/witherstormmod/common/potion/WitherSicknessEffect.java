// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModCapabilities;

public class WitherSicknessEffect extends MobEffect {
    public WitherSicknessEffect() {
        super(MobEffectCategory.HARMFUL, 0x3b2b3f);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        applyEffectTick(entity, amplifier);
    }

    public void applyEffectTick(LivingEntity entity, int amplifier) {
        entity.getCapability(WitherStormModCapabilities.WITHER_SICKNESS_TRACKER).ifPresent(tracker -> tracker.infect(200));
        if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % Math.max(1, 40 >> amplifier) == 0;
    }
}
