/*
 * Adds two behaviours to dropped item entities. A synched boolean marks a symbiont command book
 * drop; it starts false, is saved under its own NBT key and is restored on load. When
 * GravityReversalTransform reports an item as reversed, tick pushes it in the opposite vertical
 * direction and bounces it off the surface it lands on. Its friction then comes from the block
 * that transform names as ground.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.SymbiontCommandBookDrop;
import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin implements SymbiontCommandBookDrop
{
    @Unique
    private static final String MDWS_SYMBIONT_COMMAND_BOOK_TAG = "MdwsSymbiontCommandBookDrop";
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_SYMBIONT_COMMAND_BOOK = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135035_);

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mdws$defineSymbiontCommandBookData(CallbackInfo ci)
    {
        ((ItemEntity)(Object)this).m_20088_().m_135372_(MDWS_SYMBIONT_COMMAND_BOOK, false);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void mdws$saveSymbiontCommandBookData(CompoundTag tag, CallbackInfo ci)
    {
        // The key is written only when the flag is true, so unflagged items add nothing to their
        // save data.
        if (this.mdws$isSymbiontCommandBookDrop())
        {
            tag.m_128379_(MDWS_SYMBIONT_COMMAND_BOOK_TAG, true);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void mdws$loadSymbiontCommandBookData(CompoundTag tag, CallbackInfo ci)
    {
        // A tag without the key reads as false, matching the default from defineSynchedData.
        this.mdws$setSymbiontCommandBookDrop(tag.m_128471_(MDWS_SYMBIONT_COMMAND_BOOK_TAG));
    }

    /**
     * Replaces argument 1, the y component, of each Vec3.add call in tick, so for a reversed item
     * an added y of d becomes -d.
     */
    @ModifyArg(
        method = "tick",
        at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/phys/Vec3;add(DDD)Lnet/minecraft/world/phys/Vec3;"),
        index = 1)
    private double mdws$reverseItemGravity(double verticalAcceleration)
    {
        ItemEntity entity = (ItemEntity)(Object)this;
        return GravityReversalTransform.isReversed(entity) ? -verticalAcceleration : verticalAcceleration;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$bounceAwayFromCeiling(CallbackInfo callbackInfo)
    {
        ItemEntity entity = (ItemEntity)(Object)this;
        // When a reversed item counts as on ground yet still moves upward, its motion is scaled by
        // (1, -0.5, 1). A vertical speed of 0.2 becomes -0.1, sending it back at half speed while
        // horizontal motion is kept.
        if (GravityReversalTransform.isReversed(entity) && entity.m_20096_() && entity.m_20184_().f_82480_ > 0.0D)
        {
            entity.m_20256_(entity.m_20184_().m_82542_(1.0D, -0.5D, 1.0D));
        }
    }

    @Inject(method = "getBlockPosBelowThatAffectsMyMovement", at = @At("HEAD"), cancellable = true)
    private void mdws$useCeilingForItemFriction(CallbackInfoReturnable<BlockPos> callbackInfo)
    {
        ItemEntity entity = (ItemEntity)(Object)this;
        // For reversed items the normal lookup is cancelled, and friction uses the position from
        // getGroundPos instead.
        if (GravityReversalTransform.isReversed(entity))
            callbackInfo.setReturnValue(GravityReversalTransform.getGroundPos(entity));
    }

    @Override
    public boolean mdws$isSymbiontCommandBookDrop()
    {
        return ((ItemEntity)(Object)this).m_20088_().m_135370_(MDWS_SYMBIONT_COMMAND_BOOK);
    }

    @Override
    public void mdws$setSymbiontCommandBookDrop(boolean value)
    {
        ((ItemEntity)(Object)this).m_20088_().m_135381_(MDWS_SYMBIONT_COMMAND_BOOK, value);
    }
}
