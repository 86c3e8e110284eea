// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.CaveSpider;

/**
 * The game's renderer extends its spider renderer and scales the model by 0.7; this one does
 * neither.
 */
public class CaveSpiderRenderer extends MobRenderer<CaveSpider, EntityModel<CaveSpider>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/spider/cave_spider.png");

    public CaveSpiderRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "cave_spider"), "main"))), 0.35F);
    }

    @Override
    public ResourceLocation m_5478_(CaveSpider entity) {
        return TEXTURE;
    }
}
