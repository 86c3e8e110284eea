// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cod;

/**
 * The game uses a dedicated cod model; this stub wraps a generic one.
 */
public class CodRenderer extends MobRenderer<Cod, EntityModel<Cod>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/fish/cod.png");

    public CodRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "cod"), "main"))), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(Cod entity) {
        return TEXTURE;
    }
}
