// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraftforge.entity.PartEntity;

public class WitherStormHeadEntity extends PartEntity<WitherStormEntity> {
    private final int headIndex;

    public WitherStormHeadEntity(WitherStormEntity parent, int headIndex) {
        super(parent);
        this.headIndex = headIndex;
    }

    public int getHeadIndex() {
        return headIndex;
    }
}
