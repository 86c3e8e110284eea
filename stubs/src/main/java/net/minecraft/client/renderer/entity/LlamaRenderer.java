// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Llama;

public class LlamaRenderer extends MobRenderer<Llama, EntityModel<Llama>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/llama/creamy.png");

    /**
     * One creamy texture here; the game picks it by the llama's variant.
     */
    public LlamaRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context, new BasicModel<>(context.m_174023_(layer)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Llama entity) {
        return TEXTURE;
    }
}
