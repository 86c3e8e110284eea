// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends net.minecraft.world.entity.Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        double a = level.f_46441_.m_188500_() * Math.PI * 2;
        m_20334_(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
        this.owner = owner;
    }
    public void m_32085_(int fuse) { this.fuse = fuse; }
    public LivingEntity m_19749_() { return owner; }
    /**
     * Only counts down; Minecraft's tick also adds 0.04 of gravity, moves the entity and scales
     * its speed by 0.98.
     */
    @Override public void tick() { super.tick(); if (--fuse <= 0) { m_146870_(); if (!m_9236_().f_46443_) m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F, net.minecraft.world.level.Level.ExplosionInteraction.TNT); } }
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { tag.m_128376_("Fuse", (short) fuse); }
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { fuse = tag.m_128448_("Fuse"); }
}
