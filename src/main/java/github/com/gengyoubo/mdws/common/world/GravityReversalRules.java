/*
 * Decides which entities gravity reversal applies to and writes the resulting flag into entities
 * that implement GravityReversalHolder.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.entity.PartEntity;

import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;
import nonamecrackers2.witherstormmod.common.entity.TentacleSpike;

public final class GravityReversalRules {
    private GravityReversalRules() {
    }

    /**
     * Living, item and experience entities, projectiles, primed TNT and falling blocks qualify.
     * Tentacles, tentacle spikes and multipart pieces are excluded even when they also match a
     * qualifying type.
     */
    public static boolean affects(Entity entity) {
        boolean hasGravityStrategy = entity instanceof LivingEntity ||
                entity instanceof ItemEntity ||
                entity instanceof ExperienceOrb ||
                entity instanceof Projectile ||
                entity instanceof PrimedTnt ||
                entity instanceof FallingBlockEntity;
        return hasGravityStrategy && !(entity instanceof TentacleEntity) && !(entity instanceof TentacleSpike) && !(entity instanceof PartEntity);
    }

    public static void sync(Entity entity, boolean reversed) {
        if (!(entity instanceof GravityReversalHolder holder)) {
            return;
        }

        // The stored flag becomes true only when reversal is requested, the entity's m_20068_() is
        // false and affects allows it. A reversed=true request for an excluded tentacle therefore
        // stores false, and the setter is called only when the value changes.
        boolean target = reversed && !entity.m_20068_() && affects(entity);
        if (holder.mdws$isGravityReversed() == target) {
            return;
        }

        holder.mdws$setGravityReversed(target);
    }
}
