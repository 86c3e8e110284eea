/*
 * A structure placement whose chunk test accepts only chunk (0, 0), the same chunk that
 * CorruptionOriginStructure itself requires. Its codec reads the common placement fields through
 * the base-class helper and passes them to the constructor. The placement type comes from
 * ModStructures.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import github.com.gengyoubo.mdws.common.init.ModStructures;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public final class OriginStructurePlacement extends StructurePlacement {
    public static final Codec<OriginStructurePlacement> CODEC = RecordCodecBuilder.create(instance -> m_227041_(instance)
            .apply(instance, OriginStructurePlacement::new));

    public OriginStructurePlacement(
            Vec3i locateOffset,
            StructurePlacement.FrequencyReductionMethod frequencyReductionMethod,
            float frequency,
            int salt,
            Optional<StructurePlacement.ExclusionZone> exclusionZone
    ) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
    }

    @Override
    protected boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        // Only the chunk coordinates decide the result; state is not consulted.
        return chunkX == 0 && chunkZ == 0;
    }

    @Override
    public StructurePlacementType<?> m_203443_() {
        return ModStructures.ORIGIN_PLACEMENT.get();
    }
}
