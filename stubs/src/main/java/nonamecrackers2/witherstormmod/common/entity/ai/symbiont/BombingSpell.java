// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.symbiont;

import net.minecraft.server.level.ServerLevel;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

public class BombingSpell extends SymbiontSpell {
    public BombingSpell(WitheredSymbiontEntity entity) {
        super(entity);
    }

    @Override
    protected void doCasting() {
        if (castingTicks % 5 == 0 && entity.m_9236_() instanceof ServerLevel level) {
            level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), entity.m_20185_(), entity.m_20186_() + 2.0, entity.m_20189_(), 4, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
