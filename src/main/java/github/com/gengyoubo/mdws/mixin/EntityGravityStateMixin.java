/*
 * Adds a synced reversed-gravity flag to every Entity, mirrored in a plain field that
 * mdws$isGravityReversed returns. The setter writes the synced entry; onSyncedDataUpdated picks
 * the value up wherever the entry changes. Both paths store the new value before rebuilding the
 * bounding box through GravityReversalTransform.makeBoundingBox, so a read of the flag during that
 * call sees the new state. Each path then reapplies the gravity attribute modifier on living
 * entities.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.GravityReversalHolder;
import github.com.gengyoubo.mdws.common.world.GravityReversalRules;
import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityGravityStateMixin implements GravityReversalHolder {
    /**
     * One accessor id is shared by all entities; it is registered against Entity.class, so every
     * subclass carries the entry.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_GRAVITY_REVERSED = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final UUID MDWS_REVERSED_GRAVITY_MODIFIER_ID = UUID.fromString("b4d7d6a6-3472-45d5-98db-6847d2dfab91");
    /**
     * MULTIPLY_TOTAL multiplies by (1 + amount), so -2.0 gives a factor of -1: a gravity value of
     * 0.08 becomes -0.08, the same strength pointing the other way.
     */
    @Unique
    private static final AttributeModifier MDWS_REVERSED_GRAVITY_MODIFIER = new AttributeModifier(MDWS_REVERSED_GRAVITY_MODIFIER_ID, "MDWS reversed gravity", -2.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * Kept alongside the synced entry so each path can tell a real change from a repeated value
     * and only rebuild the box on a change.
     */
    @Unique
    private boolean mdws$gravityReversed;

    /**
     * Runs at the end of each constructor so the entry exists, set to false, before the setter or
     * onSyncedDataUpdated can read it.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mdws$defineGravityDirection(EntityType<?> entityType, Level level, CallbackInfo callbackInfo) {
        ((Entity)(Object)this).m_20088_().m_135372_(MDWS_GRAVITY_REVERSED, false);
    }

    @Inject(method = "onSyncedDataUpdated(Lnet/minecraft/network/syncher/EntityDataAccessor;)V", at = @At("TAIL"))
    private void mdws$applySyncedGravityAttribute(EntityDataAccessor<?> accessor, CallbackInfo callbackInfo) {
        // Other synced entries are ignored; only this flag drives the box and attribute updates.
        if (MDWS_GRAVITY_REVERSED.equals(accessor)) {
            Entity entity = (Entity)(Object)this;
            boolean target = entity.m_20088_().m_135370_(MDWS_GRAVITY_REVERSED);
            boolean changed = this.mdws$gravityReversed != target;
            this.mdws$gravityReversed = target;
            if (changed) {
                entity.m_20011_(GravityReversalTransform.makeBoundingBox(entity));
            }
            // Reapplied even without a change; the remove-then-add in
            // mdws$applyLivingGravityAttribute makes repeats harmless.
            this.mdws$applyLivingGravityAttribute();
        }
    }

    @Override
    public boolean mdws$isGravityReversed() {
        return this.mdws$gravityReversed;
    }

    @Override
    public void mdws$setGravityReversed(boolean reversed) {
        Entity entity = (Entity)(Object)this;
        // Reversal is refused when m_20068_ returns true or GravityReversalRules.affects rejects
        // the entity. For example, a request for true on an unaffected entity yields false and
        // clears any existing reversal.
        boolean target = reversed && !entity.m_20068_() && GravityReversalRules.affects(entity);
        boolean changed = this.mdws$gravityReversed != target;
        if (changed) {
            this.mdws$gravityReversed = target;
            entity.m_20088_().m_135381_(MDWS_GRAVITY_REVERSED, target);
            entity.m_20011_(GravityReversalTransform.makeBoundingBox(entity));
        }
        // Called on every request, not just on change, so the attribute is brought back in line
        // with the current flag.
        this.mdws$applyLivingGravityAttribute();
    }

    @Unique
    private void mdws$applyLivingGravityAttribute() {
        Entity entity = (Entity)(Object)this;
        if (!(entity instanceof LivingEntity)) {
            return;
        }
        LivingEntity livingEntity = (LivingEntity)entity;
        AttributeInstance gravity = livingEntity.m_21051_((Attribute)ForgeMod.ENTITY_GRAVITY.get());
        if (gravity == null) {
            return;
        }
        // Removing by id first means at most one copy of the modifier is ever present, however
        // often this runs.
        gravity.m_22120_(MDWS_REVERSED_GRAVITY_MODIFIER_ID);
        // Follows GravityReversalTransform.isReversed rather than the raw field. Each time the
        // modifier is added, f_19789_ is reset to 0.
        if (GravityReversalTransform.isReversed(entity)) {
            gravity.m_22118_(MDWS_REVERSED_GRAVITY_MODIFIER);
            entity.f_19789_ = 0.0F;
        }
    }
}
