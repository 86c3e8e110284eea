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

    @FunctionalInterface
    public interface EntityUpdater<T extends LivingEntity> {
        void update(Player player, T entity);
    }
}
