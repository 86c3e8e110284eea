/*
 * Changes where the camera sits during Camera.setup for entities whose gravity is reversed and for
 * players that StormAvatarMorphClientCompat reports a storm morph for. A HEAD hook stores setup's
 * partial tick in a field, so the argument hook on the first setPosition call can rebuild the eye
 * Y from that same tick. The TAIL hook then offsets the camera for the storm morph and, when
 * gravity is reversed, rolls it by half a turn. A hook on setAnglesInternal repeats that roll each
 * time that method finishes, and the roll rebuilds the three shadowed vectors from the rotated
 * quaternion.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphClientCompat;
import github.com.gengyoubo.mdws.common.world.GravityReversalTransform;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraGravityMixin {
   /**
    * Partial tick from the latest setup call. It is written at HEAD and read later in the same
    * call by the eye hook, so it is stale only before the first setup.
    */
   @Unique
   private float mdws$setupPartialTick;

   @Shadow
   @Final
   private Quaternionf f_90559_;
   @Shadow
   @Final
   private Vector3f f_90554_;
   @Shadow
   @Final
   private Vector3f f_90555_;
   @Shadow
   @Final
   private Vector3f f_90556_;
   @Shadow
   private Entity f_90551_;
   @Shadow
   private float f_90563_;
   @Shadow
   private float f_90562_;

   @Shadow
   protected abstract void m_90568_(double forward, double up, double left);

   @Shadow
   protected abstract void m_90581_(Vec3 position);

   @ModifyArg(
      method = {"setup"},
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/client/Camera;getMaxZoom(D)D"
      ),
      index = 0
   )
   private double mdws$increaseStormAvatarThirdPersonZoom(double distance) {
      return distance;
   }

   @ModifyArg(
      method = {"setup"},
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/client/Camera;setPosition(DDD)V",
         ordinal = 0
      ),
      index = 1
   )
   private double mdws$useGravityRelativeCameraEye(double vanillaEyeY) {
      Entity cameraEntity = this.f_90551_;
      if (cameraEntity == null || !GravityReversalTransform.isReversed(cameraEntity)) {
         return vanillaEyeY;
      }

      // Blends f_90563_ and f_90562_ with the tick stored at HEAD. It passes that result, with the
      // entity's m_20318_ position at the same tick, to GravityReversalTransform, and only the Y
      // component of what comes back replaces the argument.
      double interpolatedEyeHeight = Mth.m_14179_(this.mdws$setupPartialTick, this.f_90563_, this.f_90562_);
      return GravityReversalTransform.getEyePosition(
         cameraEntity,
         cameraEntity.m_20318_(this.mdws$setupPartialTick),
         interpolatedEyeHeight
      ).f_82480_;
   }

   /**
    * Runs before any of setup's body, which lets the ModifyArg hook above read this call's partial
    * tick instead of the previous call's.
    */
   @Inject(
      method = {"setup"},
      at = @At("HEAD")
   )
   private void mdws$captureCameraInterpolationTime(
      BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick, CallbackInfo callbackInfo
   ) {
      this.mdws$setupPartialTick = partialTick;
   }

   @Inject(
      method = {"setup"},
      at = @At("TAIL")
   )
   private void mdws$rollCameraWithReversedGravity(
      BlockGetter level,
      Entity entity,
      boolean detached,
      boolean mirror,
      float partialTick,
      CallbackInfo callbackInfo
   ) {
      // The storm-morph offset runs for every camera entity, reversed or not, before the roll
      // check.
      this.mdws$offsetStormAvatarThirdPersonCamera(entity);
      if (!GravityReversalTransform.isReversed(entity)) {
         return;
      }

      this.mdws$applyCameraRoll();
   }

   /**
    * Uses remap = false, so setAnglesInternal is matched by that exact name. Each time it finishes
    * for a reversed entity, found through m_90592_(), the half-turn roll is applied again on top
    * of whatever it left in f_90559_.
    */
   @Inject(
      method = {"setAnglesInternal"},
      at = @At("TAIL"),
      remap = false
   )
   private void mdws$restoreRollAfterForgeCameraEvent(float yaw, float pitch, CallbackInfo callbackInfo) {
      Entity entity = ((Camera)(Object)this).m_90592_();
      if (entity != null && GravityReversalTransform.isReversed(entity)) {
         this.mdws$applyCameraRoll();
      }
   }

   @Unique
   private void mdws$applyCameraRoll() {
      // rotateZ multiplies onto the current value, so the roll is relative to the orientation
      // already held in f_90559_.
      this.f_90559_.rotateZ((float) Math.PI);
      // Each vector is reset to a fixed unit axis before rotating, so the three always follow the
      // rolled quaternion instead of stacking earlier rotations.
      this.f_90554_.set(0.0F, 0.0F, 1.0F).rotate(this.f_90559_);
      this.f_90555_.set(0.0F, 1.0F, 0.0F).rotate(this.f_90559_);
      this.f_90556_.set(1.0F, 0.0F, 0.0F).rotate(this.f_90559_);
   }

   @Unique
   private void mdws$offsetStormAvatarThirdPersonCamera(Entity entity) {
      // When this option chain returns true, the head-anchored branch runs and no distance offset
      // is applied.
      if (Minecraft.m_91087_().f_91066_.m_92176_().m_90612_()) {
         this.mdws$offsetStormAvatarFirstPersonCamera(entity);
         return;
      }

      int phase = this.mdws$getStormAvatarRenderPhase(entity);
      // Phases below 4, including the -1 returned for non-players, leave the camera where setup
      // put it.
      if (phase < 4) {
         return;
      }

      double targetBackDistance = this.mdws$getStormAvatarCameraBackDistance(phase);
      // Only the part of the target beyond 4 is applied, and never a negative amount. Phase 6
      // gives 72 - 4 = 68, so m_90568_ receives (-68, 26, 0).
      double extraBackDistance = Math.max(0.0D, targetBackDistance - 4.0D);
      this.m_90568_(-extraBackDistance, this.mdws$getStormAvatarCameraUpOffset(phase), 0.0D);
   }

   @Unique
   private void mdws$offsetStormAvatarFirstPersonCamera(Entity entity) {
      if (!(entity instanceof Player player)) {
         return;
      }

      WitherStormEntity storm = StormAvatarMorphClientCompat.getCurrentWitherStormMorph(player);
      if (storm == null) {
         return;
      }

      // Places the camera at the storm's main head position. Non-players and players without a
      // storm morph are left untouched.
      this.m_90581_(StormAvatarMorphClientCompat.getMainHeadWorldPos(storm));
   }

   @Unique
   private double mdws$getStormAvatarCameraBackDistance(int phase) {
      // Phase 7 and above share the largest distance, while phases 4 and 5 fall through to 46.
      if (phase >= 7) {
         return 78.0D;
      }
      if (phase == 6) {
         return 72.0D;
      }
      return 46.0D;
   }

   @Unique
   private double mdws$getStormAvatarCameraUpOffset(int phase) {
      if (phase >= 7) {
         return 28.0D;
      }
      if (phase == 6) {
         return 26.0D;
      }
      return 9.0D;
   }

   @Unique
   private int mdws$getStormAvatarRenderPhase(Entity entity) {
      // Any entity that is not a Player yields -1, which the caller treats as below the offset
      // threshold.
      if (entity instanceof Player player) {
         return StormAvatarMorphClientCompat.getCurrentWitherStormMorphPhase(player);
      }

      return -1;
   }
}
