// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Keeps the mob's target (or the one this goal chose) while it lives and stays within the follow range; stopping clears the target. No line-of-sight check. */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) { this.f_26135_ = mob; this.f_26136_ = mustSee; m_7021_(EnumSet.of(Flag.TARGET)); }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    /** Players in creative or spectator mode are never targets. */
    protected boolean canTarget(LivingEntity target) {
        return target != null && target != f_26135_ && target.m_6084_() && !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : f_26137_;
        if (!canTarget(target) || f_26135_.m_20280_(target) > m_7623_() * m_7623_()) return false;
        f_26135_.m_6710_(target);
        return f_26135_.m_5448_() == target;
    }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
}
