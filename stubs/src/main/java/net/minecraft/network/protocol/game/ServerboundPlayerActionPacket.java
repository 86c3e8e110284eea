// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<Object> {
    private final BlockPos pos;
    private final Direction direction;
    private final Action action;
    private final int sequence;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) {
        this.action = action;
        this.pos = pos.m_7949_();
        this.direction = direction;
        this.sequence = sequence;
    }

    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction) { this(action, pos, direction, 0); }

    public ServerboundPlayerActionPacket(FriendlyByteBuf buf) {
        this(buf.m_130066_(Action.class), buf.m_130135_(), Direction.m_122376_(buf.readUnsignedByte()), buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130064_(pos);
        buf.writeByte(direction.m_122411_());
        buf.m_130130_(sequence);
    }

    public Action m_134285_() { return action; }

    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
    }
}
