/*
 * Ore block that only one tool can mine: break progress is the normal amount when the main-hand
 * item passes ModItemEvents.isStormCommandNetheritePickaxe and zero otherwise. With any other
 * item, or an empty hand, mining never advances.
 */
package github.com.gengyoubo.mdws.common.block;

import github.com.gengyoubo.mdws.common.event.ModItemEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class CommandOreBlock extends Block {
    public CommandOreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return ModItemEvents.isStormCommandNetheritePickaxe(player.m_21205_()) ? super.m_5880_(state, player, level, pos) : 0.0F;
    }
}
