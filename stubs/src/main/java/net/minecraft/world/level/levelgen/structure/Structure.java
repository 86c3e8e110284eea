// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) { this.f_226555_ = settings; }

    /** The settings (biomes, spawn overrides, step, terrain adaptation) are not generated against; the object is kept as given. */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return Codec.of(json -> json.isJsonObject() ? DataResult.success(factory.apply(new StructureSettings(json.getAsJsonObject())))
                : DataResult.error(() -> "Not a structure: " + json), s -> DataResult.success(s.f_226555_.json()));
    }

    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    public abstract StructureType<?> m_213658_();

    /**
     * Holds the raw JSON, where Minecraft's record has typed fields for biomes, spawn overrides,
     * step and terrain adaptation.
     */
    public record StructureSettings(JsonObject json) {}

    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, RandomState f_226624_,
                                    StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {}

    /**
     * Minecraft's stub pairs the position with a pieces builder or a consumer of one, not with a
     * list of jigsaw pieces.
     */
    public record GenerationStub(BlockPos f_226675_, List<PoolElementStructurePiece> pieces) {
        public BlockPos position() { return f_226675_; }
    }
}
