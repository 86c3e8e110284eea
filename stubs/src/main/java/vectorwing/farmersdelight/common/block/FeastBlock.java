// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class FeastBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final IntegerProperty SERVINGS = IntegerProperty.m_61631_("servings", 0, 4);
    protected final Supplier<Item> servingItem;
    protected final boolean hasLeftovers;

    public FeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
        super(properties);
        this.servingItem = servingItem;
        this.hasLeftovers = hasLeftovers;
        m_49959_(m_49965_().m_61090_().m_61124_(getServingsProperty(), getMaxServings()));
    }

    public IntegerProperty getServingsProperty() {
        return SERVINGS;
    }

    public int getMaxServings() {
        return 4;
    }

    public ItemStack getServingItem(BlockState state) {
        return new ItemStack(servingItem.get());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, getServingsProperty());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return takeServing(level, pos, state, player, hand);
    }

    /**
     * hasLeftovers is never read here, so taking the last serving leaves the block standing at
     * zero servings; Farmer's Delight removes a feast without leftovers at that point, and also
     * plays sounds that this stub never plays.
     */
    protected InteractionResult takeServing(Level level, BlockPos pos, BlockState state, Player player, InteractionHand hand) {
        int servings = state.m_61143_(getServingsProperty());
        if (servings == 0) {
            level.m_46961_(pos, true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        ItemStack serving = getServingItem(state);
        ItemStack held = player.m_21120_(hand);
        // A serving is taken into its container (a bowl for a bowl of soup), held in the hand, which it uses up.
        if (serving.m_41720_().hasCraftingRemainingItem(serving)) {
            ItemStack container = serving.m_41720_().getCraftingRemainingItem(serving);
            if (held.m_41720_() != container.m_41720_()) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_("farmersdelight.block.feast.use_container", container.m_41786_()), true);
                return InteractionResult.m_19078_(level.f_46443_);
            }
            if (!level.f_46443_ && !player.m_150110_().f_35937_) held.m_41774_(1);
        }
        if (!level.f_46443_) {
            if (!player.m_150109_().m_36054_(serving)) player.m_36176_(serving, false);
            level.m_7731_(pos, state.m_61124_(getServingsProperty(), servings - 1), 3);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
