// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;
import nonamecrackers2.witherstormmod.mixin.IMixinModelPart;

public class ModelPart implements IMixinModelPart {
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    @Override
    public Map<String, ModelPart> getChildren() {
        return children;
    }

    public void m_104299_(PoseStack poseStack) {
    }

    /**
     * Draws nothing, not even the children; translating above leaves the pose unchanged too,
     * unlike Minecraft.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
