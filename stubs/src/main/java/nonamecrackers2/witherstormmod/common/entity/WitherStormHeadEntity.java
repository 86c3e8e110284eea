// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraftforge.entity.PartEntity;

public class WitherStormHeadEntity extends PartEntity<WitherStormEntity> {
    private final int headIndex;

    public WitherStormHeadEntity(WitherStormEntity parent, int headIndex) {
        super(parent);
        this.headIndex = headIndex;
    }

    /** A hit on the head's box is one hit on that head of the storm. */
    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (m_6673_(source) || getParent().getHeadManager().getHead(headIndex) == null) return false;
        getParent().getHeadManager().getHead(headIndex).hurt(source.m_7639_(), 1);
        return true;
    }
}
