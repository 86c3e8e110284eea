/*
 * Adds an extra pass over a living entity's model for entities whose registry key is in the mdws
 * namespace and whose path starts with corrupted_, except corrupted_giant. It takes the parent
 * renderer's texture path, moves it under the mdws namespace, and draws the parent model a second
 * time with that texture, but only when the resource manager can find it.
 */
package github.com.gengyoubo.mdws.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class CorruptedEntityOverlayLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public CorruptedEntityOverlayLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Exits early for an unregistered type, any other namespace, a path without the corrupted_
        // prefix, or the giant.
        if (type == null ||
                !type.m_135827_().equals("mdws") ||
                !type.m_135815_().startsWith("corrupted_") ||
                type.m_135815_().equals("corrupted_giant")) {
            return;
        }

        ResourceLocation baseTexture = this.m_117347_(entity);
        // Keeps the path and swaps only the namespace, e.g.
        // minecraft:textures/entity/piglin/piglin.png becomes
        // mdws:textures/entity/piglin/piglin.png.
        ResourceLocation corruptionTexture = ResourceLocation.fromNamespaceAndPath("mdws", baseTexture.m_135815_());

        // If no such texture exists, nothing is drawn for this entity.
        if (Minecraft.m_91087_().m_91098_().m_213713_(corruptionTexture).isEmpty()) {
            return;
        }

        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110473_(corruptionTexture));
        this.m_117386_().m_7695_(poseStack, vertices, packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
