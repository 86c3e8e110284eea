// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class AbstractWitherStormModel<T extends WitherStormEntity> extends EntityModel<T> {
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * In this stub the render body is empty, so render draws nothing, unlike the mod, which draws
     * the storm's body.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }

    public void render(T entity, PoseStack poseStack, MultiBufferSource buffer, RenderType headRenderType, RenderType eyeRenderType, RenderType moanRenderType, RenderType outlineRenderType, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        m_7695_(poseStack, buffer.m_6299_(headRenderType), packedLight, packedOverlay, red, green, blue, alpha);
    }
}
