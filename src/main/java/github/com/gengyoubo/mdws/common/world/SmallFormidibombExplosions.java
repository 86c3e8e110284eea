/*
 * Runs a FormidibombEntity explosion while a per-thread flag is set, so code reached during that
 * call on the same thread can ask isActive and treat the blast as a small formidibomb one. The
 * finally block clears the flag even when the explosion throws.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;

public final class SmallFormidibombExplosions {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    private SmallFormidibombExplosions() {
    }

    public static boolean isActive() {
        return ACTIVE.get();
    }

    public static void markActive(boolean active) {
        if (active) {
            ACTIVE.set(true);
            return;
        }
        // Removing rather than setting false lets the initial false value apply again and drops
        // the thread's entry.
        ACTIVE.remove();
    }

    public static void explode(Level level, Entity source, int radius, int dropMultiplier, double x, double y, double z) {
        markActive(true);
        try {
            FormidibombEntity.explode(level, source, radius, dropMultiplier, x, y, z);
        } finally {
            markActive(false);
        }
    }
}
