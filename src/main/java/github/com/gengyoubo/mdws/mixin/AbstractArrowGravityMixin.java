/*
 * Flips the sign of the 0.05 constant used in the arrow's tick whenever GravityReversalTransform
 * reports this arrow as reversed, so the per-tick change driven by that constant acts in the
 * opposite direction.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(AbstractArrow.class)
public abstract class AbstractArrowGravityMixin {
    @ModifyConstant(method = "tick", constant = @Constant(doubleValue = 0.05F))
    private double mdws$reverseArrowGravity(double original) {
        AbstractArrow self = (AbstractArrow)(Object)this;
        return GravityReversalTransform.isReversed(self) ? -original : original;
    }
}
