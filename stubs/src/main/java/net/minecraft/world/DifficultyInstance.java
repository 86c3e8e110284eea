// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) { this.base = base; this.effective = base.ordinal(); }
    public Difficulty m_19048_() { return base; }
    public float m_19056_() { return effective; }
}
