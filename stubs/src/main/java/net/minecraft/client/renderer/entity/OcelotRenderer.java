// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Ocelot;

public class OcelotRenderer extends MobRenderer<Ocelot, EntityModel<Ocelot>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/cat/ocelot.png");

    /**
     * The game uses a dedicated ocelot model; this stub wraps a generic one.
     */
    public OcelotRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "ocelot"), "main"))), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(Ocelot entity) {
        return TEXTURE;
    }
}
