// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import nonamecrackers2.witherstormmod.common.blockentity.FormidibombBlockEntity;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public class FormidibombBlock extends Block implements EntityBlock {
    public FormidibombBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FormidibombBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return null;
    }

    /** Flint and steel or a fire charge used on the bomb sets it alight, as fire reaching it would. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(Items.f_42409_) && !held.m_150930_(Items.f_42613_)) return super.m_6227_(state, level, pos, player, hand, hit);
        onCaughtFire(state, level, pos, hit.m_82434_(), player);
        if (held.m_150930_(Items.f_42409_)) held.m_41622_(1, player, p -> p.m_21190_(hand));
        else if (!player.m_150110_().f_35937_) held.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) {
        if (level.f_46443_) return;
        IFormidibomb stored = level.m_7702_(pos) instanceof IFormidibomb bomb ? bomb : null;
        FormidibombEntity primed = new FormidibombEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter, stored, state);
        primed.initiateFuse(stored != null && stored.getFuseLife() > 0 ? stored.getFuseLife() : WitherStormModConfig.SERVER.catchFireFuseTicks.get());
        level.m_7471_(pos, false);
        level.m_7967_(primed);
    }

    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {
        if (level.f_46443_) return;
        FormidibombEntity primed = new FormidibombEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, explosion.m_252906_(), null, level.m_8055_(pos));
        primed.initiateFuse(10);
        level.m_7967_(primed);
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        doParticles(level, pos, random);
    }

    protected static void doParticles(Level level, BlockPos pos, RandomSource random) {
        level.addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.0, pos.m_123343_() + random.m_188500_(), 0.0, 0.0, 0.0);
    }
}
