// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

public class DerivedLevelData implements ServerLevelData {
    private final WorldData worldData;
    private final ServerLevelData wrapped;

    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) { this.worldData = worldData; this.wrapped = wrapped; }

    /**
     * Forwards only the name, unlike Minecraft's, which forwards every getter.
     */
    @Override public String m_5462_() { return wrapped.m_5462_(); }
    public WorldData worldData() { return worldData; }
}
