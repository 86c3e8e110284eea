// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.axolotl.Axolotl;

public class AxolotlRenderer extends MobRenderer<Axolotl, EntityModel<Axolotl>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/axolotl/axolotl_lucy.png");

    public AxolotlRenderer(EntityRendererProvider.Context context) {
        super(context, new BasicModel<>(context.m_174023_(new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "axolotl"), "main"))), 0.5F);
    }

    /**
     * Always the one texture here, while the game picks it by the axolotl's variant.
     */
    @Override
    public ResourceLocation m_5478_(Axolotl entity) {
        return TEXTURE;
    }
}
