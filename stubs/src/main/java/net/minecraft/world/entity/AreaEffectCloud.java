// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Only expiry and the radius change after waitTime run here; unlike vanilla, the cloud never
 * applies its effects to nearby entities.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F, radiusPerTick, radiusOnUse;
    private int duration = 600, waitTime = 20, durationOnUse;
    private LivingEntity owner;
    private net.minecraft.core.particles.ParticleOptions particle;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); m_20242_(true); }
    public AreaEffectCloud(Level level, double x, double y, double z) { this(EntityType.f_20476_, level); m_6034_(x, y, z); }
    public void m_19718_(LivingEntity owner) { this.owner = owner; }
    public LivingEntity m_19749_() { return owner; }
    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19734_(int duration) { this.duration = duration; }
    public void m_19738_(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    public void m_19740_(int waitTime) { this.waitTime = waitTime; }
    public void m_19724_(net.minecraft.core.particles.ParticleOptions particle) { this.particle = particle; }
    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }
    @Override public void tick() {
        super.tick();
        if (f_19797_ >= waitTime + duration) { m_146870_(); return; }
        if (f_19797_ >= waitTime) { radius += radiusPerTick; if (radius < 0.5F) m_146870_(); }
    }
}
