/*
 * Exposes the command block model's base model part to other code through a generated getter.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.client.model.geom.ModelPart;

import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.impl.WitherStormCommandBlockModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WitherStormCommandBlockModel.class)
public interface WitherStormCommandBlockModelAccessor {
    /**
     * remap = false keeps base as the literal field name.
     */
    @Accessor(value = "base", remap = false)
    ModelPart mdws$getBase();
}
