/*
 * Renders undead horses with the parent renderer's model but always uses one texture fixed at
 * construction, so each instance can serve a different variant.
 */
package github.com.gengyoubo.mdws.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.UndeadHorseRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class CorruptedUndeadHorseRenderer extends UndeadHorseRenderer {
    private final ResourceLocation texture;

    public CorruptedUndeadHorseRenderer(EntityRendererProvider.Context context, ModelLayerLocation model, ResourceLocation texture) {
        super(context, model);
        this.texture = texture;
    }

    /**
     * The horse argument is ignored; all entities drawn by this instance share the stored texture.
     */
    @Override
    public ResourceLocation m_5478_(AbstractHorse entity) {
        return this.texture;
    }
}
