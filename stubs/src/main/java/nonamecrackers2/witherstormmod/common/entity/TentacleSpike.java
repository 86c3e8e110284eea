// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TentacleSpike extends Entity {
    public TentacleSpike(EntityType<? extends TentacleSpike> type, Level level) {
        super(type, level);
    }
}
