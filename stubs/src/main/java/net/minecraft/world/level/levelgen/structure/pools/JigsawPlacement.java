// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.apache.commons.lang3.mutable.MutableObject;

/** Jigsaw assembly without fit checks: each jigsaw block takes the first element its target pool offers. */
public class JigsawPlacement {
    public static Optional<Structure.GenerationStub> m_227238_(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsaw, int maxDepth, BlockPos pos, boolean expansionHack, Optional<Heightmap.Types> projectToHeightmap, int maxDistance) {
        return addPieces(context, startPool, startJigsaw, maxDepth, pos, expansionHack, projectToHeightmap, maxDistance);
    }

    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsaw, int maxDepth, BlockPos pos, boolean expansionHack, Optional<Heightmap.Types> projectToHeightmap, int maxDistance) {
        // Seeds from the world seed XOR the packed chunk position, while Minecraft draws from the
        // context's own worldgen random, so layouts differ from the game's.
        RandomSource random = RandomSource.m_216335_(context.f_226627_() ^ context.f_226628_().m_45588_());
        List<StructurePoolElement> starts = startPool.m_203334_().getShuffledTemplates(random);
        if (starts.isEmpty()) return Optional.empty();
        Rotation rotation = Rotation.getRandom(random);
        BlockPos start = projectToHeightmap.map(t -> new BlockPos(pos.m_123341_(), context.f_226622_().m_223221_(pos.m_123341_(), pos.m_123343_(), t, context.f_226629_(), context.f_226624_()) + pos.m_123342_(), pos.m_123343_())).orElse(pos);
        StructureTemplateManager templates = context.f_226625_();
        // The root's origin is the projected position itself; startJigsaw, expansionHack and
        // maxDistance are ignored, whereas Minecraft shifts the root so the named start jigsaw
        // lands on pos and keeps children within maxDistance.
        PoolElementStructurePiece root = new PoolElementStructurePiece(templates, starts.get(0), start, 0, rotation, starts.get(0).boundingBox(templates, start, rotation));
        List<PoolElementStructurePiece> pieces = new ArrayList<>();
        pieces.add(root);
        new Placer(context.f_226621_().m_175515_(Registries.f_256948_), maxDepth, context.f_226622_(), templates, pieces, random)
                .tryPlacingChildren(root, new MutableObject<>(), 0, false, context.f_226629_(), context.f_226624_());
        return Optional.of(new Structure.GenerationStub(start, pieces));
    }

    public static boolean m_227203_(ServerLevel level, Holder<StructureTemplatePool> pool, ResourceLocation target, int maxDepth, BlockPos pos, boolean keepJigsaws) {
        StructureTemplateManager templates = level.m_215082_();
        List<StructurePoolElement> starts = pool.m_203334_().getShuffledTemplates(level.m_213780_());
        if (starts.isEmpty()) return false;
        Rotation rotation = Rotation.values()[level.m_213780_().m_188503_(4)];
        List<PoolElementStructurePiece> pieces = new ArrayList<>();
        // The target argument and keepJigsaws are ignored, so the root's origin is pos, unlike
        // Minecraft, which shifts the piece so its jigsaw named target sits at pos.
        PoolElementStructurePiece root = new PoolElementStructurePiece(templates, starts.get(0), pos, 0, rotation, starts.get(0).boundingBox(templates, pos, rotation));
        pieces.add(root);
        new Placer(level.m_9598_().m_175515_(Registries.f_256948_), maxDepth, level.m_7726_().m_8481_(), templates, pieces, level.m_213780_())
                .tryPlacingChildren(root, new MutableObject<>(), 0, false, level, new RandomState(level.m_7328_()));
        for (PoolElementStructurePiece piece : pieces) piece.m_209918_().place(templates, level, piece.m_72646_(), new StructurePlaceSettings().m_74379_(piece.m_6830_()), level.m_213780_());
        return true;
    }

    static final class Placer {
        private final Registry<StructureTemplatePool> f_210314_;
        private final int f_210315_;
        private ChunkGenerator f_210317_;
        private final StructureTemplateManager f_210318_;
        private List<PoolElementStructurePiece> f_210319_;
        private final RandomSource f_210320_;

        Placer(Registry<StructureTemplatePool> pools, int maxDepth, ChunkGenerator generator, StructureTemplateManager templates, List<PoolElementStructurePiece> pieces, RandomSource random) {
            f_210314_ = pools; f_210315_ = maxDepth; f_210317_ = generator; f_210318_ = templates; f_210319_ = pieces; f_210320_ = random;
        }

        void tryPlacingChildren(PoolElementStructurePiece parent, MutableObject<?> shape, int depth, boolean useHeightmap, LevelHeightAccessor height, RandomState randomState) {
            if (depth >= f_210315_) return;
            for (StructureTemplate.StructureBlockInfo jigsaw : parent.m_209918_().jigsaws(f_210318_, parent.m_72646_(), parent.m_6830_())) {
                if (jigsaw.f_74677_() == null) continue;
                ResourceLocation poolId = ResourceLocation.m_135820_(jigsaw.f_74677_().m_128461_("pool"));
                if (poolId == null) continue;
                Optional<Holder.Reference<StructureTemplatePool>> pool = f_210314_.m_203636_(ResourceKey.m_135785_(Registries.f_256948_, poolId));
                if (pool.isEmpty()) continue;
                for (StructurePoolElement candidate : pool.get().m_203334_().getShuffledTemplates(f_210320_)) {
                    Rotation rotation = Rotation.values()[f_210320_.m_188503_(4)];
                    BlockPos at = jigsaw.f_74675_();
                    // The child's origin is the parent's jigsaw block with a random rotation,
                    // whereas Minecraft aligns a matching jigsaw of the child to the parent's and
                    // rejects pieces that overlap or leave the allowed shape.
                    PoolElementStructurePiece child = new PoolElementStructurePiece(f_210318_, candidate, at, 0, rotation, candidate.boundingBox(f_210318_, at, rotation));
                    if (f_210319_.add(child)) {
                        tryPlacingChildren(child, shape, depth + 1, useHeightmap, height, randomState);
                        break;
                    }
                }
            }
        }
    }
}
