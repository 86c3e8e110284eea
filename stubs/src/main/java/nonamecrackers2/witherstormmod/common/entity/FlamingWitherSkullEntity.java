// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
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

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!m_9236_().f_46443_ && result.m_82443_() != m_19749_()) result.m_82443_().m_20254_(5);
    }
}
