/*
 * Places a single structure, the template "mdws:g", in the corrupted_world dimension, far from the
 * origin, and reports where it went. generateRemoteRuin needs a saved-data flag that is still
 * unset. It then picks a corner point, loads its chunk, finds a ground height there, places the
 * template and records the point only when placement succeeds. Any early return leaves the flag
 * unset, so the next call tries again. remoteRuinCoordinates reads the same saved data and returns
 * null until a ruin has been recorded.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.world.CorruptionRemoteRuinSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mdws")
public final class CorruptedWorldTerrainEvents {
    public static final ResourceKey<Level> CORRUPTED_WORLD = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_world"));
    private static final ResourceLocation REMOTE_RUIN_TEMPLATE = ResourceLocation.fromNamespaceAndPath("mdws", "g");
    /**
     * Each axis sits this many blocks from zero, on the positive or negative side.
     */
    private static final int REMOTE_RUIN_DISTANCE = 50000;
    /**
     * Shifts the template origin back from the chosen point on x and z. With x = 50000 the origin
     * x is 49976.
     */
    private static final int REMOTE_RUIN_HALF_SIZE = 24;

    private CorruptedWorldTerrainEvents() {
    }

    public static void generateRemoteRuin(ServerLevel level) {
        if (level.m_46472_() != CORRUPTED_WORLD) {
            return;
        }
        CorruptionRemoteRuinSavedData data = CorruptionRemoteRuinSavedData.getOrCreate(level);
        if (data.isGenerated()) {
            return;
        }
        // Two separate boolean draws choose the sign of each axis, so the ruin lands at one of the
        // four points (±50000, ±50000).
        int x = level.m_213780_().m_188499_() ? REMOTE_RUIN_DISTANCE : -REMOTE_RUIN_DISTANCE;
        int z = level.m_213780_().m_188499_() ? REMOTE_RUIN_DISTANCE : -REMOTE_RUIN_DISTANCE;
        // Loads the chunk that holds the point before any height or block is read. x >> 4 is the
        // chunk coordinate: 50000 >> 4 = 3125, and -50000 >> 4 = -3125.
        level.m_6522_(x >> 4, z >> 4, ChunkStatus.f_62326_, true);
        int groundY = findCorruptedGroundY(level, x, z);
        // Nothing is marked here, so a later call retries, possibly at another corner.
        if (groundY == Integer.MIN_VALUE) {
            return;
        }
        StructureTemplate template = level.m_215082_().m_230359_(REMOTE_RUIN_TEMPLATE);
        BlockPos origin = new BlockPos(x - REMOTE_RUIN_HALF_SIZE, groundY, z - REMOTE_RUIN_HALF_SIZE);
        // The point is saved only when placement returns true. A failed placement leaves the flag
        // unset so generation is attempted again.
        if (template.m_230328_(level, origin, origin, new StructurePlaceSettings(), level.m_213780_(), 2)) {
            data.markGenerated(x, z);
        }
    }

    public static int[] remoteRuinCoordinates(ServerLevel level) {
        CorruptionRemoteRuinSavedData data = CorruptionRemoteRuinSavedData.getOrCreate(level);
        // Gives {x, z} of the recorded ruin. Callers must handle null before a ruin exists.
        return data.isGenerated() ? new int[]{data.getX(), data.getZ()} : null;
    }

    private static int findCorruptedGroundY(ServerLevel level) {
        return findCorruptedGroundY(level, 0, 0);
    }

    // Returns Integer.MIN_VALUE when the column has no usable ground.
    private static int findCorruptedGroundY(ServerLevel level, int x, int z) {
        // Three tries in order. First, if the block just under the WORLD_SURFACE height passes the
        // state check, that block's y is used. Next, a top-down scan of the whole column looks for
        // tainted grass or Blocks.f_50440_. Last comes the MOTION_BLOCKING_NO_LEAVES top.
        int worldSurfaceHeight = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        BlockState worldSurface = level.m_8055_(new BlockPos(x, worldSurfaceHeight - 1, z));
        if (!worldSurface.m_60819_().m_76178_()) {
            return worldSurfaceHeight - 1;
        }
        // Runs from the top of the level down to its minimum y, so the highest matching block
        // wins.
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--) {
            BlockState state = level.m_8055_(new BlockPos(x, y, z));
            if (state.m_60713_(ModBlocks.TAINTED_GRASS_BLOCK.get()) || state.m_60713_(Blocks.f_50440_)) {
                return y;
            }
        }
        int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockState top = level.m_8055_(new BlockPos(x, height - 1, z));
        // Only this fallback can reject the column, when its top block is Blocks.f_50752_.
        if (top.m_60713_(Blocks.f_50752_)) {
            return Integer.MIN_VALUE;
        }
        return height - 1;
    }
}
