// The launcher's host, Minecraft's server part: registries of the world, levels, the player, commands.
package standin;

import com.google.gson.JsonObject;
import net.minecraftforge.fml.ModList;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Lifecycle;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.GameRules;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import com.mojang.serialization.Codec;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Builds and runs a world for one session. start fills the dimension, biome, damage-type and item
 * registries from class-path data, then creates the server and one level for each entry of
 * DIMENSIONS. It loads recipes, advancements, tags and loot, registers a few vanilla commands,
 * posts the server start events and logs the player in. respawn, login and stop replace, add or
 * remove players on that server. runCommand and suggest go through the same Brigadier dispatcher,
 * with a source built from the current player. readData walks data/<namespace>/<folder> on the
 * class path and passes each JSON file to a callback.
 */
final class HostServer {
    /**
     * The seed is fixed and is given to both the level data and each level, so every world has
     * this seed, unlike the game, which takes a random or typed one.
     */
    static final long SEED = 20231L;
    /**
     * Only these five levels are created, in this order, whereas the game builds one level for
     * each level stem its registries hold.
     */
    static final List<String> DIMENSIONS = List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end",
            "witherstormmod:bowels", "mdws:corrupted_world");
    final Host host;
    final Commands commands = new Commands();
    MinecraftServer server;
    ServerPlayer player;
    HostWorldgen worldgen;
    private final MappedRegistry<DimensionType> dimensionTypes = new MappedRegistry<>(Registries.f_256787_);
    private final MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.f_256952_);
    private final MappedRegistry<LevelStem> stems = new MappedRegistry<>(Registries.f_256862_);

    HostServer(Host host) {
        this.host = host;
    }

    /** A new world: its registries and levels, the server's start events, then the player joins. */
    void start(Path gameDir, String world, Difficulty difficulty, GameType gameType, boolean hardcore,
               List<WorldCreationContext.DimensionsUpdater> dimensionUpdates) throws Exception {
        readData("dimension_type", (id, json) -> register(dimensionTypes, id, dimensionType(json)));
        // Each biome file gives an empty Biome and its JSON is not read, unlike the game, which
        // decodes the file's climate, features and spawns.
        readData("worldgen/biome", (id, json) -> register(biomes, id, new Biome()));
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        // Only message_id and exhaustion are read, with exhaustion defaulting to 0.1, whereas the
        // game's damage type also carries a scaling and effects.
        readData("damage_type", (id, json) -> register(damageTypes, id,
                new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.1F)));
        MappedRegistry<Item> items = new MappedRegistry<>(Registries.f_256913_);
        ForgeRegistries.ITEMS.getEntries().forEach(e -> register(items, e.getKey(), e.getValue()));
        register(biomes, new ResourceLocation("minecraft:plains"), new Biome(HostWorldgen.ores()));
        register(biomes, new ResourceLocation("minecraft:the_void"), new Biome());
        RegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(List.of(dimensionTypes, biomes, stems, damageTypes, items,
                new MappedRegistry<>(Registries.f_256948_)));
        WorldDimensions dimensions = new WorldDimensions(generator(new ResourceLocation("minecraft:overworld")));
        for (WorldCreationContext.DimensionsUpdater updater : dimensionUpdates) dimensions = updater.apply(access.m_203557_(), dimensions);
        ChunkGenerator overworldGenerator = dimensions.overworldGenerator();
        PrimaryLevelData data = new PrimaryLevelData(world, SEED, difficulty, hardcore);
        LevelStorageSource.LevelStorageAccess storage = new LevelStorageSource(gameDir.resolve("saves")).m_78260_(world);
        host.forge.loadServerConfigs(storage.levelDirectory());
        // -Dstandin.dedicated=true: a dedicated server (its player keeps the owner's operator level, as an op would have).
        server = new MinecraftServer(access, data, storage, new StructureTemplateManager(), Boolean.getBoolean("standin.dedicated"));
        server.setSingleplayerName("Player");
        loadServerData();
        for (String dim : DIMENSIONS) {
            ResourceLocation id = new ResourceLocation(dim);
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            LevelStem stem = new LevelStem(dimensionTypes.m_246971_(ResourceKey.m_135785_(Registries.f_256787_, typeOf(id))),
                    key == Level.f_46428_ ? overworldGenerator : generator(id));
            register(stems, id, stem);
            ServerLevel level = new ServerLevel(server, server.executor(), storage, key == Level.f_46428_ ? data : new DerivedLevelData(data, data),
                    key, stem, server.progressListenerFactory().m_9620_(11), false, SEED, List.of(), key == Level.f_46428_, null);
            server.forgeGetWorldMap().put(key, level);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        ServerLevel overworld = server.m_129783_();
        overworld.m_8733_(new BlockPos(0, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0), 0.0F);
        registerVanillaCommands(commands.getDispatcher());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        worldgen = HostWorldgen.load(this);
        host.out.println("[server] started" + (server.m_6982_() ? " (dedicated)" : "") + ": " + String.join(", ", server.m_129784_().stream().map(k -> k.m_135782_().toString()).toList()));
        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.f_8906_ = player.connection = new ServerGamePacketListenerImpl(server, player);
        player.m_20035_(overworld.m_220360_(), 0.0F, 0.0F);
        player.m_143403_(gameType);
        server.m_6846_().addPlayer(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        host.out.println("[server] Player joined the game");
    }

    /** The death screen's Respawn: a new player at the respawn point, what the game keeps copied over, Clone and Respawn events. */
    void respawn() {
        ServerPlayer old = player;
        ServerLevel level = server.m_129880_(old.m_8963_());
        if (level == null || old.m_8961_() == null) level = server.m_129783_();
        // A stored bed or anchor position is used as it stands, without the game's check that the
        // block there still offers a place to respawn.
        BlockPos pos = old.m_8961_() != null && level.m_46472_() == old.m_8963_() ? old.m_8961_() : level.m_220360_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.m_20234_(old.m_19879_());
        fresh.f_8906_ = fresh.connection = old.connection;
        fresh.connection.f_9743_ = fresh;
        // Only the game mode, the respawn point, the inventory when keepInventory is on, and the
        // PlayerPersisted data pass to the new player, unlike the game's restoreFrom, which also
        // copies the ender chest, experience and more.
        fresh.m_143403_(old.f_8941_.m_9290_());
        fresh.m_9158_(old.m_8963_(), old.m_8961_(), old.m_8962_(), old.m_8964_(), false);
        if (level.m_46469_().m_46207_(GameRules.f_46133_)) fresh.m_150109_().m_36035_(old.m_150109_().m_36026_(new ListTag()));
        // Forge carries the PlayerPersisted part of the persistent data over to the respawned player.
        if (old.getPersistentData().m_128441_("PlayerPersisted")) fresh.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        old.m_9236_().removeEntity(old);
        server.m_6846_().m_11286_(old);
        fresh.m_20035_(pos, old.m_8962_(), 0.0F);
        server.m_6846_().addPlayer(fresh);
        level.m_7967_(fresh);
        player = fresh;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        host.out.println("[server] Player respawned in " + level.m_46472_().m_135782_());
    }

    /** Another player logs in to this server (join <name> on the console): not an operator, placed at the world spawn. */
    ServerPlayer login(String name) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer joined = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        joined.f_8906_ = joined.connection = new ServerGamePacketListenerImpl(server, joined);
        joined.m_20035_(overworld.m_220360_(), 0.0F, 0.0F);
        joined.m_143403_(player.f_8941_.m_9290_());
        server.m_6846_().addPlayer(joined);
        overworld.m_7967_(joined);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        host.out.println("[server] " + name + " joined the game");
        return joined;
    }

    void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11286_(player);
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        host.out.println("[server] stopped " + server.m_129910_().m_5462_());
    }

    /** The data packs' recipes, advancements and item and block tags. */
    private void loadServerData() throws Exception {
        List<Recipe<?>> recipes = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        readData("recipes", (id, json) -> {
            // Forge leaves out a recipe whose conditions name a mod that is not loaded.
            if (json.has("conditions")) for (var c : json.getAsJsonArray("conditions")) {
                JsonObject condition = c.getAsJsonObject();
                // Only forge:mod_loaded conditions are checked, so a recipe with any other
                // condition type still loads, unlike Forge, which evaluates every condition.
                if (condition.get("type").getAsString().equals("forge:mod_loaded") && !ModList.get().isLoaded(condition.get("modid").getAsString())) return;
            }
            try {
                recipes.add(RecipeManager.m_44045_(id, json));
            } catch (RuntimeException | LinkageError e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                skipped.add(id + " (" + cause.getMessage() + ")");
            }
        });
        server.m_129894_().m_44024_(recipes);
        readData("advancements", (id, json) -> {
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            // Criteria keep only their names, and the triggers and conditions in the JSON go
            // unread, unlike the game, which decodes both.
            if (json.has("criteria")) json.getAsJsonObject("criteria").keySet().forEach(k -> criteria.put(k, new Criterion()));
            JsonObject display = json.has("display") ? json.getAsJsonObject("display") : null;
            server.m_129889_().add(id, new Advancement(id, criteria, display == null ? null : Component.Serializer.m_130701_(display.get("title").toString()),
                    display != null && display.has("frame") ? display.get("frame").getAsString() : "task",
                    display == null || !display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean()));
        });
        Map<ResourceLocation, JsonObject> itemTags = new HashMap<>(), blockTags = new HashMap<>();
        // The one vanilla tag the game's own data would bring that the mod's code reads.
        blockTags.put(new ResourceLocation("minecraft", "enchantment_power_provider"), JsonParser.parseString("{\"values\":[\"minecraft:bookshelf\"]}").getAsJsonObject());
        readData("tags/items", (id, json) -> mergeTag(itemTags, id, json));
        readData("tags/blocks", (id, json) -> mergeTag(blockTags, id, json));
        ItemStack.tagMembership = (item, tag) -> tagged(itemTags, tag.f_203868_(), String.valueOf(ForgeRegistries.ITEMS.getKey(item)), 0);
        Block.tagMembership = (block, tag) -> tagged(blockTags, tag.f_203868_(), String.valueOf(ForgeRegistries.BLOCKS.getKey(block)), 0);
        host.out.println("[server] data: " + recipes.size() + " recipes, " + (itemTags.size() + blockTags.size()) + " tags"
                + (skipped.isEmpty() ? "" : "; recipes not loaded: " + String.join(", ", skipped)));
        loadLoot();
    }

    /** Loot tables, and the global loot modifiers that Forge's list names, in its order. */
    private void loadLoot() throws Exception {
        Map<ResourceLocation, JsonObject> tables = new HashMap<>(), modifierFiles = new HashMap<>();
        readData("loot_tables", tables::put);
        List<String> skipped = net.minecraft.world.level.storage.loot.LootTable.load(tables);
        readData("loot_modifiers", modifierFiles::put);
        Map<ResourceLocation, JsonObject> listed = new LinkedHashMap<>();
        JsonObject list = modifierFiles.get(new ResourceLocation("forge", "global_loot_modifiers"));
        // modifierFiles keeps one file per id, so only the last global_loot_modifiers file read is
        // used, whereas Forge merges the entries of every pack unless one sets replace.
        if (list != null) for (var e : list.getAsJsonArray("entries")) listed.put(new ResourceLocation(e.getAsString()), modifierFiles.get(new ResourceLocation(e.getAsString())));
        List<String> failed = net.minecraftforge.common.loot.LootModifierManager.load(listed);
        host.out.println("[server] loot: " + (tables.size() - skipped.size()) + " tables" + (skipped.isEmpty() ? "" : " (" + skipped.size() + " name items not registered)") + ", modifiers " + net.minecraftforge.common.loot.LootModifierManager.ids()
                + (failed.isEmpty() ? "" : "; not loaded: " + String.join(", ", failed)));
    }

    /** Tag files of several packs add up unless one says "replace": true. */
    private static void mergeTag(Map<ResourceLocation, JsonObject> tags, ResourceLocation id, JsonObject json) {
        JsonObject known = tags.get(id);
        if (known == null || json.has("replace") && json.get("replace").getAsBoolean()) tags.put(id, json);
        else known.getAsJsonArray("values").addAll(json.getAsJsonArray("values"));
    }

    private static boolean tagged(Map<ResourceLocation, JsonObject> tags, ResourceLocation tag, String id, int depth) {
        JsonObject json = tags.get(tag);
        if (json == null || depth > 16) return false;
        for (var e : json.getAsJsonArray("values")) {
            // An object entry matches by its id whatever its required flag says, unlike the game,
            // which fails the tag when a required entry is missing.
            String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (v.startsWith("#") ? tagged(tags, new ResourceLocation(v.substring(1)), id, depth + 1) : v.equals(id)) return true;
        }
        return false;
    }

    /** The data's id of each file under data/<namespace>/<folder>/, as read from the class path. */
    static void readData(String folder, DataReader reader) throws Exception {
        for (URL url : Collections.list(HostServer.class.getClassLoader().getResources("data"))) {
            // Only directories are read, so a data folder inside a jar is skipped, unlike the
            // game, which reads packs from jars as well.
            if (!url.getProtocol().equals("file")) continue;
            Path data = Path.of(url.toURI());
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String path = dir.relativize(f).toString().replace(java.io.File.separatorChar, '/').replaceAll("\\.json$", "");
                            try (Reader r = Files.newBufferedReader(f)) {
                                reader.read(new ResourceLocation(ns.getFileName().toString(), path), JsonParser.parseReader(r).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        }
    }

    interface DataReader {
        void read(ResourceLocation id, JsonObject json) throws Exception;
    }

    static <T> void register(MappedRegistry<T> registry, ResourceLocation id, T value) {
        ResourceKey<T> key = ResourceKey.m_135785_(registry.m_123023_(), id);
        if (!registry.m_7804_(id)) registry.m_255290_(key, value, Lifecycle.stable());
    }

    private static DimensionType dimensionType(JsonObject json) {
        // Only these six fields are read, with defaults (a file without min_y and height gives 0
        // and 256); the game's dimension type also has fields such as ambient light and
        // infiniburn, which are not built here.
        return new DimensionType(json.has("fixed_time"), !json.has("has_skylight") || json.get("has_skylight").getAsBoolean(),
                json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean(),
                json.has("coordinate_scale") ? json.get("coordinate_scale").getAsDouble() : 1.0,
                json.has("min_y") ? json.get("min_y").getAsInt() : 0, json.has("height") ? json.get("height").getAsInt() : 256);
    }

    /** The dimension's JSON in the data, or null. */
    static JsonObject dimensionJson(ResourceLocation dim) throws Exception {
        try (var in = HostServer.class.getClassLoader().getResourceAsStream("data/" + dim.m_135827_() + "/dimension/" + dim.m_135815_() + ".json")) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The dimension's type: as its data names it, else one of the game's own kinds. */
    private ResourceLocation typeOf(ResourceLocation dim) throws Exception {
        JsonObject json = dimensionJson(dim);
        ResourceLocation type = json != null ? new ResourceLocation(json.get("type").getAsString()) : dim;
        if (!dimensionTypes.m_7804_(type)) {
            register(dimensionTypes, type, switch (dim.toString()) {
                case "minecraft:overworld" -> new DimensionType(false, true, false, 1.0, -64, 384);
                case "minecraft:the_nether" -> new DimensionType(true, false, true, 8.0, 0, 256);
                default -> new DimensionType(true, false, false, 1.0, 0, 256);
            });
        }
        return type;
    }

    /**
     * Terrain isn't generated: the overworld is a flat grass plain over a layer of stone (where the plains' ores go), the bowels a room of bedrock, the other levels are empty. A data dimension's
     * biome source is decoded through its registered codec, so the level's biomes are the mod's.
     */
    private ChunkGenerator generator(ResourceLocation dim) throws Exception {
        JsonObject json = dimensionJson(dim);
        if (json != null && json.has("generator") && json.getAsJsonObject("generator").has("biome_source")) {
            JsonObject source = json.getAsJsonObject("generator").getAsJsonObject("biome_source");
            Codec<? extends BiomeSource> codec = ForgeRegistry.forKey(Registries.f_256826_).getValue(new ResourceLocation(source.get("type").getAsString()));
            if (codec != null) {
                BiomeSource biomeSource = codec.read(source).result().orElseThrow(() -> new IllegalStateException("Bad biome source of " + dim));
                return new ChunkGenerator(biomeSource) {};
            }
        }
        Holder<Biome> plains = biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft:plains")));
        List<FlatLayerInfo> layers = dim.toString().equals("minecraft:overworld")
                ? List.of(new FlatLayerInfo(1, Blocks.f_50752_), new FlatLayerInfo(1, Blocks.f_50069_), new FlatLayerInfo(1, Blocks.f_50493_), new FlatLayerInfo(1, Blocks.f_50440_))
                // the bowels: a closed inside, a bedrock floor under y 64 (where the player arrives and the boss block stands) and a ceiling at y 70
                : dim.toString().equals("witherstormmod:bowels")
                ? List.of(new FlatLayerInfo(63, Blocks.f_50016_), new FlatLayerInfo(1, Blocks.f_50752_), new FlatLayerInfo(6, Blocks.f_50016_), new FlatLayerInfo(1, Blocks.f_50752_))
                : List.of();
        return new FlatLevelSource(new FlatLevelGeneratorSettings(Optional.empty(), plains, List.of()).m_254853_(layers, Optional.empty(), plains));
    }

    // ---- the few vanilla commands that set up input ----

    CommandSourceStack source() {
        return new CommandSourceStack(message -> host.out.println("[command] " + message.getString()), player.m_20182_(), player.m_284548_(),
                server.m_7779_(player.m_36316_()) ? 4 : 0, server, player);
    }

    /** suggest <partial command>: what Tab in the chat offers for its last word. */
    void suggest(String partial) {
        String text = partial.startsWith("/") ? partial.substring(1) : partial;
        List<String> list = commands.getDispatcher().getCompletionSuggestions(commands.getDispatcher().parse(text, source())).join()
                .getList().stream().map(com.mojang.brigadier.suggestion.Suggestion::getText).toList();
        host.out.println("[suggest] " + (list.isEmpty() ? "nothing" : String.join(", ", list)));
    }

    void runCommand(String line) {
        commands.performPrefixedCommand(source(), line);
    }

    private static final ArgumentType<ResourceLocation> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String s = reader.getString().substring(start, reader.getCursor());
        return new ResourceLocation(s.contains(":") ? s : "minecraft:" + s);
    };
    private static final ArgumentType<EntitySelector> TARGETS = EntitySelector::parse;

    /** An id with block state properties and NBT as text right after it, e.g. minecraft:chest[facing=north]{LootTable:"..."} (the braces may hold spaces). */
    record IdNbt(ResourceLocation id, String properties, net.minecraft.nbt.CompoundTag tag) {}

    /** An SNBT compound, to the end of the line. */
    private static final ArgumentType<net.minecraft.nbt.CompoundTag> NBT = reader -> {
        String s = reader.getString().substring(reader.getCursor());
        reader.setCursor(reader.getString().length());
        try {
            return net.minecraft.nbt.TagParser.parseTag(s);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Invalid NBT: " + e.getMessage()));
        }
    };
    private static final ArgumentType<IdNbt> ID_NBT = reader -> {
        int start = reader.getCursor(), depth = 0;
        while (reader.canRead() && (depth > 0 || reader.peek() != ' ')) {
            char ch = reader.read();
            if (ch == '{') depth++;
            else if (ch == '}') depth--;
        }
        String s = reader.getString().substring(start, reader.getCursor());
        int brace = s.indexOf('{'), bracket = s.indexOf('[');
        if (bracket > brace && brace >= 0) bracket = -1;
        String id = s.substring(0, bracket >= 0 ? bracket : brace >= 0 ? brace : s.length());
        String properties = bracket < 0 ? "" : s.substring(bracket + 1, s.indexOf(']', bracket));
        net.minecraft.nbt.CompoundTag tag;
        try {
            tag = brace < 0 ? null : net.minecraft.nbt.TagParser.parseTag(s.substring(brace));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Invalid NBT: " + e.getMessage()));
        }
        return new IdNbt(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id), properties, tag);
    };

    /** The state with each name=value of the list set, as setblock's [..] sets them. */
    private static net.minecraft.world.level.block.state.BlockState withProperties(net.minecraft.world.level.block.state.BlockState state, String list) throws CommandSyntaxException {
        for (String pair : list.isBlank() ? new String[0] : list.split(",")) {
            String[] kv = pair.split("=", 2);
            var property = state.m_61147_().stream().filter(p -> p.m_61708_().equals(kv[0].trim())).findFirst().orElse(null);
            if (property == null || kv.length < 2) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown block state property: " + pair));
            state = withValue(state, property, kv[1].trim());
        }
        return state;
    }

    private static <T extends Comparable<T>> net.minecraft.world.level.block.state.BlockState withValue(net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.world.level.block.state.properties.Property<T> property, String value) throws CommandSyntaxException {
        T v = property.m_6215_(value).orElse(null);
        if (v == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Invalid value " + value + " for " + property));
        return state.m_61124_(property, v);
    }

    /** fill from to block [replace filter]: sets the box (only where the filter block is), counting the blocks that changed. */
    private int fill(CommandContext<CommandSourceStack> c, Block filter) throws CommandSyntaxException {
        Block block = lookup(ForgeRegistries.BLOCKS, c.getArgument("block", ResourceLocation.class), "block");
        ServerLevel level = c.getSource().m_81372_();
        int count = 0;
        BlockPos a = BlockPos.m_274446_(Vec3Argument.m_120844_(c, "from")), b = BlockPos.m_274446_(Vec3Argument.m_120844_(c, "to"));
        long volume = (long) (Math.abs(a.m_123341_() - b.m_123341_()) + 1) * (Math.abs(a.m_123342_() - b.m_123342_()) + 1) * (Math.abs(a.m_123343_() - b.m_123343_()) + 1);
        if (volume > 32768) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Too many blocks in the specified area (maximum 32768, specified " + volume + ")"));
        for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
            for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
                for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
                    if ((filter == null || level.m_8055_(new BlockPos(x, y, z)).m_60713_(filter)) && level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3)) count++;
        if (count == 0) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("No blocks were filled"));
        return feedback(c, "Successfully filled " + count + " block(s)");
    }

    private static List<? extends Entity> targets(CommandContext<CommandSourceStack> c) {
        return c.getArgument("targets", EntitySelector.class).findEntities(c.getSource());
    }

    private static <T> T lookup(IForgeRegistry<T> registry, ResourceLocation id, String kind) throws CommandSyntaxException {
        T value = registry.getValue(id);
        if (value == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown " + kind + ": " + id));
        return value;
    }

    private static int feedback(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
        return 1;
    }

    private void registerVanillaCommands(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.m_82127_("execute").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("in").then(Commands.m_82129_("dimension", ID)
                .then(Commands.m_82127_("run").then(Commands.m_82129_("command", StringArgumentType.greedyString()).executes(c -> {
                    ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, c.getArgument("dimension", ResourceLocation.class)));
                    if (level == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown dimension"));
                    CommandSourceStack s = c.getSource();
                    return commands.performPrefixedCommand(new CommandSourceStack(message -> host.out.println("[command] " + message.getString()),
                            s.m_81371_(), level, 4, server, s.m_81373_()), StringArgumentType.getString(c, "command"));
                }))))));
        d.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("targets", TARGETS).then(Commands.m_82129_("item", ID_NBT)
                .executes(c -> give(c, 1)).then(Commands.m_82129_("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        d.register(Commands.m_82127_("reload").requires(s -> s.m_6761_(2)).executes(c -> {
            try {
                loadServerData();
            } catch (Exception e) {
                throw new IllegalStateException("Reloading the data failed", e);
            }
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.OnDatapackSyncEvent(server.m_6846_(), null));
            return feedback(c, "Reloading!");
        }));
        d.register(Commands.m_82127_("loot").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("give").then(Commands.m_82129_("targets", TARGETS)
                .then(Commands.m_82127_("loot").then(Commands.m_82129_("table", ID).executes(this::loot))))));
        d.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("entity", ID).executes(c -> summon(c, c.getSource().m_81371_(), null))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(c -> summon(c, Vec3Argument.m_120844_(c, "pos"), null))
                        .then(Commands.m_82129_("nbt", NBT).executes(c -> summon(c, Vec3Argument.m_120844_(c, "pos"), c.getArgument("nbt", net.minecraft.nbt.CompoundTag.class)))))));
        d.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2)).executes(c -> kill(c, List.of(c.getSource().m_81373_())))
                .then(Commands.m_82129_("targets", TARGETS).executes(c -> kill(c, targets(c)))));
        d.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).then(Commands.m_82129_("block", ID_NBT).executes(c -> {
            IdNbt input = c.getArgument("block", IdNbt.class);
            Block block = lookup(ForgeRegistries.BLOCKS, input.id(), "block");
            BlockPos pos = BlockPos.m_274446_(Vec3Argument.m_120844_(c, "pos"));
            c.getSource().m_81372_().m_7731_(pos, withProperties(block.m_49966_(), input.properties()), 3);
            var be = c.getSource().m_81372_().m_7702_(pos);
            if (input.tag() != null && be != null) {
                net.minecraft.nbt.CompoundTag merged = be.m_187482_();
                for (String key : input.tag().m_128431_()) merged.m_128365_(key, input.tag().m_128423_(key).m_6426_());
                be.m_142466_(merged);
                be.m_6596_();
            }
            return feedback(c, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        }))));
        d.register(Commands.m_82127_("enchant").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("targets", TARGETS).then(Commands.m_82129_("enchantment", ID)
                .executes(c -> enchant(c, 1)).then(Commands.m_82129_("level", IntegerArgumentType.integer(0)).executes(c -> enchant(c, IntegerArgumentType.getInteger(c, "level")))))));
        d.register(Commands.m_82127_("fill").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("from", Vec3Argument.m_120841_()).then(Commands.m_82129_("to", Vec3Argument.m_120841_())
                .then(Commands.m_82129_("block", ID).executes(c -> fill(c, null)).then(Commands.m_82127_("replace").then(Commands.m_82129_("filter", ID)
                        .executes(c -> fill(c, lookup(ForgeRegistries.BLOCKS, c.getArgument("filter", ResourceLocation.class), "block")))))))));
        d.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(c -> teleport(c, List.of(c.getSource().m_81373_()))))
                .then(Commands.m_82129_("targets", TARGETS).then(Commands.m_82129_("pos", Vec3Argument.m_120841_()).executes(c -> teleport(c, targets(c))))));
        d.register(Commands.m_82127_("execute").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("in").then(Commands.m_82129_("dimension", ID)
                .then(Commands.m_82127_("run").then(Commands.m_82129_("command", StringArgumentType.greedyString()).executes(c -> {
                    ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, c.getArgument("dimension", ResourceLocation.class)));
                    if (level == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown dimension: " + c.getArgument("dimension", ResourceLocation.class)));
                    CommandSourceStack s = c.getSource();
                    return commands.performPrefixedCommand(new CommandSourceStack(message -> host.out.println("[command] " + message.getString()),
                            s.m_81371_(), level, 4, server, s.m_81373_()), StringArgumentType.getString(c, "command"));
                }))))));
        d.register(Commands.m_82127_("effect").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("give").then(Commands.m_82129_("targets", TARGETS).then(Commands.m_82129_("effect", ID).executes(c -> effect(c, 30, 0))
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1)).executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                                .then(Commands.m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
                                        .executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"))))))))
                .then(Commands.m_82127_("clear").then(Commands.m_82129_("targets", TARGETS).executes(c -> {
                    for (Entity e : targets(c)) if (e instanceof LivingEntity l) l.m_21219_();
                    return feedback(c, "Removed every effect");
                }))));
        d.register(Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("mode", StringArgumentType.word()).executes(c -> {
            // Only the source's own player changes, and the mode is named by its enum constant,
            // unlike the game's gamemode, which also takes targets.
            GameType type = GameType.valueOf(StringArgumentType.getString(c, "mode").toUpperCase(java.util.Locale.ROOT));
            c.getSource().m_81375_().m_143403_(type);
            return feedback(c, "Set own game mode to " + type.m_46405_());
        })));
        d.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("time", StringArgumentType.word()).executes(c -> {
                    String t = StringArgumentType.getString(c, "time");
                    long time = switch (t) { case "day" -> 1000; case "noon" -> 6000; case "night" -> 13000; case "midnight" -> 18000; default -> Long.parseLong(t); };
                    for (ServerLevel l : server.m_129785_()) l.m_8615_(time);
                    return feedback(c, "Set the time to " + time);
                })))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("time", IntegerArgumentType.integer(0)).executes(c -> {
                    for (ServerLevel l : server.m_129785_()) l.m_8615_(l.m_46468_() + IntegerArgumentType.getInteger(c, "time"));
                    return feedback(c, "Set the time to " + c.getSource().m_81372_().m_46468_());
                }))));
        d.register(Commands.m_82127_("worldborder").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("get").executes(c -> {
            net.minecraft.world.level.border.WorldBorder b = c.getSource().m_81372_().m_6857_();
            return feedback(c, "The world border is currently " + (long) b.m_61959_() + " block(s) wide, centred on " + b.m_6347_() + ", " + b.m_6345_());
        })));
        d.register(Commands.m_82127_("weather").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("type", StringArgumentType.word()).executes(c -> {
            String type = StringArgumentType.getString(c, "type");
            boolean clear = type.equals("clear");
            // Clear weather or rain always lasts 6000 ticks, and there is no duration argument,
            // unlike the game's weather command, which takes an optional duration.
            c.getSource().m_81372_().m_8606_(clear ? 6000 : 0, clear ? 0 : 6000, !clear, type.equals("thunder"));
            return feedback(c, "Set the weather to " + type);
        })));
        // Only keepInventory can be queried and no rule can be set, unlike the game's gamerule,
        // which reads and sets every rule.
        d.register(Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("keepInventory").executes(c ->
                feedback(c, "Gamerule keepInventory is currently set to: " + c.getSource().m_81372_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)))));
        d.register(Commands.m_82127_("advancement").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("grant").then(Commands.m_82129_("targets", TARGETS)
                .then(Commands.m_82127_("only").then(Commands.m_82129_("advancement", ID).executes(this::grantAdvancement))))));
    }

    /** /advancement grant <targets> only <advancement>: every criterion the players still lack. */
    private int grantAdvancement(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Advancement advancement = server.m_129889_().m_136041_(c.getArgument("advancement", ResourceLocation.class));
        if (advancement == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown advancement: " + c.getArgument("advancement", ResourceLocation.class)));
        int granted = 0;
        for (Entity e : targets(c)) {
            if (!(e instanceof ServerPlayer p)) continue;
            boolean any = false;
            for (String criterion : advancement.m_138325_().keySet()) any |= p.m_8960_().m_135988_(advancement, criterion);
            if (any) granted++;
        }
        if (granted == 0) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage(
                "Couldn't grant advancement " + advancement.chatName().getString() + " as the target(s) already have it"));
        return feedback(c, "Granted the advancement " + advancement.chatName().getString() + " to " + granted + " player(s)");
    }

    private int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        IdNbt input = c.getArgument("item", IdNbt.class);
        Item item = lookup(ForgeRegistries.ITEMS, input.id(), "item");
        for (Entity e : targets(c)) {
            if (!(e instanceof ServerPlayer p)) continue;
            ItemStack stack = new ItemStack(item, count);
            if (input.tag() != null) stack.m_41751_(input.tag().m_6426_());
            if (!p.m_150109_().m_36054_(stack) || !stack.m_41619_()) p.m_36176_(stack, false);
        }
        return feedback(c, "Gave " + count + " [" + new ItemStack(item).m_41786_().getString() + "] to " + targets(c).size() + " target(s)");
    }

    /** /loot give <targets> loot <table>: the table rolled as a chest's is (the source entity as this entity), given to each player. */
    private int loot(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = c.getArgument("table", ResourceLocation.class);
        if (!net.minecraft.world.level.storage.loot.LootTable.exists(id)) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown loot table: " + id));
        ServerLevel level = c.getSource().m_81372_();
        // Only the this-entity parameter is given, unlike the game's loot command, which also sets
        // the origin position for a loot source.
        net.minecraft.world.level.storage.loot.LootContext context = new net.minecraft.world.level.storage.loot.LootContext(level, level.m_213780_())
                .with(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, c.getSource().m_81373_());
        List<ItemStack> loot = net.minecraft.world.level.storage.loot.LootTable.get(id).getRandomItems(context);
        List<? extends Entity> targets = targets(c);
        for (Entity e : targets) {
            if (!(e instanceof ServerPlayer p)) continue;
            for (ItemStack stack : loot) {
                ItemStack copy = stack.m_41777_();
                if (!p.m_150109_().m_36054_(copy) || !copy.m_41619_()) p.m_36176_(copy, false);
            }
        }
        return feedback(c, "Gave " + loot.size() + " stack(s) to " + targets.size() + " target(s): " + String.join(", ", loot.stream().map(Host::describe).toList()));
    }

    private int summon(CommandContext<CommandSourceStack> c, Vec3 pos, net.minecraft.nbt.CompoundTag nbt) throws CommandSyntaxException {
        EntityType<?> type = lookup(ForgeRegistries.ENTITY_TYPES, c.getArgument("entity", ResourceLocation.class), "entity");
        ServerLevel level = c.getSource().m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unable to summon entity"));
        if (nbt != null) {
            // The NBT given is read over the new entity's own, as the game's summon does.
            net.minecraft.nbt.CompoundTag saved = entity.m_20240_(new net.minecraft.nbt.CompoundTag());
            for (String key : nbt.m_128431_()) saved.m_128365_(key, nbt.m_128423_(key));
            entity.m_20258_(saved);
        }
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        level.m_7967_(entity);
        return feedback(c, "Summoned new " + entity.m_7755_().getString() + " (#" + entity.m_19879_() + ")");
    }

    /** The held item of each target gains the enchantment, if it fits the item and its other enchantments. */
    private static int enchant(CommandContext<CommandSourceStack> c, int level) throws CommandSyntaxException {
        net.minecraft.world.item.enchantment.Enchantment enchantment = lookup(ForgeRegistries.ENCHANTMENTS, c.getArgument("enchantment", ResourceLocation.class), "enchantment");
        if (level > enchantment.m_6586_()) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage(
                "Level " + level + " is higher than the maximum level of " + enchantment.m_6586_() + " supported by that enchantment"));
        int applied = 0;
        for (Entity e : targets(c)) {
            if (!(e instanceof LivingEntity l) || !enchantment.m_6081_(l.m_21205_())) continue;
            if (!net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(l.m_21205_()).keySet().stream().allMatch(enchantment::m_44695_)) continue;
            l.m_21205_().m_41663_(enchantment, level);
            applied++;
        }
        if (applied == 0) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("No target could take that enchantment"));
        return feedback(c, "Applied enchantment " + c.getArgument("enchantment", ResourceLocation.class) + " to " + applied + " target(s)");
    }

    private static int kill(CommandContext<CommandSourceStack> c, List<? extends Entity> list) {
        for (Entity e : new ArrayList<>(list)) e.m_6074_();
        return feedback(c, list.size() == 1 ? "Killed " + list.get(0).m_7755_().getString() : "Killed " + list.size() + " entities");
    }

    private static int teleport(CommandContext<CommandSourceStack> c, List<? extends Entity> list) {
        Vec3 pos = Vec3Argument.m_120844_(c, "pos");
        ServerLevel level = c.getSource().m_81372_();
        for (Entity e : list) {
            if (e instanceof ServerPlayer p && p.m_9236_() != level) p.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, p.m_146908_(), p.m_146909_());
            else e.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
        return feedback(c, "Teleported " + list.size() + " entity(ies) to " + pos.f_82479_ + ", " + pos.f_82480_ + ", " + pos.f_82481_);
    }

    private static int effect(CommandContext<CommandSourceStack> c, int seconds, int amplifier) throws CommandSyntaxException {
        MobEffect effect = lookup(ForgeRegistries.MOB_EFFECTS, c.getArgument("effect", ResourceLocation.class), "effect");
        int applied = 0;
        // As the game's command: an instant effect's number is its ticks, not seconds (1 applies it once).
        int ticks = effect.m_8093_() ? seconds : seconds * 20;
        for (Entity e : targets(c)) if (e instanceof LivingEntity l && l.m_7292_(new MobEffectInstance(effect, ticks, amplifier))) applied++;
        return feedback(c, "Applied effect " + effect.m_19482_().getString() + " to " + applied + " target(s)");
    }
}
