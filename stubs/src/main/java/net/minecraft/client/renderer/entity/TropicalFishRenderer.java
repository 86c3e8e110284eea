// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.TropicalFish;

public class TropicalFishRenderer extends MobRenderer<TropicalFish, EntityModel<TropicalFish>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/fish/tropical_a.png");

    public TropicalFishRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "tropical_fish_small"), "main"))), 0.15F);
    }

    @Override
    public ResourceLocation m_5478_(TropicalFish entity) {
        // Always the tropical_a texture on the small model; Minecraft's renderer switches between
        // small and large shapes by variant and adds a colored pattern layer.
        return TEXTURE;
    }
}
