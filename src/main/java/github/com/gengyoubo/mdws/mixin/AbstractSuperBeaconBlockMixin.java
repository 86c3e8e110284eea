/*
 * Runs after a super beacon block has been placed and copies data from the placement onto the new
 * block entity. The command block appearance stored on the placing stack is copied when the stack
 * carries one, and an owner value is recorded from the placer.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormBeaconOwnerHolder;
import github.com.gengyoubo.mdws.common.world.StormCommandBlockAppearanceTag;
import github.com.gengyoubo.mdws.common.world.SuperBeaconCommandBlockAppearanceHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.block.AbstractSuperBeaconBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSuperBeaconBlock.class)
public abstract class AbstractSuperBeaconBlockMixin {
    @Inject(method = "setPlacedBy", at = @At("TAIL"))
    private void mdws$transferStormStarAppearance(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack, CallbackInfo ci) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // The appearance is written only when the block entity implements the appearance holder
        // and the stack carries the tag; otherwise the block entity keeps whatever appearance it
        // already had.
        if (blockEntity instanceof SuperBeaconCommandBlockAppearanceHolder holder && StormCommandBlockAppearanceTag.hasAppearance(stack)) {
            holder.mdws$setCommandBlockAppearance(StormCommandBlockAppearanceTag.fromStack(stack));
        }
        if (blockEntity instanceof StormBeaconOwnerHolder ownerHolder) {
            // Any placer that is not a ServerPlayer, including a null placer, is recorded as a
            // null owner; a ServerPlayer is recorded by the value its m_20148_ returns.
            ownerHolder.mdws$setStormBeaconOwner(placer instanceof ServerPlayer serverPlayer ? serverPlayer.m_20148_() : null);
        }
    }
}
