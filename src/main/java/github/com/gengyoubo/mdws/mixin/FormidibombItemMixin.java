/*
 * Brackets each tickFuse call on a formidibomb item with beginItemFuse and endItemFuse. A
 * formidibomb entity built during that call can then read the stack's appearance through
 * currentItemFuseAppearance in FormidibombEntityMixin. When the item places its block, the stack's
 * appearance is copied onto the new block entity.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.item.FormidibombItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FormidibombItem.class)
public abstract class FormidibombItemMixin
{
    @Inject(method = "tickFuse", at = @At("HEAD"), remap = false)
    private void mdws$rememberCraftedBook(ItemStack stack, Level level, Entity carrier, BlockPos position, CallbackInfo callbackInfo)
    {
        FormidibombCommandBlockAppearance.beginItemFuse(stack);
    }

    /**
     * Runs at each return of tickFuse, closing the window opened at its head.
     */
    @Inject(method = "tickFuse", at = @At("RETURN"), remap = false)
    private void mdws$forgetCraftedBook(ItemStack stack, Level level, Entity carrier, BlockPos position, CallbackInfo callbackInfo)
    {
        FormidibombCommandBlockAppearance.endItemFuse();
    }

    /**
     * Runs after the block entity tag update and leaves its boolean result unchanged. Only a block
     * entity at the position that implements the appearance holder receives the value; any other
     * is skipped.
     */
    @Inject(method = "updateCustomBlockEntityTag", at = @At("TAIL"))
    private void mdws$transferCraftedBookToBlock(BlockPos position, Level level, Player player, ItemStack stack, BlockState state, CallbackInfoReturnable<Boolean> callbackInfo)
    {
        BlockEntity blockEntity = level.m_7702_(position);
        if (blockEntity instanceof FormidibombCommandBlockAppearanceHolder holder)
            holder.mdws$setCommandBlockAppearance(FormidibombCommandBlockAppearance.fromStack(stack));
    }
}
