/*
 * Adds a CorruptedEntityOverlayLayer to the layer list of every LivingEntityRenderer once its
 * constructor finishes. The mixin class implements RenderLayerParent, so the renderer itself,
 * reached through this, is passed to the new layer as its parent.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.client.renderer.layer.CorruptedEntityOverlayLayer;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class CorruptedEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> implements RenderLayerParent<T, M> {
    /**
     * The renderer's layer list. Only the reference is final; the list itself is added to below.
     */
    @Shadow
    @Final
    protected List<RenderLayer<T, M>> f_115291_;

    /**
     * 为所有生物渲染器追加腐化覆盖层。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mdws$addCorruptionLayer(EntityRendererProvider.Context context,
                                         M model,
                                         float shadowRadius,
                                         CallbackInfo callbackInfo) {
        // Because this runs at the constructor's TAIL, any layers a subclass constructor adds
        // later come after this overlay. The layer is built as a raw type, which is why the method
        // suppresses rawtypes and unchecked warnings.
        f_115291_.add(new CorruptedEntityOverlayLayer(this));
    }
}
