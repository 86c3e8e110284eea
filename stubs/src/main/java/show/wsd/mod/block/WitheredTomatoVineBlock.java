// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import show.wsd.mod.init.ModItem;
import vectorwing.farmersdelight.common.block.TomatoVineBlock;
import vectorwing.farmersdelight.common.registry.ModSounds;
import vectorwing.farmersdelight.common.tag.ModTags;

/** A tomato vine: it ripens by random ticks, ripe tomatoes are picked by hand, and a ripe vine climbs a rope above it. */
public class WitheredTomatoVineBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
    private static BooleanProperty ROPELOGGED = BooleanProperty.m_61465_("ropelogged");

    public WitheredTomatoVineBlock(Properties properties) {
        super(properties);
        m_49959_(m_49965_().m_61090_().m_61124_(AGE, 0).m_61124_(ROPELOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE, ROPELOGGED);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return use(state, level, pos, player, hand, hit);
    }

    /** Ripe tomatoes drop, the vine goes back to age 1 on the rope it was on. */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (state.m_61143_(AGE) < 3) return InteractionResult.PASS;
        if (!level.f_46443_) {
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(ModItem.WITHERED_TOMATO.get(), 1)));
            level.m_5594_(null, pos, ModSounds.ITEM_TOMATO_PICK_FROM_BUSH.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            level.m_7731_(pos, state.m_61124_(AGE, 1), 2);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(AGE) < 3) level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
        else attemptRopeClimb(level, pos, random);
    }

    /** A ripe vine grows into a rope right above it, as a young vine on that rope. */
    public void attemptRopeClimb(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.m_7494_();
        if (level.m_8055_(above).is(ModTags.ROPES)) level.m_7731_(above, m_49966_().m_61124_(TomatoVineBlock.ROPELOGGED, true), 3);
    }
}
