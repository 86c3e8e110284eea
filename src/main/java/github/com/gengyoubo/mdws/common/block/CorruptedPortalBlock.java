/*
 * Thin, axis-aligned portal block that exists only as part of a frame CorruptedPortalIgniter
 * judges valid. On any neighbour change it rechecks the frame; when the frame is broken, it has
 * CorruptedPortalManager invalidate the portal on the server and turns into air. Entities touching
 * it are passed to CorruptedPortalManager on the server, while the client runs the entity's own
 * portal-entry call plus sound and particles. Pistons cannot move it.
 */
package github.com.gengyoubo.mdws.common.block;

import github.com.gengyoubo.mdws.common.world.CorruptedPortalIgniter;
import github.com.gengyoubo.mdws.common.world.CorruptedPortalManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CorruptedPortalBlock extends Block {

    /**
     * Only the two horizontal axes are allowed, with X as the default.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;

    /**
     * Each shape is a full-height pane 4 pixels thick through the block centre: X_AABB spans x and
     * is thin in z (6 to 10), and Z_AABB is the reverse.
     */
    protected static final VoxelShape X_AABB = Block.m_49796_(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    protected static final VoxelShape Z_AABB = Block.m_49796_(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 16.0D);

    public CorruptedPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AXIS);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The axis follows the placer's horizontal facing, so facing north or south yields Z and
        // facing east or west yields X.
        return this.m_49966_().m_61124_(AXIS, context.m_8125_().m_122434_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(AXIS) == Direction.Axis.X ? X_AABB : Z_AABB;
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A frame that is still valid leaves the state unchanged.
        if (CorruptedPortalIgniter.isInValidPortal(level, pos, state.m_61143_(AXIS))) {
            return state;
        }
        // Invalidation runs only on a ServerLevel, but the block becomes air either way.
        if (level instanceof ServerLevel serverLevel) {
            CorruptedPortalManager.invalidatePortal(serverLevel, pos, state.m_61143_(AXIS));
        }
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in 100 plays the ambient sound at half volume, with pitch from 0.8 to
        // 1.2.
        if (random.m_188503_(100) == 0) {
            level.m_7785_(
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_() + 0.5D,
                    pos.m_123343_() + 0.5D,
                    SoundEvents.f_12286_,
                    SoundSource.BLOCKS,
                    0.5F,
                    random.m_188501_() * 0.4F + 0.8F,
                    false
            );
        }

        for (int i = 0; i < 4; i++) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + random.m_188500_();
            double z = pos.m_123343_() + random.m_188500_();
            double velocityX = (random.m_188501_() - 0.5D) * 0.5D;
            double velocityY = (random.m_188501_() - 0.5D) * 0.5D;
            double velocityZ = (random.m_188501_() - 0.5D) * 0.5D;
            // side is -1 or +1 and picks which face of the pane the particle starts from.
            int side = random.m_188503_(2) * 2 - 1;

            // A portal neighbour to the west or east means the pane runs along x, so particles
            // start 0.25 off centre in z and fly outward along z; otherwise the same is done on x.
            // For example, side -1 puts z at the block's z plus 0.25.
            if (level.m_8055_(pos.m_122024_()).m_60713_(this) || level.m_8055_(pos.m_122029_()).m_60713_(this)) {
                z = pos.m_123343_() + 0.5D + 0.25D * side;
                velocityZ = random.m_188501_() * 2.0F * side;
            } else {
                x = pos.m_123341_() + 0.5D + 0.25D * side;
                velocityX = random.m_188501_() * 2.0F * side;
            }

            level.m_7106_(ParticleTypes.f_123760_, x, y, z, velocityX, velocityY, velocityZ);
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Passengers, entities carrying riders, and entities that m_6072_ rejects are ignored.
        if (entity.m_20159_() || entity.m_20160_() || !entity.m_6072_()) {
            return;
        }

        // On the client, only the entity's own portal-entry call runs, with this position.
        if (level.f_46443_) {
            entity.m_20221_(pos);
            return;
        }

        if (level instanceof ServerLevel serverLevel) {
            CorruptedPortalManager.markEntityInside(entity, serverLevel, pos, state.m_61143_(AXIS));
        }
    }
}
