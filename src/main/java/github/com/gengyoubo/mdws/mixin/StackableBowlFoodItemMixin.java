/*
 * Runs after BowlFoodItem.finishUsingItem and acts only when this item's class is one of the
 * listed stew, inhibitor or dish items. The eater must not be a player with the f_35937_ ability
 * flag, and the stack must still hold items. Then the server hands out a bowl separately and the
 * method returns the remaining stack instead of the vanilla result. Emptied stacks and flagged
 * players keep the vanilla return value.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.item.CorruptionInhibitorItem;
import github.com.gengyoubo.mdws.common.item.EnchantedGoldenAppleStewItem;
import github.com.gengyoubo.mdws.common.item.WitherStormDelightFoodItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.item.GoldenAppleStewItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets golden apple stews, corruption inhibitors and Wither Storm Delight dishes stack: eating one
 * keeps the rest of the stack and hands back a bowl separately.
 */
@Mixin({BowlFoodItem.class})
public abstract class StackableBowlFoodItemMixin {
   @Inject(
      method = {"finishUsingItem"},
      at = {@At("RETURN")},
      cancellable = true
   )
   private void mdws$consumeOnlyOneStackableStew(ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> callbackInfo) {
      // The mixin instance is the item itself, so these checks test the actual item class.
      Object item = this;
      if (!(item instanceof GoldenAppleStewItem) && !(item instanceof EnchantedGoldenAppleStewItem) && !(item instanceof CorruptionInhibitorItem)
            && !(item instanceof WitherStormDelightFoodItem)) {
         return;
      }

      if (!(entity instanceof Player) || !((Player)entity).m_150110_().f_35937_) {
         // The stack has already been shrunk by eating. Once it is empty, the vanilla result is
         // kept.
         if (!stack.m_41619_()) {
            // Only the server creates the bowl, so none is duplicated on the client, though both
            // sides still return the stack.
            if (!level.f_46443_) {
               ItemStack returned = new ItemStack(Items.f_42399_);
               if (entity instanceof Player) {
                  Player player = (Player)entity;
                  // If the bowl cannot be fully inserted, it is dropped instead. Non-player eaters
                  // get it spawned at their location.
                  if (!player.m_150109_().m_36054_(returned)) {
                     player.m_36176_(returned, false);
                  }
               } else {
                  entity.m_19983_(returned);
               }
            }

            // Returning the shrunk stack keeps the remaining items in hand rather than replacing
            // them.
            callbackInfo.setReturnValue(stack);
         }
      }
   }
}
