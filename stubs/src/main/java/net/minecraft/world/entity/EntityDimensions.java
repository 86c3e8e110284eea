// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_, f_20378_, width, height;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) { this.f_20377_ = this.width = width; this.f_20378_ = this.height = height; this.f_20379_ = fixed; }
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
    public EntityDimensions m_20388_(float factor) { return m_20390_(factor, factor); }
    public EntityDimensions scale(float factor) { return m_20388_(factor); }
    public EntityDimensions m_20390_(float w, float h) { return f_20379_ || (w == 1.0F && h == 1.0F) ? this : m_20395_(width * w, height * h); }
    @Override public String toString() { return "EntityDimensions w=" + width + ", h=" + height + ", fixed=" + f_20379_; }
}
