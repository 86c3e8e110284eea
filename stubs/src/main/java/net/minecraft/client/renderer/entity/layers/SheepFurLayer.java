// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.SheepFurModel;
import net.minecraft.client.model.SheepModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Sheep;

public class SheepFurLayer extends RenderLayer<Sheep, SheepModel<Sheep>> {
    private static final ResourceLocation SHEEP_FUR = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/sheep/sheep_fur.png");
    private final SheepFurModel<Sheep> f_117405_;

    public SheepFurLayer(RenderLayerParent<Sheep, SheepModel<Sheep>> renderer, EntityModelSet models) {
        super(renderer);
        this.f_117405_ = new SheepFurModel<>(models.m_171103_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "sheep"), "fur")));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Sheep sheep, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        render(poseStack, buffer, packedLight, sheep, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Sheep sheep, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The fur of a sheep that is neither sheared nor invisible, over the sheep's model.
        if (sheep.m_29875_() || sheep.m_20145_()) return;
        m_117386_().m_102624_(f_117405_);
        // The fur is always drawn white and the fur model gets only the parent's copied pose;
        // Minecraft's layer tints it by wool color, cycles colors for a sheep named jeb_, and runs
        // the fur model's own animation setup.
        f_117405_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(SHEEP_FUR)), packedLight, LivingEntityRenderer.m_115338_(sheep, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
