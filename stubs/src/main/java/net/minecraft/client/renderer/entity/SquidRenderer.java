// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SquidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Squid;

public class SquidRenderer<T extends Squid> extends MobRenderer<T, SquidModel<T>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/squid/squid.png");

    public SquidRenderer(EntityRendererProvider.Context context, SquidModel<T> model) {
        super(context, model, 0.7F);
    }

    /**
     * Minecraft's renderer also overrides the rotation setup and bob to tilt the body and swing
     * the tentacles; this stub does neither.
     */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }
}
