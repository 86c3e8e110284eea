/*
 * Directional workbench block: placement turns it to face back toward the placer, and rotation and
 * mirroring keep that facing consistent. Using it on the server opens the workbench menu through
 * PetInternalSpaceManager for the clicking player at this position. The client side only reports
 * success and does no work.
 */
package github.com.gengyoubo.mdws.common.block;

import github.com.gengyoubo.mdws.common.world.PetInternalSpaceManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class CommandBlockWorkbenchBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public CommandBlockWorkbenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH. FACING must be registered in the state definition below
        // or setting it here would fail.
        this.m_49959_((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the direction the placer is nearest looking and flips it, so a block placed while
        // looking north faces south, toward the player.
        return (BlockState)this.m_49966_().m_61124_(FACING, context.m_7820_().m_122424_());
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return (BlockState)state.m_61124_(FACING, rotation.m_55954_((Direction)state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation the mirror applies to the current facing, then
        // applied through the state's rotate path.
        return state.m_60717_(mirror.m_54846_((Direction)state.m_61143_(FACING)));
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns SUCCESS without opening anything, because the menu is opened by the
        // server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A player that is not a ServerPlayer still gets CONSUME, but no menu is opened.
        if (player instanceof ServerPlayer serverPlayer) {
            PetInternalSpaceManager.openWorkbenchMenu(serverPlayer, pos);
        }
        return InteractionResult.CONSUME;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FACING});
    }
}
