// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece {
    protected final StructurePoolElement f_72598_;
    protected BlockPos f_72599_;
    protected final Rotation f_72604_;
    private final BoundingBox boundingBox;
    private final StructureTemplateManager templates;

    /**
     * The groundLevelDelta argument is dropped in this stub, whereas Minecraft's piece stores it
     * and reports it back.
     */
    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int groundLevelDelta, Rotation rotation, BoundingBox box) {
        this.templates = templates; this.f_72598_ = element; this.f_72599_ = position; this.f_72604_ = rotation; this.boundingBox = box;
    }

    public StructurePoolElement m_209918_() { return f_72598_; }
    public BlockPos m_72646_() { return f_72599_; }
    public Rotation m_6830_() { return f_72604_; }
    public BoundingBox m_73547_() { return boundingBox; }

    /** Writes the element's template into the part of the piece inside chunkBox. */
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Pivot, generator and structure manager are ignored here, while Minecraft's piece hands
        // the pivot and both managers on to the element's place call.
        f_72598_.place(templates, level, f_72599_, new StructurePlaceSettings().m_74379_(f_72604_).m_74381_(chunkBox), random);
    }
}
