/*
 * Detects, builds and decorates a four-wide, five-tall portal frame of the
 * "witherstormmod:tainted_dust_block" block, in either the X or the Z plane. Each operation works
 * on a PortalShape, which is the bottom-left outer corner plus an axis; every cell position is
 * derived from that base. Searching walks candidate bases around a position and checks each one
 * with forEachPortalCell and a per-cell rule. Building either fills an existing frame (tryIgnite)
 * or places a whole frame first (createPortalAtInterior). Both then surround the portal with
 * corruption. The CorruptedPortalManager calls back in here to validate portals and to build
 * destination portals.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.block.CorruptedPortalBlock;
import github.com.gengyoubo.mdws.common.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class CorruptedPortalIgniter {
    /**
     * The frame block is looked up in the block registry by this id on every check, so a missing
     * registration makes every frame test fail.
     */
    private static final ResourceLocation FRAME_BLOCK = ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_dust_block");
    /**
     * Outer size counts the frame, so the opening is the outer size minus one block on each side:
     * 4 - 2 = 2 wide and 5 - 2 = 3 tall.
     */
    private static final int OUTER_WIDTH = 4;
    private static final int OUTER_HEIGHT = 5;
    private static final int INNER_WIDTH = 2;
    private static final int INNER_HEIGHT = 3;

    private CorruptedPortalIgniter() {
    }

    /**
     * Returns false when the dimension forbids portals or when no complete frame is found near
     * nearPos. Otherwise it returns true, even on the client.
     */
    public static boolean tryIgnite(Level level, BlockPos nearPos) {
        if (!CorruptedPortalManager.isCreationAllowed(level)) {
            return false;
        }

        PortalShape shape = findShape(level, nearPos, null);
        if (shape == null) {
            return false;
        }

        // Blocks are placed and the portal is recorded only on a server level; on a client level a
        // valid frame just yields true.
        if (level instanceof ServerLevel serverLevel) {
            fillPortal(level, shape);
            corruptAround(level, shape);
            CorruptedPortalManager.registerPortal(serverLevel, lowerInterior(shape), shape.axis);
        }
        return true;
    }

    /**
     * Only checks the given axis, with the same search window around portalPos that findShape
     * uses.
     */
    public static boolean isInValidPortal(LevelAccessor level, BlockPos portalPos, Direction.Axis axis) {
        return findShape(level, portalPos, axis) != null;
    }

    /**
     * Returns null when no complete frame of that axis surrounds portalPos.
     */
    public static BlockPos findLowerInterior(LevelAccessor level, BlockPos portalPos, Direction.Axis axis) {
        PortalShape shape = findShape(level, portalPos, axis);
        return shape == null ? null : lowerInterior(shape);
    }

    /**
     * Derives the base by stepping one block back along the width and one down from the
     * bottom-left interior cell. It then overwrites the whole 4x5 area without checking what was
     * there, and returns false before changing anything if the frame block lookup gives null.
     */
    public static boolean createPortalAtInterior(LevelAccessor level, BlockPos lowerInterior, Direction.Axis axis) {
        PortalShape shape = new PortalShape(lowerInterior.relative(widthDirection(axis), -1).below(), axis);
        widthDirection(axis);
        Block frame = ForgeRegistries.BLOCKS.getValue(FRAME_BLOCK);
        if (frame == null) {
            return false;
        }

        // Border cells that are not corners get the frame block; corners and the 2x3 opening are
        // set to air before the portal fill.
        forEachPortalCell(shape, (pos, corner, framePart) -> {
            level.setBlock(pos, framePart ? frame.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        });
        fillPortal(level, shape);
        clearExitSpace(level, shape);
        corruptAround(level, shape);
        return true;
    }

    // Scans base positions around nearPos for a complete frame on each allowed axis.
    private static PortalShape findShape(LevelAccessor level, BlockPos nearPos, Direction.Axis requiredAxis) {
        // X is tried before Z, so when both axes would match the X frame wins.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            if (requiredAxis != null && axis != requiredAxis) {
                continue;
            }

            Direction width = widthDirection(axis);
            // The offsets let nearPos sit anywhere from one block past either side of the frame.
            // With OUTER_WIDTH 4 and OUTER_HEIGHT 5, x runs -1..4 and y runs -1..5, which gives 6
            // * 7 = 42 candidate bases per axis. The first valid one is returned.
            for (int x = -1; x < OUTER_WIDTH + 1; x++) {
                for (int y = -1; y < OUTER_HEIGHT + 1; y++) {
                    BlockPos base = nearPos.relative(width, -x).below(y);
                    if (isValidShape(level, base, axis)) {
                        return new PortalShape(base, axis);
                    }
                }
            }
        }
        return null;
    }

    private static boolean isValidShape(LevelAccessor level, BlockPos base, Direction.Axis axis) {
        // Non-corner border cells must be frame blocks, corners may hold anything, and opening
        // cells must be air, fire, blue fire or the portal block.
        return forEachPortalCell(new PortalShape(base, axis), (pos, corner, frame) -> {
            BlockState state = level.getBlockState(pos);
            return frame ? isFrameBlock(state) : corner || canBePortalInterior(state);
        });
    }

    /**
     * Visits cells column by column from the base upward and stops at the first cell whose
     * consumer returns false. That return value becomes the result, so true means every cell
     * passed.
     */
    private static boolean forEachPortalCell(PortalShape shape, PortalCellConsumer consumer) {
        Direction width = widthDirection(shape.axis);
        for (int w = 0; w < OUTER_WIDTH; w++) {
            for (int h = 0; h < OUTER_HEIGHT; h++) {
                BlockPos pos = shape.base.relative(width, w).above(h);
                // For w 0..3 and h 0..4, the four cells with w in {0,3} and h in {0,4} are
                // corners. Every other cell in the outer ring is an edge and gets the frame flag.
                boolean corner = (w == 0 || w == OUTER_WIDTH - 1) && (h == 0 || h == OUTER_HEIGHT - 1);
                boolean edge = !corner && (w == 0 || w == OUTER_WIDTH - 1 || h == 0 || h == OUTER_HEIGHT - 1);
                if (!consumer.accept(pos, corner, edge)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isFrameBlock(BlockState state) {
        Block frame = ForgeRegistries.BLOCKS.getValue(FRAME_BLOCK);
        return frame != null && state.is(frame);
    }

    private static boolean canBePortalInterior(BlockState state) {
        return state.isAir()
                || state.is(Blocks.FIRE)
                || state.is(ModBlocks.BLUE_FIRE.get())
                || state.is(ModBlocks.CORRUPTED_PORTAL.get());
    }

    /**
     * Interior cells start one block in from the base along the width and one up, which covers w
     * 1..2 and h 1..3 of the outer grid.
     */
    private static void fillPortal(LevelAccessor level, PortalShape shape) {
        Direction width = widthDirection(shape.axis);
        BlockState portal = ModBlocks.CORRUPTED_PORTAL.get().defaultBlockState()
                .setValue(CorruptedPortalBlock.AXIS, shape.axis);
        for (int w = 0; w < INNER_WIDTH; w++) {
            for (int h = 0; h < INNER_HEIGHT; h++) {
                BlockPos pos = shape.base.relative(width, w + 1).above(h + 1);
                level.setBlock(pos, portal, Block.UPDATE_ALL);
            }
        }
    }

    private static void clearExitSpace(LevelAccessor level, PortalShape shape) {
        Direction width = widthDirection(shape.axis);
        // Depth is the horizontal direction perpendicular to the portal plane: SOUTH for an X-axis
        // portal and EAST for a Z-axis one.
        Direction depth = shape.axis == Direction.Axis.X ? Direction.SOUTH : Direction.EAST;
        for (int w = 0; w < INNER_WIDTH; w++) {
            for (int h = 0; h < INNER_HEIGHT; h++) {
                BlockPos pos = shape.base.relative(width, w + 1).above(h + 1);
                // Clears the cell directly on each face of every portal block so an arriving
                // entity is not boxed in.
                level.setBlock(pos.relative(depth), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(pos.relative(depth.getOpposite()), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * The first loop treats the layer under the frame as a 5x5 floor, from one column before the
     * base to the last frame column and two blocks to each side in depth. The second loop treats
     * the frame plane itself over the same width and the full height. Each position is passed to
     * CorruptionBlockReplacements, which decides whether it changes.
     */
    private static void corruptAround(LevelAccessor level, PortalShape shape) {
        Direction width = widthDirection(shape.axis);
        Direction depth = shape.axis == Direction.Axis.X ? Direction.SOUTH : Direction.EAST;

        for (int w = -1; w <= OUTER_WIDTH - 1; w++) {
            for (int d = -2; d <= 2; d++) {
                BlockPos pos = shape.base.relative(width, w).relative(depth, d).below();
                CorruptionBlockReplacements.replaceIfPossible(level, pos);
            }
        }

        for (int w = -1; w <= OUTER_WIDTH - 1; w++) {
            for (int h = 0; h < OUTER_HEIGHT; h++) {
                BlockPos pos = shape.base.relative(width, w).above(h);
                CorruptionBlockReplacements.replaceIfPossible(level, pos);
            }
        }
    }

    private static Direction widthDirection(Direction.Axis axis) {
        return axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
    }

    /**
     * The bottom-left opening cell, one along the width and one up from the base; portals are
     * recorded and keyed by this position.
     */
    private static BlockPos lowerInterior(PortalShape shape) {
        return shape.base.relative(widthDirection(shape.axis), 1).above();
    }

    private record PortalShape(BlockPos base, Direction.Axis axis) {
    }

    @FunctionalInterface
    private interface PortalCellConsumer {
        /**
         * The third argument is true only for non-corner border cells, the ones that must hold
         * frame blocks.
         */
        boolean accept(BlockPos pos, boolean corner, boolean frame);
    }
}
