// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }
    public void m_24960_(Entity target, float yMax, float xMax) { m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), yMax, xMax); }
    /**
     * Only records the spot; unlike the game, no tick here turns the head.
     */
    public void m_24950_(double x, double y, double z, float yMax, float xMax) { f_24941_ = x; f_24942_ = y; f_24943_ = z; f_24938_ = yMax; f_24939_ = xMax; f_186068_ = 2; }
}
