/*
 * Block that carries a facing and a conditional flag. Placement faces it toward the placer and
 * always sets CONDITIONAL to false; nothing in this class sets it true. Rotation and mirroring
 * change FACING alone and leave CONDITIONAL as it is.
 */
package github.com.gengyoubo.mdws.common.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public final class RainbowCommandBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty CONDITIONAL = BlockStateProperties.f_61428_;

    public RainbowCommandBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties get a default here, so both must be registered in the definition below.
        this.m_49959_((BlockState)((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(CONDITIONAL, false));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces opposite the placer's nearest looking direction; for example, looking down yields
        // UP.
        return (BlockState)((BlockState)this.m_49966_().m_61124_(FACING, context.m_7820_().m_122424_())).m_61124_(CONDITIONAL, false);
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return (BlockState)state.m_61124_(FACING, rotation.m_55954_((Direction)state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_((Direction)state.m_61143_(FACING)));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FACING, CONDITIONAL});
    }
}
