/*
 * Keeps a permanent immunity flag in an entity's persistent data; a player's flag goes in a
 * sub-tag, and any entity never granted the flag reads as false.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ChronicWitherProtection {
    private static final String PERMANENT_IMMUNITY_KEY = "MdwsPermanentChronicWitherImmunity";

    private ChronicWitherProtection() {}

    public static boolean hasPermanentImmunity(Entity entity) {
        return persistentData(entity).m_128471_(PERMANENT_IMMUNITY_KEY);
    }

    public static void grantPermanentImmunity(Entity entity) {
        persistentData(entity).m_128379_(PERMANENT_IMMUNITY_KEY, true);
    }

    // Players keep the flag in the sub-tag that survives death
    private static CompoundTag persistentData(Entity entity) {
        CompoundTag root = entity.getPersistentData();
        if (entity instanceof Player) {
            CompoundTag persisted = root.m_128469_("PlayerPersisted");
            // Getting a missing compound returns a new empty tag that is not attached to the root,
            // so putting it back makes a later write stick.
            root.m_128365_("PlayerPersisted", persisted);
            return persisted;
        }
        return root;
    }
}
