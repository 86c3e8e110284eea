/*
 * Sorts entities by their registered entity-type id. An mdws type whose path starts with
 * corrupted_ counts as corrupted, and so does a witherstormmod type that starts with sickened_ or
 * is exactly tainted_slime. Two entities are allies only when both are corrupted. In damage
 * checks, a projectile with an owner is judged by that owner.
 */
package github.com.gengyoubo.mdws.common.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.registries.ForgeRegistries;

public final class CorruptedEntity {
    private static final String NAMESPACE = "mdws";
    private static final String PREFIX = "corrupted_";
    private static final String CWSM_NAMESPACE = "witherstormmod";
    private static final String SICKENED_PREFIX = "sickened_";
    private static final String TAINTED_SLIME = "tainted_slime";

    private CorruptedEntity() {}

    public static boolean isCorrupted(Entity entity) {
        if (entity == null) {
            return false;
        }

        // A null entity or an entity type with no registry key gives false instead of throwing.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) {
            return false;
        }

        return isMdwsCorrupted(id) || isCwsmCorrupted(id);
    }

    public static boolean isMdwsCorrupted(Entity entity) {
        if (entity == null) {
            return false;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && isMdwsCorrupted(id);
    }

    public static boolean isMdwsEntity(Entity entity) {
        if (entity == null) {
            return false;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && NAMESPACE.equals(id.m_135827_());
    }

    public static boolean isCwsmEntity(Entity entity) {
        if (entity == null) {
            return false;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && CWSM_NAMESPACE.equals(id.m_135827_());
    }

    private static boolean isMdwsCorrupted(ResourceLocation id) {
        // Only the path prefix is checked, so mdws:corrupted_sheep matches but
        // mdws:sheep_corrupted does not.
        return NAMESPACE.equals(id.m_135827_()) && id.m_135815_().startsWith(PREFIX);
    }

    private static boolean isCwsmCorrupted(ResourceLocation id) {
        // witherstormmod:sickened_zombie and witherstormmod:tainted_slime match; an id from any
        // other namespace never does.
        return CWSM_NAMESPACE.equals(id.m_135827_())
                && (id.m_135815_().startsWith(SICKENED_PREFIX) || TAINTED_SLIME.equals(id.m_135815_()));
    }

    public static boolean areAllied(Entity first, Entity second) {
        // A null on either side makes this false, because isCorrupted rejects null.
        return isCorrupted(first) && isCorrupted(second);
    }

    public static boolean isCorruptedDamage(DamageSource source, Entity victim) {
        Entity attacker = source.m_7639_();
        // A projectile with an owner is replaced by that owner, so a shot from one corrupted mob
        // that hits another counts as allied. A projectile with no owner is checked as itself.
        if (attacker instanceof Projectile projectile && projectile.m_19749_() != null) {
            attacker = projectile.m_19749_();
        }
        return areAllied(attacker, victim);
    }
}
