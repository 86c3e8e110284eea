/*
 * Lets ManualJigsawGenerationFix take over a jigsaw block's generate call, passing the same level,
 * depth and keep-jigsaws arguments. A true result cancels the normal generation, while false lets
 * the normal method run untouched.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.ManualJigsawGenerationFix;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JigsawBlockEntity.class)
public abstract class JigsawBlockEntityMixin
{
    @Inject(method = "generate", at = @At("HEAD"), cancellable = true)
    private void mdws$alignManualJigsawGeneration(ServerLevel level, int maxDepth, boolean keepJigsaws, CallbackInfo callbackInfo)
    {
        JigsawBlockEntity source = (JigsawBlockEntity)(Object)this;
        if (ManualJigsawGenerationFix.tryGenerate(source, level, maxDepth, keepJigsaws))
            callbackInfo.cancel();
    }
}
