/*
 * Stores and reads a permanent wither-sickness immunity flag in an entity's persistent data. For
 * players the flag sits under the PlayerPersisted sub-tag, and for other living entities it sits
 * at the root. The reader and the writer must agree on that location.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class WitherSicknessProtection {
    private static final String PERMANENT_IMMUNITY_KEY = "MdwsPermanentWitherSicknessImmunity";

    private WitherSicknessProtection() {
    }

    public static boolean hasPermanentImmunity(Entity entity) {
        // Any entity that is not a LivingEntity reports false without its data being read.
        if (!(entity instanceof LivingEntity)) return false;
        CompoundTag root = entity.getPersistentData();
        if (entity instanceof Player) {
            return root.m_128469_("PlayerPersisted")
                    .m_128471_(PERMANENT_IMMUNITY_KEY);
        }
        return root.m_128471_(PERMANENT_IMMUNITY_KEY);
    }

    public static void grantPermanentImmunity(LivingEntity entity) {
        CompoundTag root = entity.getPersistentData();
        if (entity instanceof Player) {
            // Players keep the flag in the persisted sub-tag so it survives respawn
            CompoundTag persisted = root.m_128469_("PlayerPersisted");
            persisted.m_128379_(PERMANENT_IMMUNITY_KEY, true);
            // Writing the sub-tag back under its key keeps the flag attached to root, whether or
            // not the sub-tag already existed.
            root.m_128365_("PlayerPersisted", persisted);
        } else {
            root.m_128379_(PERMANENT_IMMUNITY_KEY, true);
        }
    }
}
