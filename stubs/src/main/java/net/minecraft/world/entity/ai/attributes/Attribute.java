// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    public double m_6740_(double value) { return value; }
    public String m_22087_() { return descriptionId; }
    @Override public String toString() { return descriptionId; }
}
