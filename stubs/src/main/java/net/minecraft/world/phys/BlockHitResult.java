// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss, inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this(false, location, direction, pos, inside); }
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location); this.miss = miss; this.direction = direction; this.pos = pos; this.inside = inside;
    }

    public BlockPos m_82425_() { return pos; }
    public Direction m_82434_() { return direction; }
    /**
     * Nothing here can make a miss, so this always answers BLOCK.
     */
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
