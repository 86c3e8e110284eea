// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.api.variant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ShapeType<T extends LivingEntity> {
    private final EntityType<T> type;

    private ShapeType(EntityType<T> type) {
        this.type = type;
    }

    public static <T extends LivingEntity> ShapeType<T> from(EntityType<T> type) {
        return type == null ? null : new ShapeType<>(type);
    }
}
