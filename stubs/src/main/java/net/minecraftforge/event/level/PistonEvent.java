// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;

public class PistonEvent extends BlockEvent {
    public enum PistonMoveType { EXTEND, RETRACT }

    private final Direction direction;
    private final PistonStructureResolver structureHelper;

    /**
     * The moveType argument is ignored here, though Forge stores it and returns it from
     * getPistonMoveType().
     */
    public PistonEvent(Level level, BlockPos pos, Direction direction, PistonMoveType moveType, PistonStructureResolver structureHelper) {
        super(level, pos, level.m_8055_(pos));
        this.direction = direction;
        this.structureHelper = structureHelper;
    }

    public Direction getDirection() {
        return direction;
    }

    public PistonStructureResolver getStructureHelper() {
        return structureHelper;
    }

    public static class Post extends PistonEvent {
        public Post(Level level, BlockPos pos, Direction direction, PistonMoveType moveType, PistonStructureResolver structureHelper) {
            super(level, pos, direction, moveType, structureHelper);
        }
    }
}
