/*
 * Makes every Item that is a GoldenAppleStewItem, subclasses included, report a maximum stack size
 * of 16. It does this by setting the return value at the head of getMaxStackSize, which skips the
 * normal computation; all other items are untouched.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.world.item.Item;

import nonamecrackers2.witherstormmod.common.item.GoldenAppleStewItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public abstract class GoldenAppleStewStackSizeMixin
{
    @Inject(method = "getMaxStackSize", at = @At("HEAD"), cancellable = true)
    private void mdws$makeGoldenAppleStewStackable(CallbackInfoReturnable<Integer> callbackInfo)
    {
        if ((Item)(Object)this instanceof GoldenAppleStewItem)
            callbackInfo.setReturnValue(16);
    }
}
