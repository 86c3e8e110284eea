// Stand-in for Identity: only what the mod uses.
package draylar.identity.api.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class EntityUpdaters {
    private static final Map<EntityType<?>, EntityUpdater<?>> UPDATERS = new HashMap<>();

    public static <T extends LivingEntity> void register(EntityType<T> type, EntityUpdater<T> updater) {
        UPDATERS.put(type, updater);
    }

    /** Runs the updater registered for the identity's type, as Identity does for a player's identity each tick. */
    @SuppressWarnings("unchecked")
    public static <T extends LivingEntity> void update(Player player, T identity) {
        EntityUpdater<T> updater = (EntityUpdater<T>) UPDATERS.get(identity.m_6095_());
        if (updater != null) updater.update(player, identity);
    }

    @FunctionalInterface
    public interface EntityUpdater<T extends LivingEntity> {
        void update(Player player, T entity);
    }
}
