// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.api.common.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormFindUltimateTargetEvent extends Event {
    private final WitherStormEntity entity;
    private final LivingEntity originalUltimateTarget;
    private LivingEntity ultimateTarget;

    public WitherStormFindUltimateTargetEvent(WitherStormEntity entity, LivingEntity target) {
        this.entity = entity;
        this.originalUltimateTarget = target;
        this.ultimateTarget = target;
    }

    public WitherStormEntity getEntity() {
        return entity;
    }

    public LivingEntity getOriginalUltimateTarget() {
        return originalUltimateTarget;
    }

    public LivingEntity getUltimateTarget() {
        return ultimateTarget;
    }

    public void setUltimateTarget(LivingEntity target) {
        this.ultimateTarget = target;
    }
}
