// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.allay.Allay;

/**
 * The game uses a dedicated allay model; this stub wraps a generic one.
 */
public class AllayRenderer extends MobRenderer<Allay, EntityModel<Allay>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/allay/allay.png");

    public AllayRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "allay"), "main"))), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(Allay entity) {
        return TEXTURE;
    }
}
