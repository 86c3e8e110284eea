// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.Map;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart(Map.of());
    }
}
