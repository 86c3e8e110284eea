/*
 * Keeps a persistent registry of portals, each with a random UUID, a dimension, a lower interior
 * block and an axis, plus an optional two-way link to another record's id. register and find
 * deduplicate on that dimension, position and axis triple, while findContaining and
 * findNearestUnlinked search the records by it. link, clearLink and remove keep both sides of each
 * link consistent and mark the data changed so the SavedData save method writes the list under
 * "Portals". load rebuilds the map from that list and then drops links whose target id is missing.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class CorruptedPortalSavedData extends SavedData {
    private static final String DATA_NAME = "mdws_corrupted_portals";
    /**
     * Insertion-ordered map from record id to record. Its order decides which record find and
     * findContaining return, which record findNearestUnlinked keeps on a tie, and the order in
     * which records are saved.
     */
    private final Map<UUID, PortalRecord> portals = new LinkedHashMap<>();

    public static CorruptedPortalSavedData getOrCreate(MinecraftServer server) {
        // Returns the instance stored under DATA_NAME in a level taken from the server. It is
        // built by load from the stored tag, or by the no-argument constructor when nothing is
        // stored.
        return server.m_129783_().m_8895_().m_164861_(CorruptedPortalSavedData::load, CorruptedPortalSavedData::new, DATA_NAME);
    }

    public static CorruptedPortalSavedData load(CompoundTag tag) {
        CorruptedPortalSavedData data = new CorruptedPortalSavedData();
        ListTag list = tag.m_128437_("Portals", 10);
        for (int i = 0; i < list.size(); i++) {
            PortalRecord record = PortalRecord.load(list.m_128728_(i));
            // Skips records that failed to parse, and any record whose dimension, position and
            // axis repeat an earlier entry, so the earlier one is kept. A record that reuses an id
            // already in the map replaces the stored record.
            if (record != null && data.find(record.dimension, record.lowerInterior, record.axis) == null) {
                data.portals.put(record.id, record);
            }
        }
        // Runs only after every record is in the map, because a link may point to a record listed
        // later; loading marks nothing as changed.
        data.removeDanglingLinks();
        return data;
    }

    /**
     * A second call with the same dimension, position and axis returns the existing record and
     * marks nothing. A new record gets a random id and no link.
     */
    public PortalRecord register(ResourceKey<Level> dimension, BlockPos lowerInterior, Direction.Axis axis) {
        PortalRecord existing = find(dimension, lowerInterior, axis);
        if (existing != null) {
            return existing;
        }
        PortalRecord record = new PortalRecord(UUID.randomUUID(), dimension, lowerInterior.m_7949_(), axis, null);
        portals.put(record.id, record);
        m_77762_();
        return record;
    }

    /**
     * Linear scan that matches the exact lower interior block only; findContaining matches any
     * block inside a portal.
     */
    public PortalRecord find(ResourceKey<Level> dimension, BlockPos lowerInterior, Direction.Axis axis) {
        for (PortalRecord record : portals.values()) {
            if (record.dimension.equals(dimension) && record.lowerInterior.equals(lowerInterior) && record.axis == axis) {
                return record;
            }
        }
        return null;
    }

    /**
     * Returns the first record in the same dimension and axis whose interior holds portalPos, so
     * every block of one interior resolves to the same record.
     */
    public PortalRecord findContaining(ResourceKey<Level> dimension, BlockPos portalPos, Direction.Axis axis) {
        for (PortalRecord record : portals.values()) {
            if (record.dimension.equals(dimension) && record.axis == axis && record.contains(portalPos)) {
                return record;
            }
        }
        return null;
    }

    public PortalRecord get(UUID id) {
        return portals.get(id);
    }

    public PortalRecord linkedPortal(PortalRecord record) {
        // Null when the record has no link, or when its link id names a record that is no longer
        // in the map.
        return record.linkId == null ? null : portals.get(record.linkId);
    }

    /**
     * Only unlinked records in the same dimension and axis are candidates. Distances are compared
     * squared: maxDistance 16 gives 256, so a record 10 east and 12 south (100 + 144 = 244)
     * qualifies, but one at 12 and 12 (288) does not. The strict less-than keeps the earlier
     * record on a tie.
     */
    public PortalRecord findNearestUnlinked(ResourceKey<Level> dimension, BlockPos origin, Direction.Axis axis, int maxDistance) {
        // Widened to long before squaring so that a large limit cannot overflow int.
        long maxDistanceSquared = (long) maxDistance * maxDistance;
        PortalRecord nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (PortalRecord record : portals.values()) {
            if (!record.dimension.equals(dimension) || record.axis != axis || record.linkId != null) {
                continue;
            }
            // Horizontal distance only; height is ignored.
            long dx = (long) record.lowerInterior.m_123341_() - origin.m_123341_();
            long dz = (long) record.lowerInterior.m_123343_() - origin.m_123343_();
            long distance = dx * dx + dz * dz;
            if (distance <= maxDistanceSquared && distance < nearestDistance) {
                nearest = record;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public void link(PortalRecord first, PortalRecord second) {
        // Linking a record to itself does nothing. Both records are first unlinked from their
        // former partners: with A↔B and C↔D, link(A, C) leaves B and D unlinked and A↔C.
        if (first.id.equals(second.id)) {
            return;
        }
        clearLink(first);
        clearLink(second);
        first.linkId = second.id;
        second.linkId = first.id;
        m_77762_();
    }

    /**
     * Clears this record's link. The partner's link is cleared only if it points back, so a
     * one-sided link never breaks the partner's own pairing.
     */
    public void clearLink(PortalRecord record) {
        if (record == null || record.linkId == null) {
            return;
        }
        PortalRecord other = portals.get(record.linkId);
        record.linkId = null;
        if (other != null && record.id.equals(other.linkId)) {
            other.linkId = null;
        }
        m_77762_();
    }

    public void remove(PortalRecord record) {
        // Returns without marking anything when the record is null or not in the map. A partner
        // that points back loses its link, while the removed object's own linkId stays as it is.
        if (record == null || portals.remove(record.id) == null) {
            return;
        }
        if (record.linkId != null) {
            PortalRecord other = portals.get(record.linkId);
            if (other != null && record.id.equals(other.linkId)) {
                other.linkId = null;
            }
        }
        m_77762_();
    }

    public Collection<PortalRecord> portals() {
        // Returns the map's live values view rather than a copy, so later changes show through it.
        return portals.values();
    }

    /**
     * Checks only that the target id exists; one-sided links are left unchanged.
     */
    private void removeDanglingLinks() {
        for (PortalRecord record : portals.values()) {
            if (record.linkId != null && !portals.containsKey(record.linkId)) {
                record.linkId = null;
            }
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (PortalRecord record : portals.values()) {
            list.add(record.save());
        }
        tag.m_128365_("Portals", list);
        return tag;
    }

    /**
     * Holds one portal. Only linkId can change after creation, and only through the enclosing
     * class's link, clearLink, remove and dangling-link cleanup.
     */
    public static final class PortalRecord {
        private final UUID id;
        private final ResourceKey<Level> dimension;
        private final BlockPos lowerInterior;
        private final Direction.Axis axis;
        private UUID linkId;

        private PortalRecord(UUID id, ResourceKey<Level> dimension, BlockPos lowerInterior, Direction.Axis axis, UUID linkId) {
            this.id = id;
            this.dimension = dimension;
            this.lowerInterior = lowerInterior;
            this.axis = axis;
            this.linkId = linkId;
        }

        /**
         * Returns null, which load skips, when the id or the string dimension is missing, when the
         * dimension fails to parse, or when the axis name matches no Direction.Axis constant.
         */
        private static PortalRecord load(CompoundTag tag) {
            if (!tag.m_128403_("Id") || !tag.m_128425_("Dimension", 8)) {
                return null;
            }
            try {
                ResourceLocation dimensionId = ResourceLocation.m_135820_(tag.m_128461_("Dimension"));
                if (dimensionId == null) {
                    return null;
                }
                // valueOf throws IllegalArgumentException for an unknown name, and the catch below
                // turns that into a skipped record.
                Direction.Axis loadedAxis = Direction.Axis.valueOf(tag.m_128461_("Axis"));
                return new PortalRecord(
                        tag.m_128342_("Id"),
                        ResourceKey.m_135785_(Registries.f_256858_, dimensionId),
                        new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z")),
                        loadedAxis,
                        tag.m_128403_("Link") ? tag.m_128342_("Link") : null);
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }

        /**
         * Writes the same keys that load reads. Link is omitted when unset, and load reads a
         * missing Link back as null.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", id);
            tag.m_128359_("Dimension", dimension.m_135782_().toString());
            tag.m_128405_("X", lowerInterior.m_123341_());
            tag.m_128405_("Y", lowerInterior.m_123342_());
            tag.m_128405_("Z", lowerInterior.m_123343_());
            tag.m_128359_("Axis", axis.name());
            if (linkId != null) {
                tag.m_128362_("Link", linkId);
            }
            return tag;
        }

        // The portal interior is 2 blocks wide along the axis and 3 blocks tall.
        private boolean contains(BlockPos pos) {
            // positiveOffset runs along the axis and fixedOffset across it. Any axis other than X
            // uses z along the portal and x across it.
            int positiveOffset = axis == Direction.Axis.X
                    ? pos.m_123341_() - lowerInterior.m_123341_()
                    : pos.m_123343_() - lowerInterior.m_123343_();
            int fixedOffset = axis == Direction.Axis.X
                    ? pos.m_123343_() - lowerInterior.m_123343_()
                    : pos.m_123341_() - lowerInterior.m_123341_();
            // Example with axis X and lowerInterior (10, 64, 5): (11, 66, 5) has positiveOffset 1,
            // fixedOffset 0 and y within 64..66, so it is inside. (12, 64, 5) with offset 2 and
            // (10, 64, 6) with fixedOffset 1 are both outside.
            return fixedOffset == 0
                    && positiveOffset >= 0 && positiveOffset < 2
                    && pos.m_123342_() >= lowerInterior.m_123342_()
                    && pos.m_123342_() < lowerInterior.m_123342_() + 3;
        }

        public UUID id() {
            return id;
        }

        public ResourceKey<Level> dimension() {
            return dimension;
        }

        public BlockPos lowerInterior() {
            return lowerInterior;
        }

        public Direction.Axis axis() {
            return axis;
        }
    }
}
