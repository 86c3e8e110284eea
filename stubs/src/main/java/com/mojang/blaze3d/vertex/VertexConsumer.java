// Stand-in for Minecraft 1.20.1: only what the mod uses.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer NONE = (r, g, b, a) -> VertexConsumer.NONE;

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    // The same method under the name mixin strings use (CommandBlockRendererMixin redirects it).
    default VertexConsumer color(int red, int green, int blue, int alpha) {
        return m_6122_(red, green, blue, alpha);
    }
}
