// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Retaliates: when the mob was hurt by a living entity since the last time, that entity becomes its target. */
public class HurtByTargetGoal extends TargetGoal {
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob) { super(mob, true); }
    @Override public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        return f_26135_.m_21213_() != timestamp && canTarget(attacker);
    }
    @Override public void m_8056_() { timestamp = f_26135_.m_21213_(); f_26137_ = f_26135_.m_21188_(); f_26135_.m_6710_(f_26137_); }
}
