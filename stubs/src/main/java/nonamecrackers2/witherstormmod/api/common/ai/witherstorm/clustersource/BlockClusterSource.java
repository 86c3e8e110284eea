// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.api.common.ai.witherstorm.clustersource;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModBlockTags;

/** One part of the storm's black hole: every getPickupInterval ticks it picks up a block near the storm. */
public abstract class BlockClusterSource {
    private static final int RANGE = 16;
    private int ticks;

    public void tick(WitherStormEntity storm) {
        int interval = getPickupInterval(storm);
        if (interval <= 0) {
            ticks = 0;
        } else if (++ticks >= interval) {
            ticks = 0;
            pickup(storm);
        }
    }

    /** Ticks between two pickups; 0 while this source's part of the black hole is closed. */
    protected abstract int getPickupInterval(WitherStormEntity storm);

    /** Lifts the top block of a random column within 16 blocks of the storm into a block cluster that the storm pulls in. */
    protected void pickup(WitherStormEntity storm) {
        if (!(storm.m_9236_() instanceof ServerLevel level)) return;
        RandomSource random = storm.m_217043_();
        BlockPos column = storm.m_20183_().m_7918_(random.m_188503_(2 * RANGE + 1) - RANGE, 0, random.m_188503_(2 * RANGE + 1) - RANGE);
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, column).m_7495_();
        BlockState state = level.m_8055_(top);
        if (state.m_60795_() || state.m_204336_(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST)) return;
        BlockClusterEntity cluster = WitherStormModEntityTypes.BLOCK_CLUSTER.get().m_20615_(level);
        if (cluster == null) return;
        cluster.populateWithRadius(top, 0.0F, candidate -> true);
        if (cluster.getSize() > 0 && level.m_7967_(cluster)) storm.getTrackedEntities().trackEntityToConsume(cluster);
    }
}
