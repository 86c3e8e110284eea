/*
 * Generates the corruption origin structure only in chunk (0, 0). It builds the structure as a
 * jigsaw from the mdws:corruption_ruin template pool, with the root sunk below the surface at
 * block (0, 0). The structure type comes from ModStructures.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;

import github.com.gengyoubo.mdws.common.init.ModStructures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public final class CorruptionOriginStructure extends Structure {
    public static final Codec<CorruptionOriginStructure> CODEC = m_226607_(CorruptionOriginStructure::new);
    private static final ResourceLocation ROOT_POOL_ID = ResourceLocation.fromNamespaceAndPath("mdws", "corruption_ruin");
    private static final int ROOT_JIGSAW_BELOW_SURFACE = 30;

    public CorruptionOriginStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        ChunkPos chunk = context.f_226628_();
        // Every other chunk yields no generation stub.
        if (chunk.f_45578_ != 0 || chunk.f_45579_ != 0) return Optional.empty();

        Registry<StructureTemplatePool> pools = context.f_226621_().m_175515_(Registries.f_256948_);
        Holder<StructureTemplatePool> rootPool = pools.m_203636_(ResourceKey.m_135785_(
                Registries.f_256948_,
                ROOT_POOL_ID
        )).orElse(null);
        // If that pool is not registered, the structure is skipped instead of failing.
        if (rootPool == null) return Optional.empty();

        // Surface height is sampled at block (0, 0) on the world-generation surface heightmap.
        // With a surface of 70, the root sits at 70 - 1 - 30 = 39.
        int rootY = context.f_226622_().m_223221_(
                0,
                0,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(),
                context.f_226624_()
        ) - 1 - ROOT_JIGSAW_BELOW_SURFACE;
        BlockPos rootPosition = new BlockPos(0, rootY, 0);
        // Assembly starts from the root pool at rootPosition, and the Optional it returns is
        // handed straight back to the generator.
        return JigsawPlacement.m_227238_(
                context,
                rootPool,
                Optional.empty(),
                32,
                rootPosition,
                false,
                Optional.empty(),
                128
        );
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.CORRUPTION_ORIGIN.get();
    }
}
