/*
 * Stores, for each player, the UUID of one Wither Storm that a Y debug display should follow, and
 * finds the nearest pet storm a player owns. The target map is static and concurrent, keyed by
 * player UUID, so each player tracks at most one storm and an entry lasts until it is disabled.
 * Callers enable with a player and a storm, test each storm with shouldShowYDebug, and clear by
 * player UUID.
 */
package github.com.gengyoubo.mdws.common.entity;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class PetWitherStormDebug {
    /**
     * Maps player UUID to storm UUID; enabling again for the same player replaces the earlier
     * target.
     */
    private static final Map<UUID, UUID> Y_DEBUG_TARGETS = new ConcurrentHashMap<>();

    private PetWitherStormDebug() {
    }

    public static Optional<UUID> getYDebugTarget(ServerPlayer player) {
        return Optional.ofNullable(Y_DEBUG_TARGETS.get(player.m_20148_()));
    }

    public static void enableYDebug(ServerPlayer player, WitherStormEntity storm) {
        Y_DEBUG_TARGETS.put(player.m_20148_(), storm.m_20148_());
    }

    public static void disableYDebug(UUID playerUuid) {
        Y_DEBUG_TARGETS.remove(playerUuid);
    }

    public static boolean shouldShowYDebug(ServerPlayer player, WitherStormEntity storm) {
        // The comparison starts from the storm's UUID, so a player with no entry gives false
        // rather than a null dereference.
        return storm.m_20148_().equals(Y_DEBUG_TARGETS.get(player.m_20148_()));
    }

    public static Optional<WitherStormEntity> findNearestOwnedPet(ServerPlayer player) {
        // When the player is not in a server level, nothing is searched and the result is empty.
        if (player.m_9236_() instanceof ServerLevel level) {
            WitherStormEntity nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            // Scans every entity the player's current level returns.
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof WitherStormEntity storm
                        && PetWitherStorms.isPet(storm)
                        && player.m_20148_().equals(((PetWitherStormHolder) storm).mdws$getPetOwner())) {
                    // Squared distance is enough to rank by nearness; on a tie, the first storm
                    // found is kept.
                    double distance = player.m_20280_(storm);
                    if (distance < nearestDistance) {
                        nearest = storm;
                        nearestDistance = distance;
                    }
                }
            }
            return Optional.ofNullable(nearest);
        }
        return Optional.empty();
    }

}
