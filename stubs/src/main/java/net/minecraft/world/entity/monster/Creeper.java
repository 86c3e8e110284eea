// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private boolean powered, ignited;
    private int swell, maxSwell = 30, explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32318_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }
    public boolean m_7090_() { return powered; }
    public void m_32312_() { ignited = true; }
    /**
     * Only powers it; Minecraft also sets it alight and deals lightning damage.
     */
    public void m_8038_(ServerLevel level, LightningBolt bolt) { powered = true; }
    protected void m_32315_() { explodeCreeper(); }
    private void explodeCreeper() {
        if (m_9236_().f_46443_) return;
        float f = powered ? 2.0F : 1.0F;
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), explosionRadius * f, Level.ExplosionInteraction.MOB);
        m_146870_();
    }
    /** Targets players and retaliates. */
    @Override protected void m_8099_() {
        // Minecraft also registers swell, attack and movement goals.
        f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.player.Player.class, true));
        f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
    }
    /** Swells while ignited or while its target is within 3 blocks (shrinks otherwise) and explodes when the fuse of 30 ticks is full. */
    @Override public void tick() {
        super.tick();
        if (m_9236_().f_46443_ || !m_6084_()) return;
        // Minecraft swells until the target passes 7 blocks or leaves sight; this stub shrinks
        // past 3.
        if (ignited || m_5448_() != null && m_20280_(m_5448_()) < 9.0) { if (++swell >= maxSwell) { swell = maxSwell; m_32315_(); } }
        else if (swell > 0) swell--;
    }
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.addAdditionalSaveData(tag); if (powered) tag.m_128379_("powered", true); tag.m_128379_("ignited", ignited); }
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.readAdditionalSaveData(tag); powered = tag.m_128471_("powered"); ignited = tag.m_128471_("ignited"); }
}
