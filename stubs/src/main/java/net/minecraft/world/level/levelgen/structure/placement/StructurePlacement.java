// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    private static final Codec<Vec3i> VEC3I = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new Vec3i(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Expected 3 coordinates: " + l),
            v -> java.util.List.of(v.m_123341_(), v.m_123342_(), v.m_123343_()));
    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod method, float frequency, int salt, Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset; this.frequencyReductionMethod = method; this.frequency = frequency; this.salt = salt; this.exclusionZone = exclusionZone;
    }

    protected static <S extends StructurePlacement> Products.P5<RecordCodecBuilder.Mu<S>, Vec3i, FrequencyReductionMethod, Float, Integer, Optional<ExclusionZone>> m_227041_(RecordCodecBuilder.Instance<S> instance) {
        return instance.group(
                VEC3I.optionalFieldOf("locate_offset", new Vec3i(0, 0, 0)).forGetter(p -> ((StructurePlacement) p).locateOffset),
                FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT).forGetter(p -> ((StructurePlacement) p).frequencyReductionMethod),
                Codec.floatRange(0.0F, 1.0F).optionalFieldOf("frequency", 1.0F).forGetter(p -> ((StructurePlacement) p).frequency),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> ((StructurePlacement) p).salt),
                ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(p -> ((StructurePlacement) p).exclusionZone));
    }

    protected abstract boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    /** Whether a structure of this placement starts in the chunk: the placement's own test, thinned by the frequency below 1. */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        if (!m_214090_(state, chunkX, chunkZ)) return false;
        if (frequency >= 1.0F) return true;
        // The frequency seed mixes only chunk coordinates and salt, and the reduction method is
        // never consulted; Minecraft gives the level seed, salt and coordinates to the chosen
        // reduction method, so chunks differ from the game's.
        long seed = ((long) chunkX * 341873128712L) ^ ((long) chunkZ * 132897987541L) ^ salt;
        return net.minecraft.util.RandomSource.m_216335_(seed).m_188501_() < frequency;
    }
    public abstract StructurePlacementType<?> m_203443_();


    public enum FrequencyReductionMethod {
        DEFAULT, LEGACY_TYPE_1, LEGACY_TYPE_2, LEGACY_TYPE_3;

        public static final Codec<FrequencyReductionMethod> CODEC = Codec.STRING.comapFlatMap(s -> {
            for (FrequencyReductionMethod m : values()) if (m.name().toLowerCase(Locale.ROOT).equals(s)) return DataResult.success(m);
            return DataResult.error(() -> "Unknown frequency reduction method: " + s);
        }, m -> m.name().toLowerCase(Locale.ROOT));
    }

    /** Exclusion zones need structure sets, which the stand-in does not generate. */
    public record ExclusionZone(int chunkCount) {
        /**
         * Any exclusion_zone here fails to decode, where Minecraft reads other_set and
         * chunk_count.
         */
        public static final Codec<ExclusionZone> CODEC = Codec.of(j -> DataResult.error(() -> "exclusion_zone is not supported"), z -> DataResult.error(() -> "exclusion_zone is not supported"));
    }
}
