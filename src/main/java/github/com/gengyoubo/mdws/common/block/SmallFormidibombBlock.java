/*
 * Formidibomb block that uses SmallFormidibombBlockEntity with its own ticker and shortens fuses.
 * Catching fire cuts the stored fuse before the parent's fire handling runs. Being blown up on the
 * server spawns a primed FormidibombEntity that carries the stored bomb data and a 10-tick fuse.
 */
package github.com.gengyoubo.mdws.common.block;

import github.com.gengyoubo.mdws.common.blockentity.SmallFormidibombBlockEntity;
import github.com.gengyoubo.mdws.common.init.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.block.FormidibombBlock;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public final class SmallFormidibombBlock extends FormidibombBlock {
    public SmallFormidibombBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each placed block gets a new SmallFormidibombBlockEntity.
     */
    public BlockEntity m_142194_(BlockPos position, BlockState state) {
        return new SmallFormidibombBlockEntity(position, state);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level,
            BlockState state,
            BlockEntityType<T> type
    ) {
        // Only this block's own block-entity type gets a ticker, which makes the cast in the
        // lambda hold; any other type gets null and is not ticked.
        if (type != ModBlockEntities.SMALL_F_BOMB.get()) {
            return null;
        }
        return (tickerLevel, position, tickerState, blockEntity) ->
                SmallFormidibombBlockEntity.tick(
                        tickerLevel,
                        position,
                        tickerState,
                        (SmallFormidibombBlockEntity) blockEntity
                );
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos position, @Nullable Direction face, @Nullable LivingEntity igniter) {
        BlockEntity blockEntity = level.m_7702_(position);
        if (blockEntity instanceof IFormidibomb bomb) {
            int normalIgnitedFuse = WitherStormModConfig.SERVER.catchFireFuseTicks.get();
            // The new fuse is half the smaller of the remaining fuse and the configured catch-fire
            // fuse, never below 1. A remaining 80 with config 60 gives 30, and a remaining 1 gives
            // max(1, 0) = 1.
            int fastFuse = Math.max(1, Math.min(bomb.getFuseLife(), normalIgnitedFuse) / 2);
            bomb.setLifeFuse(fastFuse);
        }

        // Runs after the shortened fuse is stored, so the parent sees the new value.
        super.onCaughtFire(state, level, position, face, igniter);
    }

    @Override
    public void m_7592_(Level level, BlockPos position, Explosion explosion) {
        // Client levels spawn nothing; the primed entity comes only from the server.
        if (level.f_46443_) {
            return;
        }

        // Stays null when the position holds no IFormidibomb block entity, and null is then passed
        // to the new entity as is.
        IFormidibomb storedBomb = null;
        BlockEntity blockEntity = level.m_7702_(position);
        if (blockEntity instanceof IFormidibomb bomb) {
            storedBomb = bomb;
        }

        // The entity is centred on x and z at the block's base height, with the explosion's
        // m_252906_ result and this position's current state passed along.
        FormidibombEntity primed = new FormidibombEntity(
                level,
                position.m_123341_() + 0.5D,
                position.m_123342_(),
                position.m_123343_() + 0.5D,
                explosion.m_252906_(),
                storedBomb,
                level.m_8055_(position)
        );
        // The fuse is started at 10 before the entity is added to the level.
        primed.initiateFuse(10);
        level.m_7967_(primed);
    }
}
