// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.border;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final List<BorderChangeListener> listeners = new ArrayList<>();
    private double centerX, centerZ, size = 5.9999968E7D;

    public void m_61929_(BorderChangeListener listener) { listeners.add(listener); }
    public double m_6347_() { return centerX; }
    public double m_6345_() { return centerZ; }
    public double m_61959_() { return size; }
    public void m_61949_(double x, double z) {
        centerX = x; centerZ = z;
        for (BorderChangeListener l : List.copyOf(listeners)) l.m_6689_(this, x, z);
    }
    public void m_61917_(double size) {
        this.size = size;
        for (BorderChangeListener l : List.copyOf(listeners)) l.m_6312_(this, size);
    }
    /**
     * These edges are not clamped to the absolute maximum size as Minecraft's are.
     */
    public double m_61955_() { return centerX - size / 2; }
    public double m_61956_() { return centerZ - size / 2; }
    public double m_61957_() { return centerX + size / 2; }
    public double m_61958_() { return centerZ + size / 2; }
    public BlockPos m_187569_(double x, double y, double z) {
        return BlockPos.m_274561_(Math.max(m_61955_(), Math.min(m_61957_() - 1.0E-5, x)), y, Math.max(m_61956_(), Math.min(m_61958_() - 1.0E-5, z)));
    }
}
