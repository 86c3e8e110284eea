// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;

public class TrackingEmitter extends Particle {
    private final Entity f_108387_;
    private final ParticleOptions f_108389_;

    public TrackingEmitter(ClientLevel level, Entity entity, ParticleOptions particle) {
        super(level, entity.getX(), entity.getY(), entity.getZ());
        this.f_108387_ = entity;
        this.f_108389_ = particle;
        this.f_107225_ = 3;
    }

    @Override
    public void m_5989_() {
        tick();
    }

    public void tick() {
        for (int i = 0; i < 16; ++i) {
            double dx = f_107223_.m_188501_() * 2.0F - 1.0F;
            double dy = f_107223_.m_188501_() * 2.0F - 1.0F;
            double dz = f_107223_.m_188501_() * 2.0F - 1.0F;
            if (dx * dx + dy * dy + dz * dz <= 1.0D) {
                // Offsets are a quarter of the random vector from the entity's position; Minecraft
                // scales them by entity width and centres at half height.
                f_107208_.addParticle(f_108389_, false, f_108387_.getX() + dx / 4.0D, f_108387_.getY() + dy / 4.0D, f_108387_.getZ() + dz / 4.0D, dx, dy + 0.2D, dz);
            }
        }
        if (++f_107224_ >= f_107225_) m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107432_;
    }
}
