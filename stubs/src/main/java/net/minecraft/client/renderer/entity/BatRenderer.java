// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

/**
 * The game uses a dedicated bat model; this stub wraps a generic one.
 */
public class BatRenderer extends MobRenderer<Bat, EntityModel<Bat>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/bat.png");

    public BatRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "bat"), "main"))), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(Bat entity) {
        return TEXTURE;
    }
}
