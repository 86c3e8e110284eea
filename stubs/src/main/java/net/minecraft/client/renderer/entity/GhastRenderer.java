// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Ghast;

/**
 * No 4.5 scale-up here, and the game's shooting texture is never used.
 */
public class GhastRenderer extends MobRenderer<Ghast, EntityModel<Ghast>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/ghast/ghast.png");

    public GhastRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "ghast"), "main"))), 1.5F);
    }

    @Override
    public ResourceLocation m_5478_(Ghast entity) {
        return TEXTURE;
    }
}
