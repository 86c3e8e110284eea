// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    /** The element's jigsaw blocks, in world positions for a piece at pos with that rotation. */
    public abstract List<StructureTemplate.StructureBlockInfo> jigsaws(StructureTemplateManager templates, BlockPos pos, Rotation rotation);
    public abstract BoundingBox boundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation);
    public abstract boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos pos, StructurePlaceSettings settings, RandomSource random);
}
