/*
 * Gives each pet wither storm its own runtime dimension, a flat flesh-filled level keyed by a
 * space UUID, and moves players into and out of it. enterInternalSpace resolves the storm's space
 * id and reuses or builds the level through getOrCreateLevel. It then registers the pet in the
 * shared PetSpaceSavedData, places the template once, saves the player's return point in
 * persistent data and teleports. leaveInternalSpace reads that saved point back and deletes it.
 * New levels are built by adding a level stem to the unfrozen stem registry, reading private
 * server fields by reflection and inserting the ServerLevel into the server's world map;
 * restoreSpaces repeats this for every saved record.
 */
package github.com.gengyoubo.mdws.common.world;

import com.mojang.serialization.Lifecycle;

import github.com.gengyoubo.mdws.common.entity.PetWitherStormHolder;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.BorderChangeListener;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PetInternalSpaceManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(PetInternalSpaceManager.class);
    /**
     * Template placed by ensureStructureGenerated; if the template manager has no entry under this
     * id, a warning is logged and the space stays empty.
     */
    private static final ResourceLocation PET_SPACE_STRUCTURE = ResourceLocation.fromNamespaceAndPath("mdws", "a");
    /**
     * Used both as the placement origin and as the pivot passed to the template.
     */
    private static final BlockPos STRUCTURE_POS = BlockPos.f_121853_;
    /**
     * The dimension type and biome keys are read from the server's registries in createLevelStem,
     * so both must exist in the loaded registry data.
     */
    private static final ResourceKey<DimensionType> SPACE_TYPE = ResourceKey.m_135785_(
        Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("mdws", "pet_internal_space"));
    private static final ResourceKey<Biome> SPACE_BIOME = ResourceKey.m_135785_(
        Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_wasteland"));

    private PetInternalSpaceManager() {
    }

    /**
     * Each record is restored on its own: a RuntimeException while building one level is logged
     * and the loop moves on, so one broken space does not stop the rest.
     */
    public static void restoreSpaces(MinecraftServer server) {
        PetSpaceSavedData savedData = PetSpaceSavedData.getOrCreate(server);
        for (PetSpaceSavedData.SpaceRecord record : savedData.getAll()) {
            try {
                getOrCreateLevel(server, record.getSpaceId());
            } catch (RuntimeException exception) {
                LOGGER.error("Unable to restore pet space {}", record.getSpaceId(), exception);
            }
        }
    }

    public static void enterInternalSpace(ServerPlayer player, Entity entity) {
        // Entities that are not wither storms are ignored without a message. A storm with no space
        // id yet gets the failure message, so registerPet's id-assigning branch is never reached
        // from this method.
        if (!(entity instanceof WitherStormEntity storm)) {
            return;
        }
        UUID spaceId = ((PetWitherStormHolder) storm).mdws$getPetSpaceId();
        if (spaceId == null) {
            player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.create_failed"), true);
            return;
        }
        MinecraftServer server = player.m_20194_();
        // Any RuntimeException from the steps below is logged and reported to the player, and the
        // teleport does not happen.
        try {
            ServerLevel spaceLevel = getOrCreateLevel(Objects.requireNonNull(server), spaceId);
            PetSpaceSavedData savedData = PetSpaceSavedData.getOrCreate(server);
            // Creates the record on the first entry; otherwise it rebinds the record to the
            // storm's current entity UUID and owner.
            savedData.registerPet(storm);
            ensureStructureGenerated(spaceLevel);
            // The return point is saved only after the level and template are ready, so a failure
            // earlier in this block leaves a previously stored return point untouched.
            saveReturnLocation(player);
            // Fixed arrival block; adding 0.5 to x and z centres the player on it, so they land at
            // 2.5, 1, 1.5 facing the same way as before.
            BlockPos target = new BlockPos(2, 1, 1);
            player.m_8999_(spaceLevel, target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
            // Stores the space level's current time as the last access; markAccessed skips the
            // write when that value is unchanged.
            savedData.markAccessed(spaceId, spaceLevel.m_46467_());
        } catch (RuntimeException exception) {
            LOGGER.error("Unable to enter pet space {}", spaceId, exception);
            player.m_5661_(Component.m_237115_("message.mdws.pet_internal_space.create_failed"), true);
        }
    }

    public static void leaveInternalSpace(ServerPlayer player) {
        // Only a player whose current dimension key parses as a pet space can leave; anywhere else
        // this is a no-op.
        if (PetSpaceIds.spaceId(player.m_9236_().m_46472_()).isEmpty()) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        CompoundTag tag = player.getPersistentData().m_128469_("mdwsPetSpaceReturn");
        // Defaults to the overworld; the saved dimension replaces it only when its name parses and
        // the server returns a level for that key.
        ServerLevel returnLevel = Objects.requireNonNull(server).m_129783_();
        if (tag.m_128441_("Dimension")) {
            try {
                ResourceLocation location = ResourceLocation.parse(tag.m_128461_("Dimension"));
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, location);
                ServerLevel level = server.m_129880_(key);
                if (level != null) {
                    returnLevel = level;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Each missing field falls back to the player's current value, so if nothing was saved the
        // player goes to the overworld at the coordinates and rotation they had inside the space.
        double x = tag.m_128441_("X") ? tag.m_128459_("X") : player.m_20185_();
        double y = tag.m_128441_("Y") ? tag.m_128459_("Y") : player.m_20186_();
        double z = tag.m_128441_("Z") ? tag.m_128459_("Z") : player.m_20189_();
        player.m_8999_(returnLevel, x, y, z,
            tag.m_128441_("Yaw") ? tag.m_128457_("Yaw") : player.m_146908_(),
            tag.m_128441_("Pitch") ? tag.m_128457_("Pitch") : player.m_146909_());
        // The saved point is removed after the teleport, so a second leave without a new entry
        // uses the fallbacks above.
        player.getPersistentData().m_128473_("mdwsPetSpaceReturn");
    }

    public static boolean isInPetInternalSpace(ServerPlayer player) {
        // Decided from the dimension key alone; it does not check that a saved record exists.
        return PetSpaceIds.spaceId(player.m_9236_().m_46472_()).isPresent();
    }

    public static void openWorkbenchMenu(ServerPlayer player, BlockPos pos) {
        // The menu is considered only when the player stands in a pet space and the block at pos
        // is the command block workbench.
        if (PetSpaceIds.spaceId(player.m_9236_().m_46472_()).isEmpty()
            || !player.m_9236_().m_8055_(pos).m_60713_(ModBlocks.COMMAND_BLOCK_WORKBENCH.get())) {
            return;
        }
        UUID spaceId = PetSpaceIds.spaceId(player.m_9236_().m_46472_()).orElseThrow();
        PetSpaceSavedData savedData = PetSpaceSavedData.getOrCreate(Objects.requireNonNull(player.m_20194_()));
        PetSpaceSavedData.SpaceRecord record = savedData.get(spaceId);
        // Because && binds tighter than ||, access is refused when there is no record, or when an
        // owner is set and differs from the player. Records with no owner let any player in.
        if (record == null || record.getOwnerId() != null && !record.getOwnerId().equals(player.m_20148_())) {
            return;
        }
        // The pet may be in any dimension, so every level is searched by entity UUID. The first
        // storm found that PetWitherStorms treats as a pet opens the menu; if none is found,
        // nothing happens.
        for (ServerLevel level : player.m_20194_().m_129785_()) {
            Entity pet = level.m_8791_(record.getPetEntityId());
            if (pet instanceof WitherStormEntity storm && PetWitherStorms.isPet(storm)) {
                PetWitherStorms.openInternalSpaceMenu(player, storm);
                return;
            }
        }
    }

    private static ServerLevel getOrCreateLevel(MinecraftServer server, UUID spaceId) {
        // The key depends only on the UUID, so once the level is in the world map, later calls
        // with the same space id return that level.
        ResourceKey<Level> key = PetSpaceIds.dimensionKey(spaceId);
        Map<ResourceKey<Level>, ServerLevel> levels = server.forgeGetWorldMap();
        ServerLevel existing = levels.get(key);
        return existing != null ? existing : createAndRegisterLevel(server, levels, key);
    }

    @SuppressWarnings("unchecked")
    private static ServerLevel createAndRegisterLevel(
        MinecraftServer server, Map<ResourceKey<Level>, ServerLevel> levels, ResourceKey<Level> levelKey
    ) {
        // Builds a ServerLevel outside the server's normal startup and wires it in by hand. The
        // steps after construction link the border, publish the level in the world map, fire the
        // Forge load event and tell clients about the new dimension key.
        ServerLevel overworld = server.m_129783_();
        ResourceKey<LevelStem> stemKey = ResourceKey.m_135785_(Registries.f_256862_, levelKey.m_135782_());
        LevelStem stem = createLevelStem(server);
        Registry<LevelStem> stemRegistry = server.m_206579_().m_175515_(Registries.f_256862_);
        if (!(stemRegistry instanceof MappedRegistry<LevelStem> mappedRegistry)) {
            throw new IllegalStateException("The level stem registry is not writable");
        }
        // The stem registry must be unfrozen to accept a new entry. If a stem is already
        // registered under this key, it is reused rather than registered a second time.
        mappedRegistry.unfreeze();
        if (!stemRegistry.m_7804_(stemKey.m_135782_())) {
            mappedRegistry.m_255290_(stemKey, stem, Lifecycle.stable());
        } else {
            stem = stemRegistry.m_6246_(stemKey);
        }

        // Private MinecraftServer fields needed to build a ServerLevel at runtime
        Function<MinecraftServer, Executor> executor = fieldGetter("f_129738_");
        Function<MinecraftServer, LevelStorageSource.LevelStorageAccess> storageAccess = fieldGetter("f_129744_");
        Function<MinecraftServer, ChunkProgressListenerFactory> progress = fieldGetter("f_129756_");
        ChunkProgressListener listener = progress.apply(server).m_9620_(11);
        WorldData worldData = server.m_129910_();
        // DerivedLevelData wraps the server's main world data, so this level reads shared world
        // settings from it instead of keeping its own.
        ServerLevel level = new ServerLevel(
            server,
            executor.apply(server),
            storageAccess.apply(server),
            new DerivedLevelData(worldData, worldData.m_5996_()),
            levelKey,
            Objects.requireNonNull(stem),
            listener,
            worldData.m_7513_(),
            overworld.m_7328_(),
            List.of(),
            false,
            null
        );
        // Forwards changes to the overworld border onto this level's border.
        overworld.m_6857_().m_61929_(new BorderChangeListener.DelegateBorderChangeListener(level.m_6857_()));
        // Putting the level in the server's map is what lets getOrCreateLevel find it next time
        // instead of creating a second level.
        levels.put(levelKey, level);
        server.markWorldsDirty();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        ModNetworking.addPetDimensionToClients(levelKey);
        return level;
    }

    /**
     * Flat generator with one biome and three layers stacked from the bottom, 1 + 254 + 1, giving
     * a column 256 blocks tall.
     */
    private static LevelStem createLevelStem(MinecraftServer server) {
        Holder<DimensionType> typeHolder = server.m_206579_()
            .m_175515_(Registries.f_256787_)
            .m_246971_(SPACE_TYPE);
        Holder<Biome> biomeHolder = server.m_206579_()
            .m_175515_(Registries.f_256952_)
            .m_246971_(SPACE_BIOME);
        FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(Optional.empty(), biomeHolder, Collections.emptyList());
        // Flesh floor and ceiling with tainted flesh filling the height between them
        settings = settings.m_254853_(List.of(
            new FlatLayerInfo(1, WitherStormModBlocks.HARDENED_FLESH_BLOCK.get()),
            new FlatLayerInfo(254, WitherStormModBlocks.TAINTED_FLESH_BLOCK.get()),
            new FlatLayerInfo(1, WitherStormModBlocks.HARDENED_FLESH_BLOCK.get())
        ), Optional.empty(), biomeHolder);
        return new LevelStem(typeHolder, new FlatLevelSource(settings));
    }

    /**
     * Returns a function that reads the named private MinecraftServer field by reflection. The
     * cast is unchecked, so a field of the wrong type only fails where its value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T, V> Function<T, V> fieldGetter(String name) {
        return value -> (V) ObfuscationReflectionHelper.getPrivateValue(MinecraftServer.class, value, name);
    }

    /**
     * Replaces any earlier return point; the key and field names must match those read in
     * leaveInternalSpace.
     */
    private static void saveReturnLocation(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128347_("X", player.m_20185_());
        tag.m_128347_("Y", player.m_20186_());
        tag.m_128347_("Z", player.m_20189_());
        tag.m_128350_("Yaw", player.m_146908_());
        tag.m_128350_("Pitch", player.m_146909_());
        player.getPersistentData().m_128365_("mdwsPetSpaceReturn", tag);
    }

    /**
     * The generated flag lives in the space level's own data storage, so each space places its
     * template once. The flag is set only when placement reports success, so a missing template or
     * failed placement is retried on the next entry.
     */
    private static void ensureStructureGenerated(ServerLevel level) {
        PetSpaceStructureData data = level.m_8895_()
            .m_164861_(PetSpaceStructureData::load, PetSpaceStructureData::new, "mdws_pet_space_structure");
        if (data.generated) {
            return;
        }
        StructureTemplate template = level.m_215082_().m_230407_(PET_SPACE_STRUCTURE).orElse(null);
        if (template == null) {
            LOGGER.warn("Pet internal space structure {} not found", PET_SPACE_STRUCTURE);
            return;
        }
        boolean placed = template.m_230328_(
            level,
            STRUCTURE_POS,
            STRUCTURE_POS,
            new StructurePlaceSettings().m_74402_(true),
            level.f_46441_,
            2
        );
        if (placed) {
            data.generated = true;
            data.m_77762_();
        }
    }

    /**
     * Per-level saved flag; a new instance starts with generated false until placement succeeds.
     */
    public static class PetSpaceStructureData extends SavedData {
        private boolean generated;

        public static PetSpaceStructureData load(CompoundTag tag) {
            PetSpaceStructureData data = new PetSpaceStructureData();
            data.generated = tag.m_128471_("Generated");
            return data;
        }

        /**
         * Writes the single flag that load reads back under the same key.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("Generated", this.generated);
            return tag;
        }
    }
}
