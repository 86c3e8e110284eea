// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Ravager;

public class RavagerRenderer extends MobRenderer<Ravager, EntityModel<Ravager>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/ravager.png");

    public RavagerRenderer(EntityRendererProvider.Context context) {
        // The game uses a dedicated ravager model; this stub wraps a generic one.
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "ravager"), "main"))), 1.1F);
    }

    @Override
    public ResourceLocation m_5478_(Ravager entity) {
        return TEXTURE;
    }
}
