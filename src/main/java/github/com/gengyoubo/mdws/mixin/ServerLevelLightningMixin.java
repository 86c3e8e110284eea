/*
 * Lets StormLightningRules choose where lightning strikes. At the start of
 * findLightningTargetAround the rules receive the level and the random position. A non-null answer
 * becomes the return value and skips the vanilla search, while null lets vanilla continue.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormLightningRules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({ServerLevel.class})
public abstract class ServerLevelLightningMixin {
   @Inject(
      method = {"findLightningTargetAround"},
      at = {@At("HEAD")},
      cancellable = true
   )
   private void mdws$chooseStormEscapeLightningTarget(BlockPos randomPos, CallbackInfoReturnable<BlockPos> callbackInfo) {
      ServerLevel level = (ServerLevel)(Object)this;
      BlockPos custom = StormLightningRules.chooseCustomLightningTarget(level, randomPos);
      if (custom != null) {
         callbackInfo.setReturnValue(custom);
      }

   }
}
