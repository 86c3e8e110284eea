/*
 * A block with a single FACING property whose default is NORTH. m_7926_ adds FACING to the state
 * builder, and the constructor can only set its default once that property is registered. On
 * placement, m_5573_ takes the facing from the placement context.
 */
package github.com.gengyoubo.mdws.common.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * What bee nests and beehives turn into: a hive without bees or block entity that keeps the
 * replaced hive's facing.
 */
public final class CorruptedBeehiveBlock extends Block {
    /**
     * Reuses the shared property from BlockStateProperties instead of defining a new one.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public CorruptedBeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is used wherever the block appears without a placement context.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing comes from the context each time and is not stored anywhere else.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FACING});
    }
}
