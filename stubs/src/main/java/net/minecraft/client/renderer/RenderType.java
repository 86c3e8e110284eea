// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType TRANSLUCENT_MOVING_BLOCK = new RenderType("translucent_moving_block");
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    public static RenderType m_110463_() {
        return CUTOUT;
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    public static RenderType m_110493_() {
        return TRANSLUCENT_MOVING_BLOCK;
    }

    /**
     * These texture methods each build a new object, and RenderType has no equals, so one texture
     * gives unequal results; Minecraft caches one per texture.
     */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull:" + texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent:" + texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes:" + texture);
    }

    @Override
    public String toString() {
        return name;
    }
}
