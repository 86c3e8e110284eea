// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) { this.base = base; this.effective = base.ordinal(); }
}
