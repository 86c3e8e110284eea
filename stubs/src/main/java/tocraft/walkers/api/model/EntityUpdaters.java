// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.api.model;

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

    /** Runs the updater registered for the shape's type, as Woodwalkers does for a player's shape each tick. */
    @SuppressWarnings("unchecked")
    public static <T extends LivingEntity> void update(Player player, T shape) {
        EntityUpdater<T> updater = (EntityUpdater<T>) UPDATERS.get(shape.m_6095_());
        if (updater != null) updater.update(player, shape);
    }

    @FunctionalInterface
    public interface EntityUpdater<T extends LivingEntity> {
        void update(Player player, T entity);
    }
}
