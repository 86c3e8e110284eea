/*
 * Gives each Formidibomb block entity a CommandBlockAppearance, IMPULSE until changed or loaded.
 * The value is written into the tag at the end of saveAdditional and read back at the end of load,
 * both through FormidibombCommandBlockAppearance. It is exposed through
 * FormidibombCommandBlockAppearanceHolder, which FormidibombBlockMixin reads when choosing
 * particles.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;

import net.minecraft.nbt.CompoundTag;

import nonamecrackers2.witherstormmod.common.blockentity.FormidibombBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FormidibombBlockEntity.class)
public abstract class FormidibombBlockEntityMixin implements FormidibombCommandBlockAppearanceHolder {
    @Unique
    private CommandBlockAppearance mdws$commandBlockAppearance = CommandBlockAppearance.IMPULSE;

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void mdws$saveCommandBlockAppearance(CompoundTag tag, CallbackInfo callbackInfo) {
        // At TAIL, so the appearance is added to the tag after the block entity's own data has
        // been written.
        FormidibombCommandBlockAppearance.store(tag, this.mdws$commandBlockAppearance);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void mdws$loadCommandBlockAppearance(CompoundTag tag, CallbackInfo callbackInfo) {
        // The value from fromTag replaces whatever the field held, including the IMPULSE default.
        this.mdws$commandBlockAppearance = FormidibombCommandBlockAppearance.fromTag(tag);
    }

    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance() {
        return this.mdws$commandBlockAppearance;
    }

    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
        // Only held in memory until the next saveAdditional writes it into the tag.
        this.mdws$commandBlockAppearance = appearance;
    }
}
