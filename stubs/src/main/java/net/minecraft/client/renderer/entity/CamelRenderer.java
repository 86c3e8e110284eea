// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.camel.Camel;

public class CamelRenderer extends MobRenderer<Camel, EntityModel<Camel>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/camel/camel.png");

    /**
     * The game uses a dedicated camel model; this stub wraps a generic one.
     */
    public CamelRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context, new BasicModel<>(context.m_174023_(layer)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Camel entity) {
        return TEXTURE;
    }
}
