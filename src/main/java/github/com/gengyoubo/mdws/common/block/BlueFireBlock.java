/*
 * Defines a fire block that stays in place: both tick hooks do nothing, so it never spreads or
 * burns out. On the client it now and then plays a sound, and it burns and hurts any entity inside
 * it that is not fire-immune. Whether it may exist is judged from the block directly below. That
 * check runs when a neighbour changes and again right after placement, and the block turns to air
 * when it fails.
 */
package github.com.gengyoubo.mdws.common.block;

import github.com.gengyoubo.mdws.common.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlueFireBlock extends FireBlock {
    public BlueFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Always yields the default state, so the placement context is ignored and the parent's
     * placement logic is bypassed.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_();
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Blue fire neither spreads nor burns out on scheduled ticks.
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Nothing happens on random ticks.
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in 24 plays the sound at the block centre, with volume in 1.0 to 2.0 and
        // pitch in 0.3 to 1.0, since each random float lies in [0, 1).
        if (random.m_188503_(24) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, SoundEvents.f_11936_, SoundSource.BLOCKS, 1.0F + random.m_188501_(), random.m_188501_() * 0.7F + 0.3F, false);
        }
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Fire-immune entities are left untouched: they get no burning and no damage.
        if (entity.m_5825_()) {
            return;
        }
        // Sets the entity burning for 8 seconds, then deals 3 damage from the level's damage
        // sources.
        entity.m_20254_(8);
        entity.m_6469_(level.m_269111_().m_269387_(), 3.0F);
        // The player's f_19864_ flag is set only on the server side; client copies skip it.
        if (entity instanceof Player player && !level.f_46443_) {
            player.f_19864_ = true;
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Survives on any block with a sturdy top face, on either of two vanilla blocks, on
        // another blue fire, or wherever the inherited fire rule allows. For example, blue fire
        // stacked on blue fire stays.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP)
                || level.m_8055_(below).m_60713_(Blocks.f_50135_)
                || level.m_8055_(below).m_60713_(Blocks.f_50136_)
                || level.m_8055_(below).m_60713_(ModBlocks.BLUE_FIRE.get())
                || super.m_7898_(state, level, pos);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Rechecks survival on every neighbour update and swaps to air when it fails, so removing
        // the supporting block clears the fire.
        return this.m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        BlockPos below = pos.m_7495_();
        // Uses the same support test as the survival check but without the inherited rule. If none
        // of the four conditions holds, level event 2001 fires with this state's id and the block
        // is removed.
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)
                || level.m_8055_(below).m_60713_(Blocks.f_50135_)
                || level.m_8055_(below).m_60713_(Blocks.f_50136_)
                || level.m_8055_(below).m_60713_(ModBlocks.BLUE_FIRE.get())) {
            return;
        }
        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_7471_(pos, false);
    }
}
