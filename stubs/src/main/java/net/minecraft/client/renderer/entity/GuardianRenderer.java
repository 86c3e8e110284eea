// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Guardian;

/**
 * The game's guardian renderer also draws the attack beam to its target; this one draws only the
 * model.
 */
public class GuardianRenderer extends MobRenderer<Guardian, EntityModel<Guardian>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/guardian.png");

    public GuardianRenderer(EntityRendererProvider.Context context) {
        this(context, 0.5F, new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "guardian"), "main"));
    }

    protected GuardianRenderer(EntityRendererProvider.Context context, float shadowRadius, ModelLayerLocation layer) {
        super(context, new BasicModel<>(context.m_174023_(layer)), shadowRadius);
    }

    @Override
    public ResourceLocation m_5478_(Guardian entity) {
        return TEXTURE;
    }
}
