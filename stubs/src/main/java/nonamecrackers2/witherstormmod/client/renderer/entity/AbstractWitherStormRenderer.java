// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.AbstractWitherStormModel;
import nonamecrackers2.witherstormmod.client.resources.color.ColorSet;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class AbstractWitherStormRenderer<T extends WitherStormEntity, M extends AbstractWitherStormModel<T>> extends MobRenderer<T, M> {
    private static final ResourceLocation TEXTURE = WitherStormMod.id("textures/entity/wither_storm.png");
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
        renderTractorBeams(entity, poseStack, buffer, partialTicks, packedLight);
    }

    protected void renderTractorBeams(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight) {
        for (int head = 0; head < entity.getTotalHeads(); head++) {
            if (!entity.tractorBeamActive(head)) continue;
            Color color = entity.m_9236_().m_46467_() % 24000L < 13000L ? colorSet.tractorBeamColor() : colorSet.tractorBeamNightColor();
            renderTractorBeam(entity, poseStack, buffer, partialTicks, packedLight, head, color);
        }
    }

    protected void renderTractorBeam(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight, int head, Color color) {
    }
}
