// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.MagmaCube;

public class MagmaCubeRenderer extends MobRenderer<MagmaCube, EntityModel<MagmaCube>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/slime/magmacube.png");

    /**
     * Shadow stays 0.25 and the model unscaled; the game grows both with the cube's size.
     */
    public MagmaCubeRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "magma_cube"), "main"))), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(MagmaCube entity) {
        return TEXTURE;
    }
}
