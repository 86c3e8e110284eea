// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    protected final Either<ResourceLocation, StructureTemplate> template;

    public SinglePoolElement(Either<ResourceLocation, StructureTemplate> template) { this.template = template; }

    private StructureTemplate template(StructureTemplateManager templates) { return template.map(templates::m_230359_, t -> t); }

    @Override public List<StructureTemplate.StructureBlockInfo> jigsaws(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        // Jigsaws come in template list order, while Minecraft's element shuffles them with a
        // random it is given.
        return template(templates).m_74603_(pos, new StructurePlaceSettings().m_74379_(rotation), Blocks.f_50678_);
    }
    @Override public BoundingBox boundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        // The box spans only the stored blocks, whereas Minecraft's uses the template's full size,
        // so empty edges count there.
        List<StructureTemplate.StructureBlockInfo> blocks = template(templates).blocks();
        if (blocks.isEmpty()) return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(rotation);
        int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, z1 = Integer.MAX_VALUE, x2 = Integer.MIN_VALUE, y2 = Integer.MIN_VALUE, z2 = Integer.MIN_VALUE;
        for (StructureTemplate.StructureBlockInfo info : blocks) {
            BlockPos p = pos.m_121955_(StructureTemplate.m_74593_(settings, info.f_74675_()));
            x1 = Math.min(x1, p.m_123341_()); y1 = Math.min(y1, p.m_123342_()); z1 = Math.min(z1, p.m_123343_());
            x2 = Math.max(x2, p.m_123341_()); y2 = Math.max(y2, p.m_123342_()); z2 = Math.max(z2, p.m_123343_());
        }
        return new BoundingBox(x1, y1, z1, x2, y2, z2);
    }
    @Override public boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos pos, StructurePlaceSettings settings, RandomSource random) {
        return template(templates).m_230328_(level, pos, pos, settings, random, 18);
    }

    @Override public String toString() { return "Single[" + template + "]"; }
}
