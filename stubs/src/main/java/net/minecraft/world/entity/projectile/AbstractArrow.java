// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    @Override public void tick() {
        super.tick();
        net.minecraft.world.phys.Vec3 v = m_20184_();
        // No drag is applied here, unlike Minecraft's 0.99 per tick.
        if (!m_20068_()) m_20334_(v.f_82479_, v.f_82480_ - (double) 0.05F, v.f_82481_);
    }
    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
}
