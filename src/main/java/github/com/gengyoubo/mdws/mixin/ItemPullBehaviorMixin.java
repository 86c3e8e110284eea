/*
 * Keeps the Wither Storm's item pull from taking protected items. At the head of canPullIn, an
 * item entity for which SymbiontDropProtection.isProtected is true gets false returned at once,
 * and the original check is skipped. Every other item falls through to the normal logic with its
 * arguments unchanged.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.SymbiontDropProtection;

import net.minecraft.world.entity.item.ItemEntity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.ItemPullBehavior;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemPullBehavior.class)
public abstract class ItemPullBehaviorMixin
{
    @Inject(
        method = "canPullIn(Lnet/minecraft/world/entity/item/ItemEntity;Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;)Z",
        at = @At("HEAD"),
        cancellable = true,
        remap = false)
    private void mdws$protectWitheredSymbiontDrops(ItemEntity itemEntity, WitherStormEntity storm, CallbackInfoReturnable<Boolean> callbackInfo)
    {
        if (SymbiontDropProtection.isProtected(itemEntity))
            callbackInfo.setReturnValue(false);
    }
}
