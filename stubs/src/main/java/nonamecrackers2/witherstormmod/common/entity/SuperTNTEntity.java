// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class SuperTNTEntity extends PrimedTnt {
    public SuperTNTEntity(EntityType<? extends SuperTNTEntity> type, Level level) {
        super(type, level);
    }

    public SuperTNTEntity(Level level, double x, double y, double z, LivingEntity owner) {
        super(level, x, y, z, owner);
    }
}
