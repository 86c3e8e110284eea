// Stand-in for Identity: only what the mod uses.
package draylar.identity.api.variant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class IdentityType<T extends LivingEntity> {
    private final EntityType<T> type;

    public IdentityType(EntityType<T> type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IdentityType<?> identity && identity.type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
