// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world;

@FunctionalInterface
public interface ContainerListener {
    void m_5757_(Container container);
}
