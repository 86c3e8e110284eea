// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

public class FlamingWitherSkullEntity extends WitherSkull {
    public FlamingWitherSkullEntity(EntityType<? extends FlamingWitherSkullEntity> type, Level level) {
        super(type, level);
    }

    public FlamingWitherSkullEntity(Level level, LivingEntity owner, double xPower, double yPower, double zPower) {
        this(WitherStormModEntityTypes.FLAMING_WITHER_SKULL.get(), level);
        m_5602_(owner);
        m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        double length = Math.sqrt(xPower * xPower + yPower * yPower + zPower * zPower);
        if (length != 0.0) {
            f_36813_ = xPower / length * 0.1;
            f_36814_ = yPower / length * 0.1;
            f_36815_ = zPower / length * 0.1;
        }
    }

    /**
     * Plain flight on the server: each tick the skull moves by its motion and hits the first living entity (not its owner)
     * whose box that segment crosses, then gains its power as acceleration. A hit removes it. Blocks don't stop it.
     */
    @Override
    public void tick() {
        super.tick();
        if (m_9236_().f_46443_ || m_213877_()) return;
        Vec3 from = m_20182_(), motion = m_20184_(), to = from.m_82549_(motion);
        if (motion.m_82556_() > 0) {
            EntityHitResult hit = ProjectileUtil.m_150175_(m_9236_(), this, from, to, m_20191_().m_82369_(motion).m_82400_(1.0),
                    e -> e instanceof LivingEntity living && living.m_6084_() && !e.m_5833_() && e != m_19749_(), 0.0F);
            if (hit != null) {
                onHitEntity(hit);
                m_146870_();
                return;
            }
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!m_9236_().f_46443_ && result.m_82443_() != m_19749_()) result.m_82443_().m_20254_(5);
    }
}
