// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.api.common.ai.witherstorm.clustersource;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class BlockClusterSource {
    private int ticks;

    public void tick(WitherStormEntity storm) {
        if (isActive(storm) && ++ticks >= getPickupInterval(storm)) {
            ticks = 0;
            pickup(storm);
        }
    }

    protected abstract boolean isActive(WitherStormEntity storm);

    protected abstract int getPickupInterval(WitherStormEntity storm);

    protected void pickup(WitherStormEntity storm) {
    }
}
