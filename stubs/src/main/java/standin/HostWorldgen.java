// The launcher's host, world generation of the data's dimensions: noise router, structure sets and template pools decoded at server start.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.OreFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.registries.ForgeRegistry;

final class HostWorldgen {
    /** A structure of a set: its id, as decoded through its type's codec, and the biomes it may start in. */
    record SetStructure(ResourceLocation id, Structure structure, List<String> biomes) {}

    record StructureSet(ResourceLocation id, StructurePlacement placement, List<SetStructure> structures) {}

    private final HostServer server;
    final Map<ResourceLocation, DensityFunction> finalDensity = new LinkedHashMap<>();
    final List<StructureSet> sets = new ArrayList<>();

    private HostWorldgen(HostServer server) {
        this.server = server;
    }

    /** Decodes what the data's dimensions generate with, and says so (or why not). */
    static HostWorldgen load(HostServer server) throws Exception {
        HostWorldgen w = new HostWorldgen(server);
        List<String> said = new ArrayList<>();
        for (String dim : HostServer.DIMENSIONS) {
            JsonObject json = HostServer.dimensionJson(new ResourceLocation(dim));
            if (json == null || !json.has("generator") || !json.getAsJsonObject("generator").has("settings")) continue;
            JsonElement settings = json.getAsJsonObject("generator").get("settings");
            JsonObject noise = settings.isJsonObject() ? settings.getAsJsonObject() : readJson("worldgen/noise_settings", new ResourceLocation(settings.getAsString()));
            if (noise == null || !noise.has("noise_router")) {
                said.add(dim + " has no noise settings " + settings);
                continue;
            }
            // Only the router's final_density entry is decoded, and only for dimensions whose JSON
            // is on the classpath; other router entries play no part in probe.
            DataResult<DensityFunction> density = DensityFunction.f_208218_.read(noise.getAsJsonObject("noise_router").get("final_density"));
            density.result().ifPresent(f -> w.finalDensity.put(new ResourceLocation(dim), f));
            said.add(dim + " final density " + density.result().map(f -> "decoded").orElseGet(() -> "not decoded (" + density.error().get().message() + ")"));
        }
        MappedRegistry<StructureTemplatePool> pools = (MappedRegistry<StructureTemplatePool>) server.server.m_206579_().m_175515_(Registries.f_256948_);
        HostServer.readData("worldgen/template_pool", (id, json) -> {
            List<StructurePoolElement> elements = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("elements")) {
                JsonObject element = e.getAsJsonObject().getAsJsonObject("element");
                // Pool elements other than single_pool_element are dropped, unlike Minecraft,
                // which also builds list, feature and empty elements; a pool of only such entries
                // becomes an empty pool.
                if (!element.get("element_type").getAsString().equals("minecraft:single_pool_element")) continue;
                SinglePoolElement single = new SinglePoolElement(Either.left(new ResourceLocation(element.get("location").getAsString())));
                // A weight of 3 adds the same element three times, so a random pick over the list
                // favours it three to one against a weight-1 element.
                elements.addAll(Collections.nCopies(e.getAsJsonObject().get("weight").getAsInt(), single));
            }
            HostServer.register(pools, id, new StructureTemplatePool(elements));
        });
        ForgeRegistry<StructurePlacementType<?>> placements = ForgeRegistry.forKey(Registries.f_256888_);
        ForgeRegistry<StructureType<?>> types = ForgeRegistry.forKey(Registries.f_256938_);
        HostServer.readData("worldgen/structure_set", (id, json) -> {
            JsonObject placementJson = json.getAsJsonObject("placement");
            StructurePlacementType<?> placementType = placements.getValue(new ResourceLocation(placementJson.get("type").getAsString()));
            if (placementType == null) {
                said.add("structure set " + id + ": unknown placement " + placementJson.get("type").getAsString());
                return;
            }
            DataResult<? extends StructurePlacement> placement = placementType.m_205011_().read(placementJson);
            if (placement.result().isEmpty()) {
                said.add("structure set " + id + ": " + placement.error().get().message());
                return;
            }
            List<SetStructure> structures = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("structures")) {
                ResourceLocation sid = new ResourceLocation(e.getAsJsonObject().get("structure").getAsString());
                JsonObject sj = readJson("worldgen/structure", sid);
                StructureType<?> type = sj == null ? null : types.getValue(new ResourceLocation(sj.get("type").getAsString()));
                if (type == null) {
                    said.add("structure " + sid + ": no data or unknown type");
                    continue;
                }
                Codec<? extends Structure> codec = type.m_214013_();
                Optional<? extends Structure> structure = codec.read(sj).result();
                List<String> biomes = new ArrayList<>();
                // Biome entries are kept as plain strings, so a tag entry such as
                // "#namespace:path" never equals a biome id in probe, unlike Minecraft, which
                // resolves tags to their biomes.
                if (sj.get("biomes").isJsonArray()) sj.getAsJsonArray("biomes").forEach(b -> biomes.add(b.getAsString()));
                else biomes.add(sj.get("biomes").getAsString());
                // A structure whose codec fails is left out of the set without a message, while
                // the set itself is still added and counted.
                structure.ifPresent(s -> structures.add(new SetStructure(sid, s, biomes)));
            }
            w.sets.add(new StructureSet(id, placement.result().get(), structures));
            said.add("structure set " + id + " (placement " + placementJson.get("type").getAsString() + ", " + structures.size() + " structure(s))");
        });
        server.host.out.println("[server] worldgen: " + String.join("; ", said));
        return w;
    }

    private static JsonObject readJson(String folder, ResourceLocation id) throws Exception {
        // Only files on the classpath under data/ are found, not those of a world's datapacks; a
        // missing file gives null.
        try (var in = HostWorldgen.class.getClassLoader().getResourceAsStream("data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json")) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The plains' ores, in code as vanilla's data isn't shipped: coal and diamond veins spread over each chunk in the stone layer above the bedrock. */
    static List<Holder<PlacedFeature>> ores() {
        return List.of(ore(Blocks.f_49997_, 17, 20), ore(Blocks.f_50089_, 8, 7));
    }

    private static Holder<PlacedFeature> ore(Block ore, int size, int count) {
        RuleTest stone = new RuleTest() {
            // Only a single block state passes this test, unlike Minecraft's ores, which test a
            // tag of replaceable stones.
            @Override public boolean m_213865_(BlockState state, RandomSource random) { return state.m_60713_(Blocks.f_50069_); }
        };
        PlacementModifier spread = new PlacementModifier() {
            @Override public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
                // Each count copy is moved by 0 to 15 on x and z, and always by 1 on y, with no
                // height range as Minecraft's ore placements use.
                return Stream.of(pos.m_7918_(random.m_188503_(16), 1, random.m_188503_(16)));
            }
        };
        OreConfiguration config = new OreConfiguration(List.of(OreConfiguration.m_161021_(stone, ore.m_49966_())), size, 0.0F);
        return Holder.m_205709_(new PlacedFeature(Holder.m_205709_(new ConfiguredFeature<>(new OreFeature(), config)), List.of(CountPlacement.m_191628_(count), spread)));
    }

    /** What generation gives at a position of a level: its biome, the final density there, and the structures starting in its chunk. */
    void probe(ServerLevel level, BlockPos pos) {
        ResourceLocation dim = level.m_46472_().m_135782_();
        Holder<Biome> biome = level.m_204166_(pos);
        String biomeId = biome.m_203543_().map(k -> k.m_135782_().toString())
                .orElseGet(() -> server.server.m_206579_().m_175515_(Registries.f_256952_).m_7854_(biome.m_203334_()).map(k -> k.m_135782_().toString()).orElse("?"));
        DensityFunction density = finalDensity.get(dim);
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        server.host.out.println("[worldgen] " + dim + " " + at + ": biome " + biomeId
                + (density == null ? ", no final density" : String.format(", final density %.4f", density.m_207386_(new DensityFunction.SinglePointContext(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())))));
        ChunkPos chunk = new ChunkPos(pos);
        for (StructureSet set : sets) {
            for (SetStructure s : set.structures()) {
                // A structure is tried only where the probed position's own biome is listed, not
                // across the whole chunk.
                if (!s.biomes().contains(biomeId)) continue;
                // The placement is asked with a fresh structure state and no seed-derived salt
                // state, so its answer can differ from a real server's for the same chunk.
                if (!set.placement().isStructureChunk(new ChunkGeneratorStructureState(), chunk.f_45578_, chunk.f_45579_)) {
                    server.host.out.println("[worldgen] chunk " + chunk.f_45578_ + " " + chunk.f_45579_ + ": " + set.id() + " places no " + s.id() + " here");
                    continue;
                }
                Structure.GenerationContext context = new Structure.GenerationContext(server.server.m_206579_(), level.m_7726_().m_8481_(),
                        new RandomState(level.m_7328_()), level.m_215082_(), level.m_7328_(), chunk, level);
                Optional<Structure.GenerationStub> stub = s.structure().m_214086_(context);
                server.host.out.println("[worldgen] chunk " + chunk.f_45578_ + " " + chunk.f_45579_ + ": " + set.id() + " starts " + s.id()
                        + stub.map(g -> " at " + g.position().m_123341_() + " " + g.position().m_123342_() + " " + g.position().m_123343_() + " with " + g.pieces().size() + " piece(s)").orElse(", but its start gives no pieces"));
            }
        }
    }
}
