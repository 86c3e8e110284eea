// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WitherStormSegmentEntity extends WitherStormEntity {
    private WitherStormEntity parent;

    public WitherStormSegmentEntity(EntityType<? extends WitherStormSegmentEntity> type, Level level) {
        super(type, level);
        this.chunkloads = false;
    }

    public WitherStormEntity getParent() {
        return parent;
    }

    public void setParent(WitherStormEntity parent) {
        this.parent = parent;
    }

    @Override
    public void addSegments() {
    }

    @Override
    protected void customServerAiStep() {
        if (parent == null || parent.m_213877_()) {
            m_146870_();
            return;
        }
        if (getPhase() != parent.getPhase()) setPhase(parent.getPhase());
        if (getInvulnerableTicks() > 0) setInvulnerableTicks(getInvulnerableTicks() - 1);
        getHeadManager().tick();
    }
}
