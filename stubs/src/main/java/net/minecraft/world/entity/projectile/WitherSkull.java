// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) { super(type, level); }
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.f_20498_, shooter, dx, dy, dz, level); }
    public void m_37629_(boolean dangerous) { this.dangerous = dangerous; }
    /** A hit hurts what it meets: 8 from its living owner, else 5 as magic. */
    @Override protected void onHitEntity(net.minecraft.world.phys.EntityHitResult hit) {
        super.onHitEntity(hit);
        if (m_9236_().f_46443_) return;
        // Unlike Minecraft, this stub gives the struck target no Wither effect and does not heal
        // the owner when the target dies; it deals only the damage.
        if (m_19749_() instanceof LivingEntity owner) hit.m_82443_().m_6469_(m_269291_().m_269079_(net.minecraft.world.damagesource.DamageTypes.WITHER_SKULL, this, owner), 8.0F);
        else hit.m_82443_().m_6469_(m_269291_().m_269425_(), 5.0F);
    }
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128379_("dangerous", dangerous); }
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.readAdditionalSaveData(tag); dangerous = tag.m_128471_("dangerous"); }
}
