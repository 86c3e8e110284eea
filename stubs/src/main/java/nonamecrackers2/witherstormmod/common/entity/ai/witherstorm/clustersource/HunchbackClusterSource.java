// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource;

import nonamecrackers2.witherstormmod.api.common.ai.witherstorm.clustersource.BlockClusterSource;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class HunchbackClusterSource extends BlockClusterSource {
    @Override
    protected int getPickupInterval(WitherStormEntity storm) {
        return storm.getPhase() >= 2 ? 30 : 0;
    }
}
