// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** A list of blocks relative to the template origin; rotation is about the origin's vertical axis. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public List<StructureBlockInfo> blocks() { return blocks; }

    public static BlockPos m_74593_(StructurePlaceSettings settings, BlockPos rel) {
        int x = rel.m_123341_(), z = rel.m_123343_();
        if (settings.m_74401_() == net.minecraft.world.level.block.Mirror.LEFT_RIGHT) z = -z;
        else if (settings.m_74401_() == net.minecraft.world.level.block.Mirror.FRONT_BACK) x = -x;
        return switch (settings.m_74404_()) {
            case CLOCKWISE_90 -> new BlockPos(-z, rel.m_123342_(), x);
            case CLOCKWISE_180 -> new BlockPos(-x, rel.m_123342_(), -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, rel.m_123342_(), -x);
            default -> new BlockPos(x, rel.m_123342_(), z);
        };
    }

    public List<StructureBlockInfo> m_74603_(BlockPos origin, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.f_74676_().m_60713_(block)) out.add(new StructureBlockInfo(origin.m_121955_(m_74593_(settings, info.f_74675_())), info.f_74676_().m_60717_(settings.m_74404_()), info.f_74677_()));
        }
        return out;
    }

    public boolean m_230328_(ServerLevelAccessor level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.m_74409_();
        for (StructureBlockInfo info : blocks) {
            BlockPos pos = origin.m_121955_(m_74593_(settings, info.f_74675_()));
            // Writes only rotated block states with the given flags, whereas Minecraft's placement
            // also runs processors, fills block entity data and spawns the template's entities.
            if (box == null || box.m_71051_(pos)) level.m_7731_(pos, info.f_74676_().m_60717_(settings.m_74404_()), flags);
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) {}
}
