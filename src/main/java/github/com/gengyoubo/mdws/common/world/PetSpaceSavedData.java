/*
 * Keeps one record per pet space, in insertion order, inside a single instance stored in the
 * overworld's data storage under mdws_pet_spaces. Records are created or rebound by registerPet
 * and updated by markInitialized and markAccessed. Each of these calls m_77762_ only when a stored
 * value actually changes. m_7176_ writes the records as a list of compounds, and load reads them
 * back, dropping entries that lack their required ids.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.entity.PetWitherStormHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class PetSpaceSavedData extends SavedData {
    private static final String DATA_NAME = "mdws_pet_spaces";
    private final Map<UUID, SpaceRecord> spaces = new LinkedHashMap<>();

    /**
     * Always resolved through the overworld, so every dimension shares this one instance.
     */
    public static PetSpaceSavedData getOrCreate(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(PetSpaceSavedData::load, PetSpaceSavedData::new, DATA_NAME);
    }

    public static PetSpaceSavedData load(CompoundTag tag) {
        PetSpaceSavedData data = new PetSpaceSavedData();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("Spaces", 10);
        // If two entries carry the same space id, the later one replaces the earlier one in the
        // map.
        for (int i = 0; i < list.size(); i++) {
            SpaceRecord record = SpaceRecord.load(list.m_128728_(i));
            if (record != null) {
                data.spaces.put(record.spaceId, record);
            }
        }
        return data;
    }

    /**
     * A storm without a space id is given a random one, which is written back onto the storm. A
     * new record starts uninitialized, takes its creation time from the storm's level and has a
     * last access of -1, the same value load uses when that field is absent.
     */
    public void registerPet(WitherStormEntity storm) {
        PetWitherStormHolder holder = (PetWitherStormHolder) storm;
        UUID spaceId = holder.mdws$getPetSpaceId();
        if (spaceId == null) {
            spaceId = UUID.randomUUID();
            holder.mdws$setPetSpaceId(spaceId);
        }
        UUID ownerId = holder.mdws$getPetOwner();
        SpaceRecord record = this.spaces.get(spaceId);
        if (record == null) {
            record = new SpaceRecord(spaceId, storm.m_20148_(), ownerId, false, storm.m_9236_().m_46467_(), -1L);
            this.spaces.put(spaceId, record);
            this.m_77762_();
        } else if (record.bind(storm.m_20148_(), ownerId)) {
            this.m_77762_();
        }
    }

    @Nullable
    public SpaceRecord get(UUID spaceId) {
        return this.spaces.get(spaceId);
    }

    /**
     * Read-only view backed by the map, so it reflects records added later.
     */
    public Collection<SpaceRecord> getAll() {
        return Collections.unmodifiableCollection(this.spaces.values());
    }

    /**
     * Returns true only on the first change to initialized; unknown ids and records that are
     * already initialized return false.
     */
    public boolean markInitialized(UUID spaceId) {
        SpaceRecord record = this.spaces.get(spaceId);
        if (record != null && !record.initialized) {
            record.initialized = true;
            this.m_77762_();
            return true;
        }
        return false;
    }

    /**
     * Unknown space ids are ignored.
     */
    public void markAccessed(UUID spaceId, long gameTime) {
        SpaceRecord record = this.spaces.get(spaceId);
        if (record != null && record.lastAccessedAt != gameTime) {
            record.lastAccessedAt = gameTime;
            this.m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (SpaceRecord record : this.spaces.values()) {
            list.add(record.save());
        }
        tag.m_128365_("Spaces", list);
        return tag;
    }

    public static final class SpaceRecord {
        private final UUID spaceId;
        private UUID petEntityId;
        private UUID ownerId;
        private boolean initialized;
        private final long createdAt;
        private long lastAccessedAt;

        /**
         * Private, so records come only from registerPet and load.
         */
        private SpaceRecord(UUID spaceId, UUID petEntityId, @Nullable UUID ownerId, boolean initialized, long createdAt, long lastAccessedAt) {
            this.spaceId = spaceId;
            this.petEntityId = petEntityId;
            this.ownerId = ownerId;
            this.initialized = initialized;
            this.createdAt = createdAt;
            this.lastAccessedAt = lastAccessedAt;
        }

        @Nullable
        private static SpaceRecord load(CompoundTag tag) {
            // Entries lacking the space id or pet entity id are dropped. A missing owner loads as
            // null, matching save, which omits it. A missing or non-long LastAccessedAt loads as
            // -1.
            if (!tag.m_128403_("SpaceId") || !tag.m_128403_("PetEntityId")) {
                return null;
            }
            // 4 = long tag type
            return new SpaceRecord(
                tag.m_128342_("SpaceId"),
                tag.m_128342_("PetEntityId"),
                tag.m_128403_("OwnerId") ? tag.m_128342_("OwnerId") : null,
                tag.m_128471_("Initialized"),
                tag.m_128454_("CreatedAt"),
                tag.m_128425_("LastAccessedAt", 4) ? tag.m_128454_("LastAccessedAt") : -1L
            );
        }

        /**
         * Returns whether the entity id or owner differed. Owners are compared with
         * Objects.equals, so two null owners count as unchanged.
         */
        private boolean bind(UUID petEntityId, @Nullable UUID ownerId) {
            boolean changed = !petEntityId.equals(this.petEntityId) || !Objects.equals(ownerId, this.ownerId);
            this.petEntityId = petEntityId;
            this.ownerId = ownerId;
            return changed;
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("SpaceId", this.spaceId);
            tag.m_128362_("PetEntityId", this.petEntityId);
            if (this.ownerId != null) {
                tag.m_128362_("OwnerId", this.ownerId);
            }
            tag.m_128379_("Initialized", this.initialized);
            tag.m_128356_("CreatedAt", this.createdAt);
            tag.m_128356_("LastAccessedAt", this.lastAccessedAt);
            return tag;
        }

        public UUID getSpaceId() {
            return this.spaceId;
        }

        public UUID getPetEntityId() {
            return this.petEntityId;
        }

        @Nullable
        public UUID getOwnerId() {
            return this.ownerId;
        }

        public boolean isInitialized() {
            return this.initialized;
        }

        public long getCreatedAt() {
            return this.createdAt;
        }

        public long getLastAccessedAt() {
            return this.lastAccessedAt;
        }
    }
}
