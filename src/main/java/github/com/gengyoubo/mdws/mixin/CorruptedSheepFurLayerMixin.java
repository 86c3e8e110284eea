/*
 * Takes over SheepFurLayer.render for one case: an entity whose type is CORRUPTED_SHEEP and for
 * which neither m_29875_ nor m_20145_ is true. For that sheep it gets the parent renderer's model
 * through RenderLayerAccessor and copies its properties into the shadowed fur model. It then
 * prepares and animates the fur model with the arguments the layer received, draws it with the
 * mod's fur texture and cancels the vanilla draw. Every other sheep falls through to the unchanged
 * vanilla render.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import github.com.gengyoubo.mdws.common.init.ModEntities;

import net.minecraft.client.model.SheepFurModel;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.SheepFurLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Sheep;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 对未剪毛且可见的腐化羊接管 SheepFurLayer.render 的绘制流程，
 * 复用羊模型的姿态，并以模组自己的羊毛材质绘制毛层。
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@Mixin(SheepFurLayer.class)
public abstract class CorruptedSheepFurLayerMixin {
    // Fur texture in the mdws namespace. It is built once as a constant and reused for each draw.
    private static final ResourceLocation CORRUPTED_SHEEP_FUR =
            ResourceLocation.fromNamespaceAndPath("mdws", "textures/entity/sheep/sheep_fur.png");

    // This one fur model serves every sheep the layer renders, so its pose has to be set again on
    // each call before drawing.
    @Shadow
    @Final
    private SheepFurModel<Sheep> f_117405_;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void mdws$renderCorruptedFleece(PoseStack poseStack,
                                            MultiBufferSource buffer,
                                            int packedLight,
                                            Sheep sheep,
                                            float limbSwing,
                                            float limbSwingAmount,
                                            float partialTick,
                                            float ageInTicks,
                                            float netHeadYaw,
                                            float headPitch,
                                            CallbackInfo callbackInfo) {
        // Each of these conditions returns without cancelling, so ordinary sheep and the excluded
        // corrupted sheep keep the vanilla render.
        if (sheep.m_6095_() != ModEntities.CORRUPTED_SHEEP.get()
                || sheep.m_29875_()
                || sheep.m_20145_()) {
            return;
        }

        // The double cast through Object gets past the generic type check and treats the parent
        // renderer's model as a SheepModel.
        SheepModel<Sheep> parentModel = (SheepModel<Sheep>) (Object)
                ((RenderLayerAccessor) this).mdws$getRenderer().m_7200_();
        // The order matters. Properties are copied from the parent model first, then m_6839_ and
        // m_6973_ apply this frame's animation. Without this, the draw would use the pose left
        // over from the previous sheep.
        parentModel.m_102624_(this.f_117405_);
        this.f_117405_.m_6839_(sheep, limbSwing, limbSwingAmount, partialTick);
        this.f_117405_.m_6973_(sheep, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110458_(CORRUPTED_SHEEP_FUR));
        // All four colour components are 1.0F, so the texture is drawn untinted. The overlay value
        // comes from LivingEntityRenderer.m_115338_ with 0.0F.
        this.f_117405_.m_7695_(poseStack, vertices, packedLight,
                LivingEntityRenderer.m_115338_(sheep, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        // Cancelling only after drawing stops the vanilla fleece from also being drawn.
        callbackInfo.cancel();
    }
}
