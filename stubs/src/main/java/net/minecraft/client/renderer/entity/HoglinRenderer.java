// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.hoglin.Hoglin;

public class HoglinRenderer extends MobRenderer<Hoglin, EntityModel<Hoglin>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/hoglin/hoglin.png");

    /**
     * The game uses a dedicated hoglin model; this stub wraps a generic one.
     */
    public HoglinRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "hoglin"), "main"))), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Hoglin entity) {
        return TEXTURE;
    }
}
