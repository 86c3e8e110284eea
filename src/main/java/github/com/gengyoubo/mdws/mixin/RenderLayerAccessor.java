/*
 * Exposes a render layer's renderer field, the parent renderer the layer belongs to, through
 * mdws$getRenderer.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin({RenderLayer.class})
public interface RenderLayerAccessor<T extends LivingEntity, M extends EntityModel<T>> {
   @Accessor("renderer")
   RenderLayerParent<T, M> mdws$getRenderer();
}
