// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.goat.Goat;

public class GoatRenderer extends MobRenderer<Goat, EntityModel<Goat>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/goat/goat.png");

    /**
     * The game uses a dedicated goat model; this stub wraps a generic one.
     */
    public GoatRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "goat"), "main"))), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Goat entity) {
        return TEXTURE;
    }
}
