/*
 * Renders piglins through the parent renderer's model and armor layers but replaces the texture
 * with one fixed at construction, so each instance can draw a different variant.
 */
package github.com.gengyoubo.mdws.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PiglinRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class CorruptedPiglinRenderer extends PiglinRenderer {
    private final ResourceLocation texture;

    /**
     * The model, armor layers and brute flag go straight to the parent; only the texture is kept
     * here.
     */
    public CorruptedPiglinRenderer(EntityRendererProvider.Context context, ModelLayerLocation model, ModelLayerLocation innerArmor, ModelLayerLocation outerArmor, boolean isBrute, ResourceLocation texture) {
        super(context, model, innerArmor, outerArmor, isBrute);
        this.texture = texture;
    }

    /**
     * Returns the stored texture for every mob, whatever its own type or state.
     */
    @Override
    public ResourceLocation m_5478_(Mob entity) {
        return this.texture;
    }
}
