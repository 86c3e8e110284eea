// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, a -> supplier.m_22251_(a) ? new AttributeInstance(a, supplier.m_22245_(a)) : null);
    }
    /**
     * A missing attribute gives its default here; the game throws instead.
     */
    public double m_22181_(Attribute attribute) { AttributeInstance i = m_22146_(attribute); return i == null ? attribute.m_22082_() : i.m_22135_(); }
}
