// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core.particles;

/**
 * Unlike the game's constants, none of these is registered or given an id.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(false);
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false) {};
    public static final SimpleParticleType f_123798_ = new SimpleParticleType(true);
    public static final SimpleParticleType f_123799_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123815_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_235902_ = new SimpleParticleType(false);
    public static final SimpleParticleType ENTITY_EFFECT = new SimpleParticleType(false);
    public static final SimpleParticleType POOF = new SimpleParticleType(false);

    private ParticleTypes() {}
}
