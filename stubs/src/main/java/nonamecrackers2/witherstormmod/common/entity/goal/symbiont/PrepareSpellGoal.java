// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.goal.symbiont;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSymbiontSpellTypes;

public class PrepareSpellGoal extends Goal {
    protected WitheredSymbiontEntity entity;

    public PrepareSpellGoal(WitheredSymbiontEntity entity) {
        this.entity = entity;
    }

    private long nextPrepareTick;

    /** With a living target and no spell being cast, the symbiont prepares its next spell, at most once in 100 ticks. */
    @Override
    public boolean m_8036_() {
        return entity.m_5448_() != null && entity.m_5448_().m_6084_() && entity.getSpellInstance() == null && entity.m_9236_().m_46467_() >= nextPrepareTick;
    }

    @Override
    public void m_8056_() {
        nextPrepareTick = entity.m_9236_().m_46467_() + 100;
        entity.setSpell(getRandomSpell(entity.m_217043_(), entity.getSpell()));
    }

    protected static SpellType getRandomSpell(RandomSource random, SpellType current) {
        return current == WitherStormModSymbiontSpellTypes.EMPTY.get() ? WitherStormModSymbiontSpellTypes.PULSE.get() : WitherStormModSymbiontSpellTypes.EMPTY.get();
    }
}
