// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Removes the non-air blocks within the radius whose resistance the power beats and hurts the living entities within twice the radius, more the closer (after ExplosionEvent.Detonate). */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire; this.interaction = interaction;
    }

    public Vec3 getPosition() { return new Vec3(x, y, z); }
    /** The living entity behind the explosion: the source itself, or the owner of a primed TNT or projectile. */
    @Nullable public LivingEntity m_252906_() {
        if (source instanceof LivingEntity living) return living;
        if (source instanceof net.minecraft.world.entity.item.PrimedTnt tnt) return tnt.m_19749_();
        if (source instanceof net.minecraft.world.entity.projectile.Projectile p && p.m_19749_() instanceof LivingEntity owner) return owner;
        return null;
    }

    /**
     * Unlike Minecraft's ray-cast explosion, every block in the sphere whose resistance is under
     * twice the radius goes, with no drops, and the fire flag is ignored. Damage ignores cover, no
     * knockback is applied, and BLOCK, MOB and TNT interactions act alike.
     */
    void apply() {
        int r = interaction == Level.ExplosionInteraction.NONE ? -1 : (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274446_(getPosition());
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            BlockPos p = c.m_7918_(dx, dy, dz);
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_() && s.m_60734_().m_7325_() < radius * 2.0F && s.m_60800_(level, p) >= 0.0F) toBlow.add(p);
        }
        double d = radius * 2.0;
        List<Entity> entities = level.m_6249_(source, new net.minecraft.world.phys.AABB(x - d, y - d, z - d, x + d, y + d, z + d), e -> true);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ExplosionEvent.Detonate(level, this, toBlow, entities));
        for (BlockPos p : toBlow) {
            BlockState s = level.m_8055_(p);
            level.m_7731_(p, s.m_60819_().m_76188_(), 3);
            s.m_60734_().m_7592_(level, p, this);
        }
        for (Entity e : entities) {
            double closeness = 1.0 - Math.sqrt(e.m_20238_(getPosition())) / d;
            if (e instanceof LivingEntity living && closeness > 0) living.m_6469_(level.m_269111_().explosion(source, m_252906_()), (float) (1 + 7 * radius * closeness));
        }
    }
}
