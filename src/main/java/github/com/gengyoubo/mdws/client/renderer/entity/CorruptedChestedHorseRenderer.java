/*
 * Renders chested horses with the parent renderer's model and scale but swaps in one texture fixed
 * at construction, so each instance can draw a different variant just by being given another
 * texture.
 */
package github.com.gengyoubo.mdws.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.ChestedHorseRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;

public class CorruptedChestedHorseRenderer<T extends AbstractChestedHorse> extends ChestedHorseRenderer<T> {
    private final ResourceLocation texture;

    public CorruptedChestedHorseRenderer(EntityRendererProvider.Context context, float scale, ModelLayerLocation model, ResourceLocation texture) {
        super(context, scale, model);
        this.texture = texture;
    }

    /**
     * Ignores the entity argument: every entity this instance draws gets the same stored texture.
     */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return this.texture;
    }
}
