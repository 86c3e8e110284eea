/*
 * Tracks entities standing in corrupted portals, times how long they stay, and moves them to a
 * linked portal in another dimension. Portal blocks report contact through markEntityInside, and
 * the static CONTACTS map holds that latest contact per entity. tick must then run in the same
 * server tick, or the contact is discarded. Progress for each entity is kept in its persistent NBT
 * so a portal change resets the count. Teleporting resolves or builds a destination through
 * CorruptedPortalSavedData, which holds the portal records and links, and uses
 * CorruptedPortalIgniter to check and build frames. Portals may only exist in the overworld,
 * "mdws:corrupted_world" and "witherstormmod:bowels".
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.block.CorruptedPortalBlock;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public final class CorruptedPortalManager {
    private static final ResourceKey<Level> CORRUPTED_WORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_world"));
    private static final ResourceLocation BOWELS = ResourceLocation.fromNamespaceAndPath("witherstormmod", "bowels");
    /**
     * Horizontal distance, in blocks, within which an existing unlinked destination portal is
     * reused before a new one is built.
     */
    private static final int SEARCH_RADIUS = 128;
    /**
     * Keys of the NBT compound stored under the entity's persistent data while it waits inside a
     * portal.
     */
    private static final String TRANSIT_KEY = "MdwsCorruptedPortalTransit";
    private static final String TRANSIT_PORTAL = "Portal";
    private static final String TRANSIT_TICKS_INSIDE = "TicksInside";
    private static final String TRANSIT_ENTRY_X = "EntryX";
    private static final String TRANSIT_ENTRY_Y = "EntryY";
    private static final String TRANSIT_ENTRY_Z = "EntryZ";
    /**
     * One entry per entity UUID; a later markEntityInside in the same tick replaces the earlier
     * one.
     */
    private static final Map<UUID, PortalContact> CONTACTS = new HashMap<>();

    private CorruptedPortalManager() {
    }

    public static boolean isCreationAllowed(Level level) {
        ResourceKey<Level> dimension = level.dimension();
        return dimension.equals(Level.OVERWORLD)
                || dimension.equals(CORRUPTED_WORLD)
                || dimension.location().equals(BOWELS);
    }

    public static CorruptedPortalSavedData.PortalRecord registerPortal(ServerLevel level, BlockPos lowerInterior, Direction.Axis axis) {
        if (!isCreationAllowed(level)) {
            return null;
        }
        return CorruptedPortalSavedData.getOrCreate(level.getServer())
                .register(level.dimension(), lowerInterior, axis);
    }

    /**
     * The contact is stamped with the current server tick, which tick compares against to tell
     * whether the entity still touches a portal.
     */
    public static void markEntityInside(Entity entity, ServerLevel level, BlockPos touchedPos, Direction.Axis axis) {
        if (!isCreationAllowed(level)) {
            return;
        }
        CONTACTS.put(entity.getUUID(), new PortalContact(entity, level, touchedPos.immutable(), axis,
                level.getServer().getTickCount()));
    }

    /**
     * Each contact survives only if its tick stamp equals the current tick, the entity is not
     * removed, and it is still in the level where the contact was recorded. Otherwise its transit
     * data is cleared and the entry is dropped.
     */
    public static void tick(MinecraftServer server) {
        int serverTick = server.getTickCount();
        Iterator<PortalContact> contacts = CONTACTS.values().iterator();
        while (contacts.hasNext()) {
            PortalContact contact = contacts.next();
            Entity entity = contact.entity();
            if (contact.observedServerTick() != serverTick || entity.isRemoved() || entity.level() != contact.level()) {
                clearTransit(entity);
                contacts.remove();
                continue;
            }

            // A false result means the contact is finished, either teleported or no longer in a
            // valid frame. A true result keeps it for the next tick.
            if (!tickContact(entity, contact.level(), contact.touchedPos(), contact.axis())) {
                contacts.remove();
            }
        }
    }

    private static boolean tickContact(Entity entity, ServerLevel sourceLevel, BlockPos touchedPos, Direction.Axis axis) {
        // While on cooldown the cooldown is refreshed and no transit progress is kept.
        if (entity.isOnPortalCooldown()) {
            entity.setPortalCooldown();
            clearTransit(entity);
            return true;
        }

        // Re-validates the frame every tick, so breaking a frame block while an entity stands
        // inside stops the transit.
        BlockPos lowerInterior = CorruptedPortalIgniter.findLowerInterior(sourceLevel, touchedPos, axis);
        if (lowerInterior == null) {
            clearTransit(entity);
            return false;
        }

        // getCompound gives an empty compound when the key is absent, so the edited tag is written
        // back below.
        CompoundTag transit = entity.getPersistentData().getCompound(TRANSIT_KEY);
        String key = portalKey(sourceLevel, lowerInterior, axis);
        // Entering a different portal, or the first tick in one, records the entry position and
        // restarts the counter at zero.
        if (!key.equals(transit.getString(TRANSIT_PORTAL))) {
            transit.putString(TRANSIT_PORTAL, key);
            transit.putDouble(TRANSIT_ENTRY_X, entity.getX());
            transit.putDouble(TRANSIT_ENTRY_Y, entity.getY());
            transit.putDouble(TRANSIT_ENTRY_Z, entity.getZ());
            transit.putInt(TRANSIT_TICKS_INSIDE, 0);
        }

        int ticksInside = transit.getInt(TRANSIT_TICKS_INSIDE) + 1;
        transit.putInt(TRANSIT_TICKS_INSIDE, ticksInside);
        entity.getPersistentData().put(TRANSIT_KEY, transit);

        // Teleport happens on the tick the counter reaches the entity's portal wait time. At least
        // one tick is required, so a wait time of 0 still needs one counted tick.
        int requiredTicks = Math.max(1, entity.getPortalWaitTime());
        if (ticksInside < requiredTicks) {
            return true;
        }

        Vec3 entrance = new Vec3(transit.getDouble(TRANSIT_ENTRY_X), transit.getDouble(TRANSIT_ENTRY_Y),
                transit.getDouble(TRANSIT_ENTRY_Z));
        // On failure the transit is kept, and because the counter is already past the threshold a
        // new attempt is made on every following tick of contact.
        if (teleport(entity, sourceLevel, lowerInterior, axis, entrance)) {
            clearTransit(entity);
            return false;
        }

        return true;
    }

    /**
     * Resolves the destination in order: the stored link if its frame still stands, then a nearby
     * unlinked portal, then a freshly built one. It then moves the entity there. Returns false
     * only when no destination dimension or portal can be obtained.
     */
    private static boolean teleport(Entity entity, ServerLevel sourceLevel, BlockPos lowerInterior,
            Direction.Axis axis, Vec3 entrance) {
        MinecraftServer server = sourceLevel.getServer();
        CorruptedPortalSavedData data = CorruptedPortalSavedData.getOrCreate(server);
        // A source portal with no record, such as one whose record was removed, is registered on
        // the spot so it can be linked.
        CorruptedPortalSavedData.PortalRecord source = data.find(sourceLevel.dimension(), lowerInterior, axis);
        if (source == null) {
            source = data.register(sourceLevel.dimension(), lowerInterior, axis);
        }

        CorruptedPortalSavedData.PortalRecord destination = data.linkedPortal(source);
        ServerLevel destinationLevel = null;
        if (destination != null) {
            destinationLevel = server.getLevel(destination.dimension());
            // A link to a missing dimension or a broken portal is dropped so a replacement is
            // chosen below.
            if (destinationLevel == null || !isPortalStillValid(destinationLevel, destination))
                {
                data.clearLink(source);
                destination = null;
                destinationLevel = null;
            }
        }

        if (destination == null) {
            // Unlinked travel only goes corrupted world to overworld, or overworld and bowels to
            // corrupted world, so a link is the only route back to the bowels.
            ResourceKey<Level> destinationKey = unlinkedDestinationFor(source.dimension());
            if (destinationKey == null) {
                return false;
            }
            destinationLevel = server.getLevel(destinationKey);
            if (destinationLevel == null) {
                return false;
            }
            destination = findOrCreateDestination(data, destinationLevel, source, destinationKey);
            if (destination == null) {
                return false;
            }
            data.link(source, destination);
        }

        final ServerLevel finalDestinationLevel = destinationLevel;
        // The arrival point is worked out before the dimension change, from the entity's entry
        // position relative to the source portal.
        final Vec3 arrival = portalExitPosition(entity, entrance, source, destination);
        // Cooldown is set before leaving, so tickContact sees it at the destination portal and the
        // entity is not sent straight back.
        entity.setPortalCooldown();
        int cooldownTicks = entity.getPortalCooldown();

        Entity teleported = entity.changeDimension(finalDestinationLevel, new ITeleporter() {
            @Override
            public Entity placeEntity(Entity moved, ServerLevel currentWorld, ServerLevel destWorld,
                    float yaw, Function<Boolean, Entity> repositionEntity) {
                // Passing false skips the default portal placement, and the entity is then put
                // exactly at the computed arrival with no momentum or fall damage.
                Entity placed = repositionEntity.apply(false);
                placed.moveTo(arrival.x, arrival.y, arrival.z, yaw, placed.getXRot());
                placed.setDeltaMovement(Vec3.ZERO);
                placed.fallDistance = 0.0F;
                return placed;
            }
        });

        // Players also get an explicit position sync and have the portal overlay suppressed for
        // the same number of ticks as the cooldown.
        if (teleported instanceof ServerPlayer player) {
            player.connection.teleport(arrival.x, arrival.y, arrival.z,
                    player.getYRot(), player.getXRot());
            ModNetworking.suppressCorruptedPortalOverlay(player, cooldownTicks);
        }
        return true;
    }

    public static void invalidatePortal(ServerLevel level, BlockPos portalPos, Direction.Axis axis) {
        CorruptedPortalSavedData data = CorruptedPortalSavedData.getOrCreate(level.getServer());
        // Looks up the record whose portal contains portalPos, not only its bottom-left cell, so
        // any broken portal block finds its record.
        CorruptedPortalSavedData.PortalRecord portal = data.findContaining(level.dimension(), portalPos, axis);
        data.remove(portal);
    }

    private static CorruptedPortalSavedData.PortalRecord findOrCreateDestination(CorruptedPortalSavedData data,
            ServerLevel destinationLevel, CorruptedPortalSavedData.PortalRecord source,
            ResourceKey<Level> destinationKey) {
        CorruptedPortalSavedData.PortalRecord destination;
        // Records are searched around the source's own coordinates, unscaled, in the destination
        // dimension. Each stale record is removed so the loop moves on to the next nearest one.
        while ((destination = data.findNearestUnlinked(destinationKey, source.lowerInterior(), source.axis(),
                SEARCH_RADIUS)) != null) {
            if (isPortalStillValid(destinationLevel, destination)) {
                return destination;
            }
            data.remove(destination);
        }

        // A new portal is placed near the ground surface above the source coordinates, and its
        // recorded bottom-left interior cell is the safe spot found there.
        BlockPos surfaceOrigin = getSurfaceAdjustedOrigin(destinationLevel, source.lowerInterior());
        BlockPos lowerInterior = findSafeDestination(destinationLevel, surfaceOrigin);
        if (!CorruptedPortalIgniter.createPortalAtInterior(destinationLevel, lowerInterior, source.axis())) {
            return null;
        }
        return data.register(destinationKey, lowerInterior, source.axis());
    }

    private static ResourceKey<Level> unlinkedDestinationFor(ResourceKey<Level> source) {
        if (source.equals(CORRUPTED_WORLD)) {
            return Level.OVERWORLD;
        }
        if (source.equals(Level.OVERWORLD) || source.location().equals(BOWELS)) {
            return CORRUPTED_WORLD;
        }
        return null;
    }

    /**
     * Keeps the entity at the same relative place across the opening. Each offset is mapped to a
     * 0..1 fraction of the space left once the entity's size is subtracted, and that fraction is
     * applied to the destination. Depth is fixed at the middle of the block.
     */
    private static Vec3 portalExitPosition(Entity entity, Vec3 entrance,
            CorruptedPortalSavedData.PortalRecord source, CorruptedPortalSavedData.PortalRecord destination) {
        EntityDimensions dimensions = entity.getDimensions(entity.getPose());
        BlockPos sourceLower = source.lowerInterior();
        double relativeWidth = relativePortalCoordinate(coordinate(entrance, source.axis()),
                coordinate(sourceLower, source.axis()), 2.0, dimensions.width);
        double relativeHeight = relativePortalCoordinate(entrance.y, sourceLower.getY(), 3.0, dimensions.height);

        BlockPos destinationLower = destination.lowerInterior();
        // For a 0.6-wide entity entering at x 100.9 of a portal whose lower cell is at x 100, the
        // fraction is (100.9 - 100.3) / 1.4 ≈ 0.43. That gives 0.3 + 1.4 * 0.43 = 0.9 blocks along
        // the destination width.
        double width = dimensions.width / 2.0 + (2.0 - dimensions.width) * relativeWidth;
        double height = (3.0 - dimensions.height) * relativeHeight;
        double perpendicular = 0.5;

        if (destination.axis() == Direction.Axis.X) {
            return new Vec3(destinationLower.getX() + width, destinationLower.getY() + height,
                    destinationLower.getZ() + perpendicular);
        }
        return new Vec3(destinationLower.getX() + perpendicular, destinationLower.getY() + height,
                destinationLower.getZ() + width);
    }

    /**
     * Returns the clamped fraction of usable space, or 0.5 to center the entity when it is as
     * large as or larger than the portal.
     */
    private static double relativePortalCoordinate(double position, double lowerCoordinate,
            double portalSize, double entitySize) {
        double usableSpace = portalSize - entitySize;
        if (usableSpace <= 0.0) {
            return 0.5;
        }
        // Measures from the lower edge plus half the entity's size. For a 1.8-tall entity with its
        // feet at the portal floor, (0 - 0.9) / 1.2 is negative and clamps to 0, so it arrives on
        // the destination floor.
        return Math.max(0.0, Math.min(1.0, (position - (lowerCoordinate + entitySize / 2.0)) / usableSpace));
    }

    private static double coordinate(Vec3 position, Direction.Axis axis) {
        return axis == Direction.Axis.X ? position.x : axis == Direction.Axis.Y ? position.y : position.z;
    }

    private static int coordinate(BlockPos position, Direction.Axis axis) {
        return axis == Direction.Axis.X ? position.getX() : axis == Direction.Axis.Y ? position.getY()
                : position.getZ();
    }

    /**
     * Identifies a portal by dimension id, packed bottom-left position and axis name; the transit
     * counter resets whenever this string changes.
     */
    private static String portalKey(ServerLevel level, BlockPos lowerInterior, Direction.Axis axis) {
        return level.dimension().location() + ":" + lowerInterior.asLong() + ":" + axis.getSerializedName();
    }

    private static void clearTransit(Entity entity) {
        entity.getPersistentData().remove(TRANSIT_KEY);
    }

    private record PortalContact(Entity entity, ServerLevel level, BlockPos touchedPos, Direction.Axis axis,
            int observedServerTick) {
    }

    private static boolean isPortalStillValid(ServerLevel level, CorruptedPortalSavedData.PortalRecord portal) {
        BlockPos lowerInterior = portal.lowerInterior();
        // Requests the chunk at FULL status with loading allowed, so a portal in an unloaded area
        // is checked against real blocks. A portal is valid only if its bottom-left cell holds a
        // portal block of the right axis inside a complete frame.
        level.getChunk(lowerInterior.getX() >> 4, lowerInterior.getZ() >> 4, ChunkStatus.FULL, true);
        BlockState state = level.getBlockState(lowerInterior);
        return state.is(ModBlocks.CORRUPTED_PORTAL.get())
                && state.getValue(CorruptedPortalBlock.AXIS) == portal.axis()
                && CorruptedPortalIgniter.isInValidPortal(level, lowerInterior, portal.axis());
    }

    private static BlockPos getSurfaceAdjustedOrigin(ServerLevel level, BlockPos origin) {
        level.getChunk(origin.getX() >> 4, origin.getZ() >> 4, ChunkStatus.FULL, true);
        return new BlockPos(origin.getX(),
                findGroundSurfaceY(level, origin.getX(), origin.getZ()),
                origin.getZ());
    }

    /**
     * Starts from the heightmap that ignores leaves, then scans at most 32 blocks down for grass
     * or tainted grass and returns the block above it. If neither is found, the heightmap height
     * is returned unchanged.
     */
    private static int findGroundSurfaceY(ServerLevel level, int x, int z) {
        int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int minY = Math.max(level.getMinBuildHeight(), height - 32);
        for (int y = height - 1; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            var state = level.getBlockState(pos);
            if (state.is(ModBlocks.TAINTED_GRASS_BLOCK.get()) || state.is(Blocks.GRASS_BLOCK)) {
                return y + 1;
            }
        }
        return height;
    }

    private static BlockPos findSafeDestination(ServerLevel level, BlockPos origin) {
        int minY = level.getMinBuildHeight() + 1;
        int maxY = level.getMaxBuildHeight() - 2;
        // Checks square rings of growing radius around the origin, up to 24, so closer spots win.
        // Radius 0 is the origin alone, and radius r adds its 8r perimeter cells.
        for (int radius = 0; radius <= 24; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Cells inside the ring were already checked at a smaller radius and are
                    // skipped.
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }

                    int x = origin.getX() + dx;
                    int z = origin.getZ() + dz;
                    // The height is clamped so that both the floor below and the headroom above
                    // stay inside the build limits.
                    int y = clamp(findGroundSurfaceY(level, x, z), minY, maxY);
                    BlockPos candidate = new BlockPos(x, y, z);
                    if (isSafeDestination(level, candidate)) {
                        return candidate;
                    }
                }
            }
        }

        // When no ring cell passes, the origin itself is made usable by forcing a floor and two
        // blocks of air.
        BlockPos fallback = new BlockPos(origin.getX(), clamp(origin.getY(), minY, maxY), origin.getZ());
        prepareSafeDestination(level, fallback);
        return fallback;
    }

    /**
     * Safe means a floor whose top face is sturdy plus two collision-free blocks for an entity's
     * feet and head.
     */
    private static boolean isSafeDestination(ServerLevel level, BlockPos pos) {
        BlockPos floor = pos.below();
        return level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    }

    private static void prepareSafeDestination(ServerLevel level, BlockPos pos) {
        BlockPos floor = pos.below();
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
            level.setBlock(floor, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
