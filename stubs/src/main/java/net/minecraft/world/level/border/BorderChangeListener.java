// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.border;

public interface BorderChangeListener {
    void m_6312_(WorldBorder border, double size);
    void m_6689_(WorldBorder border, double x, double z);

    class DelegateBorderChangeListener implements BorderChangeListener {
        private final WorldBorder target;
        public DelegateBorderChangeListener(WorldBorder target) { this.target = target; }
        @Override public void m_6312_(WorldBorder border, double size) { target.m_61917_(size); }
        @Override public void m_6689_(WorldBorder border, double x, double z) { target.m_61949_(x, z); }
    }
}
