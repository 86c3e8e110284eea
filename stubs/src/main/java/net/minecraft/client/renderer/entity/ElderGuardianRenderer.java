// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

/**
 * No scale-up here, while the game's elder guardian renderer enlarges the model.
 */
public class ElderGuardianRenderer extends GuardianRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/guardian_elder.png");

    public ElderGuardianRenderer(EntityRendererProvider.Context context) {
        super(context, 1.2F, new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "elder_guardian"), "main"));
    }

    @Override
    public ResourceLocation m_5478_(Guardian entity) {
        return TEXTURE;
    }
}
