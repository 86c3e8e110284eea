/*
 * After a jigsaw piece places itself, runs two cleanup passes if the piece was built from a
 * template id in the "mdws" namespace, both limited to the chunk box being generated. First, each
 * air block of the template is written again at its placed position, so whatever was there becomes
 * air. Then every waterlogged block in the overlap of the piece box and the chunk box has that
 * flag turned off. Other namespaces, elements holding a template object directly, and non-single
 * elements are left untouched. Template data is read through SinglePoolElementAccessor.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({PoolElementStructurePiece.class})
public abstract class PoolElementStructurePieceMixin {
   @Inject(
      method = {"postProcess"},
      at = {@At("TAIL")}
   )
   private void mdws$cleanTemplateAirAndWaterlogging(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos elementPos, CallbackInfo callbackInfo) {
      PoolElementStructurePiece piece = (PoolElementStructurePiece)(Object)this;
      SinglePoolElementAccessor single;
      if (piece.m_209918_() instanceof SinglePoolElement singleElement && isMdwsTemplate(singleElement)) {
         single = (SinglePoolElementAccessor)singleElement;
         // An id is resolved through the server's structure template manager, while a template
         // object would be used as is. Only ids get here, since isMdwsTemplate rejects the other
         // side.
         StructureTemplate template = single.mdws$getTemplate().map((id) -> {
            return level.m_6018_().m_7654_().m_236738_().m_230359_(id);
         }, (value) -> {
            return value;
         });
         // Carries the piece's rotation and bounds placement by the chunk box, so filtered
         // positions match what the piece itself placed.
         StructurePlaceSettings settings = (new StructurePlaceSettings()).m_74379_(piece.m_6830_()).m_74381_(chunkBox).m_163782_(false);

         // Re-place the template's air blocks so they clear whatever generated there before.
         BlockPos pos;
         // Lists only the template's air entries, with positions already transformed to where the
         // piece put them.
         for(StructureTemplate.StructureBlockInfo info : template.m_74603_(piece.m_72646_(), settings, Blocks.f_50016_)) {
            pos = info.f_74675_();
            // Writes are limited to the current chunk box. Flag 2 sends the change to clients
            // without neighbour updates.
            if (chunkBox.m_71051_(pos)) {
               level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
         }

         // Drain every waterlogged block inside the part of the piece that lies in this chunk.
         BoundingBox box = piece.m_73547_();
         // Intersection of the two boxes, e.g. piece x 10..40 and chunk x 16..31 give 16..31. With
         // no overlap some minimum exceeds its maximum and the loops run zero times.
         int minX = Math.max(box.m_162395_(), chunkBox.m_162395_());
         int minY = Math.max(box.m_162396_(), chunkBox.m_162396_());
         int minZ = Math.max(box.m_162398_(), chunkBox.m_162398_());
         int maxX = Math.min(box.m_162399_(), chunkBox.m_162399_());
         int maxY = Math.min(box.m_162400_(), chunkBox.m_162400_());
         int maxZ = Math.min(box.m_162401_(), chunkBox.m_162401_());
         BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

         for(int x = minX; x <= maxX; ++x) {
            for(int y = minY; y <= maxY; ++y) {
               for(int z = minZ; z <= maxZ; ++z) {
                  // One mutable position is reused for every block, so pos always refers to the
                  // same object while the loops run.
                  pos = cursor.m_122178_(x, y, z);
                  BlockState state = level.m_8055_(pos);
                  // The property is checked before it is read, because reading a property a state
                  // lacks throws.
                  if (state.m_61138_(BlockStateProperties.f_61362_) && (Boolean)state.m_61143_(BlockStateProperties.f_61362_)) {
                     level.m_7731_(pos, (BlockState)state.m_61124_(BlockStateProperties.f_61362_, false), 2);
                  }
               }
            }
         }

      }
   }

   private static boolean isMdwsTemplate(StructurePoolElement element) {
      if (element instanceof SinglePoolElement single) {
         SinglePoolElementAccessor pool = (SinglePoolElementAccessor)single;
         return (Boolean)pool.mdws$getTemplate().left().map((id) -> {
            // Only the namespace is compared, so any template path under "mdws" qualifies.
            return id.m_135827_().equals("mdws");
         }).orElse(false);
      } else {
         return false;
      }
   }
}
