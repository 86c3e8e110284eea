// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.awt.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.AbstractWitherStormModel;
import nonamecrackers2.witherstormmod.client.resources.color.ColorSet;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class AbstractWitherStormRenderer<T extends WitherStormEntity, M extends AbstractWitherStormModel<T>> extends MobRenderer<T, M> {
    private static final ResourceLocation TEXTURE = WitherStormMod.id("textures/entity/wither_storm.png");
    private static final ResourceLocation EYES = WitherStormMod.id("textures/entity/wither_storm_eyes.png");
    private static final ResourceLocation TRACTOR_BEAM = WitherStormMod.id("textures/entity/tractor_beam.png");
    protected ColorSet colorSet = ColorSet.DEFAULT;

    protected AbstractWitherStormRenderer(EntityRendererProvider.Context context, M model) {
        super(context, model, 4.0F);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        RenderType eyes = RenderType.m_110488_(EYES);
        f_115290_.render(entity, poseStack, buffer, RenderType.m_110458_(m_5478_(entity)), eyes, eyes, RenderType.m_110473_(m_5478_(entity)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        renderTractorBeams(entity, poseStack, buffer, partialTicks, packedLight);
    }

    protected void renderTractorBeams(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight) {
        for (int head = 0; head < entity.getTotalHeads(); head++) {
            if (!entity.tractorBeamActive(head)) continue;
            Color color = entity.m_9236_().m_46462_() ? colorSet.tractorBeamNightColor() : colorSet.tractorBeamColor();
            renderTractorBeam(entity, poseStack, buffer, partialTicks, packedLight, head, color);
        }
    }

    protected void renderTractorBeam(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight, int head, Color color) {
        // One quad in the beam's colour stands for the beam from the head to its target.
        VertexConsumer beam = buffer.m_6299_(RenderType.m_110473_(TRACTOR_BEAM));
        for (int corner = 0; corner < 4; corner++) beam.color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
}
