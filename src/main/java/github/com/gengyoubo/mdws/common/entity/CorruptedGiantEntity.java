/*
 * Adds a corrupted giant type that only passes its entity type and level to the Wither Storm mod's
 * sickened zombie and overrides nothing.
 */
package github.com.gengyoubo.mdws.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.SickenedZombie;

public class CorruptedGiantEntity extends SickenedZombie {
    public CorruptedGiantEntity(EntityType<? extends SickenedZombie> entityType, Level level) {
        super(entityType, level);
    }
}
