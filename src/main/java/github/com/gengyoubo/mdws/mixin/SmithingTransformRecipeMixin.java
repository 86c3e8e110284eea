/*
 * After a smithing transform recipe builds its result, passes the input in container slot 1 and
 * the built stack to ModItemEvents.inheritCommandBlockPowerMetadata. RETURN hooks every return of
 * assemble, so each built result goes through it.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.event.ModItemEvents;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({SmithingTransformRecipe.class})
public abstract class SmithingTransformRecipeMixin {
   @Inject(
      method = {"assemble"},
      at = {@At("RETURN")}
   )
   private void mdws$preserveCommandBookTier(Container container, RegistryAccess registryAccess, CallbackInfoReturnable<ItemStack> callbackInfo) {
      ModItemEvents.inheritCommandBlockPowerMetadata(container.m_8020_(1), callbackInfo.getReturnValue());
   }
}
