/*
 * Draws an item as the Wither Storm head model in two passes over the same geometry: first with
 * the head texture and the light and overlay values the caller passes, then with the emissive
 * texture and constant light and overlay values. The model is built on first use from its baked
 * layer and kept for later calls. All transforms sit between a push and a pop of the pose stack,
 * so the caller's pose comes back unchanged.
 */
package github.com.gengyoubo.mdws.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.client.init.WitherStormModRenderers;
import nonamecrackers2.witherstormmod.client.renderer.entity.WitherStormHeadRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.model.WitherStormHeadModel;

public class WitherStormSkullItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Stays null until the first render; getModel fills it.
     */
    private WitherStormHeadModel model;

    public WitherStormSkullItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Only the head display context pushes the model further along z (1.18 instead of 0.5);
        // every other context uses 0.5.
        float zOffset = context == ItemDisplayContext.HEAD ? 1.18F : 0.5F;
        poseStack.m_252880_(0.5F, 0.55F, zOffset);
        // The 180-degree rotation and the negative x and y scale factors below together set the
        // head's facing; the magnitude 0.525 shrinks it evenly on all three axes.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_85841_(-0.525F, -0.525F, 0.525F);
        WitherStormHeadModel headModel = this.getModel();
        VertexConsumer builder = bufferSource.m_6299_(RenderType.m_110458_(WitherStormHeadRenderer.TEXTURE));
        headModel.m_7695_(poseStack, builder, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        VertexConsumer emissiveBuilder = bufferSource.m_6299_(RenderType.m_110488_(WitherStormHeadRenderer.EMISSIVE));
        // Uses a constant light value instead of packedLight, so this layer does not follow the
        // light the caller passes in.
        headModel.m_7695_(poseStack, emissiveBuilder, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Builds the model once from the layer registered as WITHER_STORM_HEAD and returns the cached
     * instance on every later call.
     */
    private WitherStormHeadModel getModel() {
        if (this.model == null) {
            this.model = new WitherStormHeadModel(Minecraft.m_91087_().m_167973_().m_171103_(WitherStormModRenderers.WITHER_STORM_HEAD));
        }
        return this.model;
    }
}
