// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SquidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.GlowSquid;

/**
 * The game's glow squid renderer also raises block light while the squid glows.
 */
public class GlowSquidRenderer extends SquidRenderer<GlowSquid> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/squid/glow_squid.png");

    public GlowSquidRenderer(EntityRendererProvider.Context context, SquidModel<GlowSquid> model) {
        super(context, model);
    }

    @Override
    public ResourceLocation m_5478_(GlowSquid entity) {
        return TEXTURE;
    }
}
