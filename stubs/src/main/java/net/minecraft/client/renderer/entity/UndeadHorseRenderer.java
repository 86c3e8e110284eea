// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class UndeadHorseRenderer extends MobRenderer<AbstractHorse, EntityModel<AbstractHorse>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/horse/horse_skeleton.png");

    public UndeadHorseRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context, new BasicModel<>(context.m_174023_(layer)), 0.75F);
    }

    @Override
    public ResourceLocation m_5478_(AbstractHorse entity) {
        // Always the skeleton horse texture, even for a zombie horse; Minecraft's renderer picks
        // the zombie texture for those.
        return TEXTURE;
    }
}
