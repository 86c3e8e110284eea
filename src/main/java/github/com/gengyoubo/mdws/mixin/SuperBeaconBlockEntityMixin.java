/*
 * Extends the super beacon block entity to remember a command-block appearance and a storm-beacon
 * owner UUID, saving both in its NBT, and hooks several calls inside its tick. During tick it
 * drops a pending wither-storm resummon when a non-pet storm already exists. It also gives its
 * stored appearance to spawned entities and switches StormBeaconSummonContext on around storm
 * spawns. When tick removes this beacon's block during a resummon, one super beacon item carrying
 * the appearance goes back to the owner or the nearest player, or is dropped at the beacon. The
 * refunded flag allows that single refund and is cleared whenever a new owner is set.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.StormBeaconOwnerHolder;
import github.com.gengyoubo.mdws.common.world.StormBeaconSummonContext;
import github.com.gengyoubo.mdws.common.world.StormCommandBlockAppearanceTag;
import github.com.gengyoubo.mdws.common.world.SuperBeaconCommandBlockAppearanceHolder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.blockentity.SuperBeaconBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SuperBeaconBlockEntity.class)
public abstract class SuperBeaconBlockEntityMixin implements SuperBeaconCommandBlockAppearanceHolder, StormBeaconOwnerHolder {
    @Shadow(remap = false)
    private int resummonTicks;

    @Shadow(remap = false)
    private boolean isDoingResummoning;

    @Shadow(remap = false)
    private EntityType<?> resummoningEntity;

    @Shadow(remap = false)
    private CompoundTag resummonNbt;

    /**
     * Stays IMPULSE until load or the setter replaces it.
     */
    @Unique
    private CommandBlockAppearance mdws$commandBlockAppearance = CommandBlockAppearance.IMPULSE;

    /**
     * Set once a wither storm is spawned through this beacon's tick. Either this flag or a
     * non-null resummoningEntity marks a removal of this block as a resummon.
     */
    @Unique
    private boolean mdws$stormBeaconResummonActive;

    /**
     * May be null; the refund then goes to the nearest player or is dropped in the world.
     */
    @Unique
    private UUID mdws$stormBeaconOwner;

    /**
     * Never written to NBT, so it is false again after the block entity is loaded.
     */
    @Unique
    private boolean mdws$stormBeaconRefunded;

    @Inject(method = "load", at = @At("TAIL"))
    private void mdws$loadStormStarAppearance(CompoundTag tag, CallbackInfo callbackInfo) {
        this.mdws$commandBlockAppearance = StormCommandBlockAppearanceTag.fromTag(tag);
        // The owner is read back from the key that saveAdditional writes; when that check fails it
        // is null, so a beacon saved without an owner loads with none.
        this.mdws$stormBeaconOwner = tag.m_128403_("MDWSStormBeaconOwner") ? tag.m_128342_("MDWSStormBeaconOwner") : null;
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void mdws$saveStormStarAppearance(CompoundTag tag, CallbackInfo callbackInfo) {
        StormCommandBlockAppearanceTag.store(tag, this.mdws$commandBlockAppearance);
        // The key is written only when an owner exists, which matches the null default in load.
        if (this.mdws$stormBeaconOwner != null) {
            tag.m_128362_("MDWSStormBeaconOwner", this.mdws$stormBeaconOwner);
        }
    }

    /**
     * Runs before the original tick body. If a storm resummon is pending while a non-pet storm
     * already exists, all resummon fields and the local flag are cleared and m_6596_ is called, so
     * the pending summon is dropped.
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void mdws$cancelResumedDuplicateResummon(CallbackInfo callbackInfo) {
        if (this.isDoingResummoning && this.resummoningEntity == WitherStormModEntityTypes.WITHER_STORM.get() && this.mdws$hasActiveWitherStorm()) {
            this.resummonTicks = 0;
            this.isDoingResummoning = false;
            this.resummoningEntity = null;
            this.resummonNbt = null;
            this.mdws$stormBeaconResummonActive = false;
            ((SuperBeaconBlockEntity)(Object)this).m_6596_();
        }
    }

    /**
     * Wraps the spawn call inside tick. For the wither storm type it sets the resummon flag and
     * turns the summon context on only for the length of the spawn. Any spawned entity that holds
     * an appearance takes this beacon's appearance, and a null result is passed through unchanged.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/EntityType;spawn(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/MobSpawnType;)Lnet/minecraft/world/entity/Entity;",
            remap = true
        ),
        remap = false
    )
    private Entity mdws$restoreStormStarAppearance(EntityType<?> entityType, ServerLevel level, BlockPos position, MobSpawnType spawnType) {
        if (entityType == WitherStormModEntityTypes.WITHER_STORM.get()) {
            this.mdws$stormBeaconResummonActive = true;
        }
        // The previous value is kept and restored in finally, so nested use stays intact and a
        // throwing spawn cannot leave the context switched on.
        boolean previousContext = StormBeaconSummonContext.isActive();
        StormBeaconSummonContext.setActive(entityType == WitherStormModEntityTypes.WITHER_STORM.get());
        Entity entity;
        try {
            entity = entityType.m_262496_(level, position, spawnType);
        } finally {
            StormBeaconSummonContext.setActive(previousContext);
        }
        if (entity instanceof CommandBlockAppearanceHolder holder) {
            holder.mdws$setCommandBlockAppearance(this.mdws$commandBlockAppearance);
        }
        return entity;
    }

    /**
     * Cancelling here returns from tick before activateResummonAnimation runs, so no second storm
     * summon starts while a non-pet storm is alive.
     */
    @Inject(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnonamecrackers2/witherstormmod/common/blockentity/SuperBeaconBlockEntity;activateResummonAnimation()V",
            remap = false
        ),
        cancellable = true,
        remap = false
    )
    private void mdws$preventDuplicateWitherStormSummon(CallbackInfo callbackInfo) {
        if (this.resummoningEntity == WitherStormModEntityTypes.WITHER_STORM.get() && this.mdws$hasActiveWitherStorm()) {
            callbackInfo.cancel();
        }
    }

    /**
     * Every removeBlock call in tick passes through here. Only a removal at this beacon's own
     * position during a resummon triggers the refund, and the refund happens before the block is
     * removed.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;removeBlock(Lnet/minecraft/core/BlockPos;Z)Z"
        )
    )
    private boolean mdws$refundWitherStormBeacon(Level level, BlockPos position, boolean moving) {
        // Both the item spawn and the player lookup need a ServerLevel.
        if (this.mdws$isStormBeaconResummonRemoval(position) && level instanceof ServerLevel serverLevel) {
            this.mdws$refundStormBeacon(serverLevel);
        }

        return level.m_7471_(position, moving);
    }

    /**
     * Only WitherStormEntity additions turn the context on. Other entities keep its earlier value,
     * and finally restores that value either way.
     */
    @Redirect(
        method = "tick",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"
        )
    )
    private boolean mdws$trackBeaconStormSpawn(Level level, Entity entity) {
        boolean beaconStorm = entity instanceof WitherStormEntity;
        boolean previousContext = StormBeaconSummonContext.isActive();
        if (beaconStorm) {
            StormBeaconSummonContext.setActive(true);
        }

        try {
            return level.m_7967_(entity);
        } finally {
            StormBeaconSummonContext.setActive(previousContext);
        }
    }

    /**
     * Either flag is enough: the spawn redirect sets the local one, and a non-null
     * resummoningEntity covers any pending resummon. The position must also equal the beacon's own
     * m_58899_.
     */
    @Unique
    private boolean mdws$isStormBeaconResummonRemoval(BlockPos position) {
        SuperBeaconBlockEntity beacon = (SuperBeaconBlockEntity)(Object)this;
        return (this.mdws$stormBeaconResummonActive || this.resummoningEntity != null) && position.equals(beacon.m_58899_());
    }

    /**
     * Scans the ServerLevels reached through this level's server and each of their entities. It
     * returns true at the first WitherStormEntity that is not a segment, for which m_213877_ is
     * false, and that is not a pet. Outside a ServerLevel it reports no storm.
     */
    @Unique
    private boolean mdws$hasActiveWitherStorm() {
        SuperBeaconBlockEntity beacon = (SuperBeaconBlockEntity)(Object)this;
        if (!(beacon.m_58904_() instanceof ServerLevel level)) {
            return false;
        }

        for (ServerLevel serverLevel : level.m_7654_().m_129785_()) {
            for (Entity entity : serverLevel.m_8583_()) {
                if (entity instanceof WitherStormEntity storm && !(entity instanceof WitherStormSegmentEntity) && !storm.m_213877_() && !PetWitherStorms.isPet(storm)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance() {
        return this.mdws$commandBlockAppearance;
    }

    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
        this.mdws$commandBlockAppearance = appearance;
    }

    @Override
    public UUID mdws$getStormBeaconOwner() {
        return this.mdws$stormBeaconOwner;
    }

    /**
     * Assigning any owner clears the refunded flag, so each assignment allows one more refund.
     */
    @Override
    public void mdws$setStormBeaconOwner(UUID owner) {
        this.mdws$stormBeaconOwner = owner;
        this.mdws$stormBeaconRefunded = false;
    }

    @Override
    public boolean mdws$hasStormBeaconRefunded() {
        return this.mdws$stormBeaconRefunded;
    }

    /**
     * Once a refund has happened it returns false and does nothing. Otherwise the flag is set
     * before the stack is built, so a nested call cannot refund twice. A recipient gets the stack
     * through m_36054_, and through m_36176_ when that returns false. With no recipient, an
     * ItemEntity is placed at the block centre: a beacon at (10, 64, -3) drops at (10.5, 64.5,
     * -2.5).
     */
    @Override
    public boolean mdws$refundStormBeacon(ServerLevel level) {
        if (this.mdws$stormBeaconRefunded) {
            return false;
        }

        this.mdws$stormBeaconRefunded = true;
        SuperBeaconBlockEntity beacon = (SuperBeaconBlockEntity)(Object)this;
        var position = beacon.m_58899_();
        ItemStack stack = new ItemStack(WitherStormModItems.SUPER_BEACON.get());
        StormCommandBlockAppearanceTag.store(stack, this.mdws$commandBlockAppearance);

        ServerPlayer recipient = this.mdws$findRefundRecipient(level, position);
        if (recipient != null) {
            if (!recipient.m_150109_().m_36054_(stack)) {
                recipient.m_36176_(stack, false);
            }
        } else {
            ItemEntity item = new ItemEntity(level, position.m_123341_() + 0.5D, position.m_123342_() + 0.5D, position.m_123343_() + 0.5D, stack);
            item.m_32060_();
            level.m_7967_(item);
        }

        return true;
    }

    /**
     * The owner wins when the server's player list resolves the stored UUID. Otherwise players in
     * this level are compared by m_20275_ to the block centre, and the smallest value wins, with
     * ties keeping the first player seen. Returns null when no owner is found and the level has no
     * players.
     */
    @Unique
    private ServerPlayer mdws$findRefundRecipient(ServerLevel level, net.minecraft.core.BlockPos position) {
        ServerPlayer owner = this.mdws$stormBeaconOwner == null ? null : level.m_7654_().m_6846_().m_11259_(this.mdws$stormBeaconOwner);
        if (owner != null) {
            return owner;
        }

        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        double x = position.m_123341_() + 0.5D;
        double y = position.m_123342_() + 0.5D;
        double z = position.m_123343_() + 0.5D;

        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20275_(x, y, z);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        return nearest;
    }
}
