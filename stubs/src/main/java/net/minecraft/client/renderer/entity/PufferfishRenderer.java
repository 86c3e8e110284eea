// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pufferfish;

public class PufferfishRenderer extends MobRenderer<Pufferfish, EntityModel<Pufferfish>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/fish/pufferfish.png");

    public PufferfishRenderer(EntityRendererProvider.Context context) {
        // Only the big model here; the game swaps small, medium and big models by puff state.
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "pufferfish_big"), "main"))), 0.2F);
    }

    @Override
    public ResourceLocation m_5478_(Pufferfish entity) {
        return TEXTURE;
    }
}
