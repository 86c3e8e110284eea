// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec2;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModBlockTags;

public class BlockClusterEntity extends Entity {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public int time;
    private boolean physics = true;
    private boolean forceRender;
    private boolean createdFromTractorBeam;
    private boolean shouldntCountToConsumedEntities;
    private double tractorBeamDistanceThreshold = 4.0;
    private int fadeDistanceOffset;
    private float fadeStrength;
    private BlockPos fadePos;
    private Vec2 rotationDelta;

    public BlockClusterEntity(EntityType<? extends BlockClusterEntity> type, Level level) {
        super(type, level);
    }

    public void populateWithRadius(BlockPos center, float radius, Predicate<BlockState> predicate) {
        Level level = m_9236_();
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            BlockPos pos = center.m_7918_(dx, dy, dz);
            BlockState state = level.m_8055_(pos);
            // Unbreakable blocks (bedrock) stay, as they do in an explosion.
            if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F || state.m_204336_(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST) || !predicate.test(state)) continue;
            blocks.put(pos.m_121996_(center), state);
            level.m_7471_(pos, false);
        }
        m_6034_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5);
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    public int getSize() {
        return blocks.size();
    }

    @Override
    public void tick() {
        super.tick();
        time++;
        // The cluster flies where the storm's pull sends it.
        net.minecraft.world.phys.Vec3 motion = m_20184_();
        if (!m_9236_().f_46443_) m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        if (blocks.isEmpty() && !m_9236_().f_46443_) m_146870_();
    }

    public void setPhysics(boolean physics) {
        this.physics = physics;
    }

    public void setForceRender(boolean forceRender) {
        this.forceRender = forceRender;
    }

    public void setCreatedFromTractorBeam(boolean created) {
        this.createdFromTractorBeam = created;
    }

    public void setShouldntCountToConsumedEntities(boolean value) {
        this.shouldntCountToConsumedEntities = value;
    }

    public void setTractorBeamDistanceThreshold(double threshold) {
        this.tractorBeamDistanceThreshold = threshold;
    }

    public void setFadeDistanceOffset(int offset) {
        this.fadeDistanceOffset = offset;
    }

    public void setFadeStrength(float strength) {
        this.fadeStrength = strength;
    }

    public void setFadePos(BlockPos pos) {
        this.fadePos = pos;
    }

    public void setRotationDelta(Vec2 delta) {
        this.rotationDelta = delta;
    }
}
