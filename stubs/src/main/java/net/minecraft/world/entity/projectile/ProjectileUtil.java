// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        Level level = shooter.m_9236_();
        double best = maxDistSqr;
        Entity found = null;
        Vec3 at = null;
        // Unlike Minecraft, this stub makes no special case for an entity that shares the
        // shooter's root vehicle, so each candidate is judged by its box and distance only.
        for (Entity e : level.m_6249_(shooter, box, filter)) {
            AABB bb = e.m_20191_().m_82400_(e.m_6143_());
            java.util.Optional<Vec3> hit = bb.m_82371_(from, to);
            if (bb.m_82390_(from)) { if (best >= 0) { found = e; at = hit.orElse(from); best = 0; } }
            else if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < best || best == 0 && found == null) { found = e; at = hit.get(); best = d; }
            }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }
    public static EntityHitResult m_150175_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float inflate) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity e : level.m_6249_(shooter, box, filter)) {
            java.util.Optional<Vec3> hit = e.m_20191_().m_82400_(inflate).m_82371_(from, to);
            if (hit.isPresent()) { double d = from.m_82557_(hit.get()); if (d < best) { found = e; at = hit.get(); best = d; } }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }
}
