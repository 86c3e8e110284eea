// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior;

import net.minecraft.world.phys.Vec3;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class BlockClusterPullBehavior {
    public double getSpeed(BlockClusterEntity cluster, WitherStormEntity storm, Vec3 origin) {
        double modifier = WitherStormModConfig.SERVER.blockClusterPullSpeedModifier.get();
        double sizeModifier = Math.pow(Math.max(1, cluster.getSize()), -0.25);
        return Math.min(0.05 + cluster.time * 0.005, 1.0) * sizeModifier * modifier;
    }
}
