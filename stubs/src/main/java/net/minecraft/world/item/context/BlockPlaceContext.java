// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        // Only air at the clicked block counts as replaceable; Minecraft asks the block state, so
        // tall grass or snow layers would be replaced there.
        this.replaceClicked = context.m_43725_().m_46859_(context.m_8083_());
        this.relativePos = context.m_8083_().m_121945_(context.m_43719_());
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    public boolean m_7059_() {
        return m_43725_().m_46859_(m_8083_());
    }

    public Direction m_7820_() {
        Player player = m_43723_();
        if (player == null) return Direction.NORTH;
        Vec3 look = player.m_20154_();
        double ax = Math.abs(look.f_82479_), ay = Math.abs(look.f_82480_), az = Math.abs(look.f_82481_);
        if (ay >= ax && ay >= az) return look.f_82480_ > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return look.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        return look.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
