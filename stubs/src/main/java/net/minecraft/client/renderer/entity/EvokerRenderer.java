// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Evoker;

/**
 * The game draws the evoker with its illager model and a held-item layer; this stub wraps a
 * generic model.
 */
public class EvokerRenderer extends MobRenderer<Evoker, EntityModel<Evoker>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/evoker.png");

    public EvokerRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "evoker"), "main"))), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Evoker entity) {
        return TEXTURE;
    }
}
