// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** One frame of the entity: its scale, its model, then each layer in order (the drawing itself goes to the buffers). */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        // Unlike the game's version, no rotation, flip or model posing happens between push and
        // pop.
        poseStack.m_85836_();
        m_7546_(entity, poseStack, partialTick);
        int overlay = m_115338_(entity, 0.0F);
        if (f_115290_ != null) f_115290_.m_7695_(poseStack, buffer.m_6299_(net.minecraft.client.renderer.RenderType.m_110458_(m_5478_(entity))), packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        float age = entity.f_19797_ + partialTick;
        for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTick, age, 0.0F, 0.0F);
        poseStack.m_85849_();
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    public List<RenderLayer<T, M>> getLayers() {
        return f_115291_;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        // The game sets the red tint from two entity counters; this version tests a single field.
        return (int) (whiteOverlayProgress * 15.0F) | (entity.f_20919_ > 0 ? 3 : 10) << 16;
    }

    /**
     * Always false here; the game returns true for entities named Dinnerbone or Grumm.
     */
    public static boolean isEntityUpsideDown(LivingEntity entity) {
        return false;
    }

    protected boolean m_5936_(T entity) {
        return false;
    }

    protected float m_6441_(T entity) {
        return 90.0F;
    }

    protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float bodyYRot, float partialTick) {
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
