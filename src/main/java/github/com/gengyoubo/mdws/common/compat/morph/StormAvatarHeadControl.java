/*
 * Decides what each side head of the Wither Storm a player is morphed into should do, then applies
 * that choice on the client or the server. resolveHeadControls builds an array indexed by head
 * number, with slot 0 (the main head) left null. On the client, updateClientControlledHeads turns
 * the array into head rotations. On the server, driveAvatarHeadsOnServer turns it into head
 * targets and look positions; both go through forEachControlledSideHead, which skips injured
 * heads. Below phase 4 every side head follows the player's view, and on the client, AI target
 * searches are cached per storm UUID for under 20 player ticks. lockSideHeadsToTarget separately
 * forces heads, and from phase 6 segment heads, onto one target and starts them biting.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import github.com.gengyoubo.mdws.mixin.WitherStormEntityHeadManagerAccessor;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.AdditionalHead;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;
import nonamecrackers2.witherstormmod.common.init.WitherStormModAttributes;

import tocraft.walkers.api.PlayerShape;

public final class StormAvatarHeadControl {
   private static final float SIDE_HEAD_BASE_YAW_OFFSET = 32.0F;
   private static final float SIDE_HEAD_EXTRA_PAIR_YAW_OFFSET = 12.0F;
   private static final float SIDE_HEAD_PITCH_FOLLOW = 0.35F;
   private static final double CROSSHAIR_TARGET_RANGE = 64.0D;
   private static final int CLIENT_AI_CACHE_REFRESH = 20;

   // Client-side per-storm cache of side head AI targets, keyed by storm UUID
   private static final Map<UUID, AiCacheEntry> CLIENT_AI_CACHE = new HashMap<>();

   private StormAvatarHeadControl() {
   }

   /**
    * Checks the morph mods in a fixed order (walkers, identity2, identity) and returns the first
    * Wither Storm form found. It returns null when none of them is loaded or when the walkers and
    * identity2 forms are not storms.
    */
   public static WitherStormEntity resolveCurrentStormAvatar(Player player) {
      ModList modList = ModList.get();
      if (modList.isLoaded("walkers")) {
         LivingEntity shape = PlayerShape.getCurrentShape(player);
         if (shape instanceof WitherStormEntity) {
            WitherStormEntity storm = (WitherStormEntity)shape;
            return storm;
         }
      }

      if (modList.isLoaded("identity2")) {
         WitherStormEntity morph = Identity2StormAvatarMorphCompat.getCurrentWitherStormMorph(player);
         if (morph != null) {
            return morph;
         }
      }

      return modList.isLoaded("identity") ? LegacyIdentityStormAvatarMorphCompat.getCurrentWitherStormIdentity(player) : null;
   }

   /**
    * Order of choice for each head: an injured head follows the view, then the crosshair target,
    * then a still-valid current head target, then a fresh scan. The assigned identity set is
    * passed to the scan so later heads skip targets that earlier heads already took. Example at
    * phase 5 with no crosshair hit: head 1 keeps its live target A, so head 2 scans with A
    * excluded. Math.max keeps the array at least one long even if the storm reports zero heads.
    */
   public static SideHeadControl[] resolveHeadControls(Player player, WitherStormEntity storm) {
      HeadManager headManager = ((WitherStormEntityHeadManagerAccessor)storm).mdws$getHeadManager();
      int totalHeads = Math.max(1, storm.getTotalHeads());
      SideHeadControl[] controls = new SideHeadControl[totalHeads];
      int phase = storm.getPhase();
      if (phase < 4) {
         for(int headIndex = 1; headIndex < totalHeads; ++headIndex) {
            controls[headIndex] = new SideHeadControl(SideHeadControlMode.FOLLOW_VIEW, (LivingEntity)null);
         }

         return controls;
      } else {
         // Computed once per call, so every uninjured head gets the same PLAYER_TARGET when the
         // crosshair hits something.
         LivingEntity crosshairTarget = findCrosshairTarget(player);
         Set<LivingEntity> assigned = Collections.<LivingEntity>newSetFromMap(new IdentityHashMap<LivingEntity, Boolean>());

         for(int headIndex = 1; headIndex < totalHeads; ++headIndex) {
            if (storm.isHeadInjured(headIndex)) {
               controls[headIndex] = new SideHeadControl(SideHeadControlMode.FOLLOW_VIEW, (LivingEntity)null);
            } else {
               WitherStormHead head = headManager.getHead(headIndex);
               if (crosshairTarget != null) {
                  controls[headIndex] = new SideHeadControl(SideHeadControlMode.PLAYER_TARGET, crosshairTarget);
                  assigned.add(crosshairTarget);
               } else {
                  LivingEntity currentTarget = head.getTarget();
                  // The current target is kept only if it passes these checks, is eligible for
                  // this phase and is visible to the head. Unlike scanned targets, it is not
                  // checked against assigned.
                  if (currentTarget != null && currentTarget.m_6084_() && !currentTarget.m_213877_() && isHeadAiEligible(currentTarget, phase) && head.canSee(currentTarget)) {
                     controls[headIndex] = new SideHeadControl(SideHeadControlMode.AI_TARGET, currentTarget);
                     assigned.add(currentTarget);
                  } else {
                     LivingEntity aiTarget = findSideHeadAiTarget(player, storm, head, headIndex, phase, assigned);
                     if (aiTarget != null) {
                        controls[headIndex] = new SideHeadControl(SideHeadControlMode.AI_TARGET, aiTarget);
                        assigned.add(aiTarget);
                     } else {
                        controls[headIndex] = new SideHeadControl(SideHeadControlMode.FOLLOW_VIEW, (LivingEntity)null);
                     }
                  }
               }
            }
         }

         return controls;
      }
   }

   /**
    * Heads in a target mode whose target is null are left untouched; FOLLOW_VIEW heads fan out
    * around the given yaw and pitch.
    */
   public static void updateClientControlledHeads(Player player, WitherStormEntity storm, float headYaw, float headPitch) {
      SideHeadControl[] controls = resolveHeadControls(player, storm);
      forEachControlledSideHead(storm, controls, (headIndex, head, control) -> {
         if (control.mode() != StormAvatarHeadControl.SideHeadControlMode.PLAYER_TARGET && control.mode() != StormAvatarHeadControl.SideHeadControlMode.AI_TARGET) {
            updateSideHeadFollowPose(storm, head, headYaw, headPitch, headIndex);
         } else if (control.target() != null) {
            updateHeadPoseToTarget(storm, head, control.target());
         }

      });
   }

   public static void driveAvatarHeadsOnServer(ServerPlayer player) {
      WitherStormEntity storm = resolveCurrentStormAvatar(player);
      if (storm != null) {
         driveAvatarHeadsOnServer(player, storm);
      }
   }

   /**
    * Below phase 4 it returns before resolving controls, so the heads' own targets and look
    * positions stay as they are. In target modes the target is replaced only when it differs, and
    * the look position is refreshed on every call. FOLLOW_VIEW clears both the target and the look
    * position.
    */
   public static void driveAvatarHeadsOnServer(ServerPlayer player, WitherStormEntity storm) {
      if (storm.getPhase() < 4) {
         return;
      }

      SideHeadControl[] controls = resolveHeadControls(player, storm);
      forEachControlledSideHead(storm, controls, (headIndex, head, control) -> {
         if (control.mode() == StormAvatarHeadControl.SideHeadControlMode.PLAYER_TARGET || control.mode() == StormAvatarHeadControl.SideHeadControlMode.AI_TARGET) {
            if (control.target() != null) {
               if (head.getTarget() != control.target()) {
                  head.setTarget(control.target());
               }

               head.setLookPos(control.target().m_146892_(), 4);
            }
         } else {
            if (head.getTarget() != null) {
               head.setTarget((LivingEntity)null);
            }

            head.setLookPos((Vec3)null, 3);
         }

      });
   }

   /**
    * Starts at index 1 and skips injured heads, so slot 0 and the control entries for injured
    * heads are never read.
    */
   private static void forEachControlledSideHead(WitherStormEntity storm, SideHeadControl[] controls, StormAvatarHeadControl.SideHeadAction action) {
      HeadManager headManager = ((WitherStormEntityHeadManagerAccessor)storm).mdws$getHeadManager();
      int totalHeads = Math.max(1, storm.getTotalHeads());

      for(int headIndex = 1; headIndex < totalHeads; ++headIndex) {
         if (!storm.isHeadInjured(headIndex)) {
            WitherStormHead head = headManager.getHead(headIndex);
            action.apply(headIndex, head, controls[headIndex]);
         }
      }

   }

   public static void lockSideHeadsToTarget(ServerPlayer player, LivingEntity target) {
      WitherStormEntity storm = resolveCurrentStormAvatar(player);
      if (storm != null) {
         lockSideHeadsToTarget(storm, target);
      }
   }

   /**
    * The storm's own heads are locked through getOtherHeads only. From phase 6 each segment that
    * passes the checks also has its AI disabled through StormAvatarMorphEntities and gets the
    * target set on itself. It is also pointed at the target, and then all of its heads are locked.
    */
   public static void lockSideHeadsToTarget(WitherStormEntity storm, LivingEntity target) {
      HeadManager headManager = ((WitherStormEntityHeadManagerAccessor)storm).mdws$getHeadManager();
      lockOtherHeadsToTarget(headManager, target);
      if (storm.getPhase() >= 6) {
         storm.getSegmentsManager().ifPresent((manager) -> {
            Iterator<WitherStormSegmentEntity> iterator = manager.getSegments().iterator();

            while(iterator.hasNext()) {
               WitherStormSegmentEntity segment = iterator.next();
               if (segment != null && !segment.m_213877_() && segment.m_6084_()) {
                  StormAvatarMorphEntities.disableAi(segment);
                  segment.m_21557_(true);
                  segment.m_6710_(target);
                  segment.m_21563_().m_24960_(target, 180.0F, 180.0F);
                  HeadManager segmentHeadManager = ((WitherStormEntityHeadManagerAccessor)segment).mdws$getHeadManager();
                  lockAllHeadsToTarget(segmentHeadManager, target);
               }
            }

         });
      }

   }

   /**
    * Casts a 64-block segment from m_146892_ along the look vector. The candidate box is the
    * player's bounding box stretched along that vector and grown by 1. The filter excludes the
    * player and anything canBeLockedBySideHead rejects, and only a LivingEntity hit is returned.
    */
   private static LivingEntity findCrosshairTarget(Player player) {
      Vec3 look = player.m_20154_().m_82541_();
      Vec3 start = player.m_146892_();
      Vec3 end = start.m_82549_(look.m_82490_(64.0D));
      Predicate<Entity> filter = (entity) -> {
         return entity != player && entity.m_6084_() && !entity.m_5833_() && canBeLockedBySideHead(entity);
      };
      EntityHitResult hit = ProjectileUtil.m_150175_(player.m_9236_(), player, start, end, player.m_20191_().m_82369_(look.m_82490_(64.0D)).m_82400_(1.0D), filter, 0.0F);
      return hit != null && hit.m_82443_() instanceof LivingEntity ? (LivingEntity)hit.m_82443_() : null;
   }

   /**
    * Accepts a living entity allowed by StormAvatarMorphEvents that matches either storm selector,
    * whatever the phase. isHeadAiEligible instead picks one selector by phase.
    */
   private static boolean canBeLockedBySideHead(Entity entity) {
      if (!(entity instanceof LivingEntity)) {
         return false;
      } else {
         LivingEntity living = (LivingEntity)entity;
         return StormAvatarMorphEvents.canAvatarTargetLiving(living) && (WitherStormEntity.HUNCHBACK_LIVING_ENTITY_SELECTOR.test(living) || WitherStormEntity.DESTROYER_LIVING_ENTITY_SELECTOR.test(living));
      }
   }

   private static boolean isHeadAiEligible(LivingEntity entity, int phase) {
      return StormAvatarMorphEvents.canAvatarTargetLiving(entity) && isHeadAiSelector(phase).test(entity);
   }

   /**
    * Phases up to 3 use the hunchback selector and later phases the destroyer selector.
    * resolveHeadControls only reaches AI targeting from phase 4, so there it always gets the
    * destroyer selector.
    */
   private static Predicate<LivingEntity> isHeadAiSelector(int phase) {
      return phase <= 3 ? WitherStormEntity.HUNCHBACK_LIVING_ENTITY_SELECTOR : WitherStormEntity.DESTROYER_LIVING_ENTITY_SELECTOR;
   }

   /**
    * When the level's f_46443_ flag is set, a cached target is reused if the entry is 0 to 19
    * player ticks old and the target still passes the eligibility checks. The cache hit skips the
    * excluded set and the visibility test. Example: entry tick 100, player tick 115 gives 15, a
    * hit; at tick 120 it gives 20, a miss and a rescan. Null results are stored but never returned
    * from the cache, so a head with nothing found scans again next time.
    */
   private static LivingEntity findSideHeadAiTarget(Player player, WitherStormEntity storm, WitherStormHead head, int headIndex, int phase, Set<LivingEntity> excluded) {
      if (storm.m_9236_().f_46443_) {
         StormAvatarHeadControl.AiCacheEntry entry = CLIENT_AI_CACHE.get(storm.m_20148_());
         if (entry != null && player.f_19797_ - entry.tick() >= 0 && player.f_19797_ - entry.tick() < 20) {
            LivingEntity cached = entry.targets().get(headIndex);
            if (cached != null && cached.m_6084_() && !cached.m_213877_() && isHeadAiEligible(cached, phase)) {
               return cached;
            }
         }
      }

      LivingEntity found = scanSideHeadAiTarget(player, storm, head, phase, excluded);
      if (storm.m_9236_().f_46443_) {
         StormAvatarHeadControl.AiCacheEntry entry = CLIENT_AI_CACHE.get(storm.m_20148_());
         // A new map replaces the entry whenever the tick differs, so all heads scanned in one
         // tick share one map and older results are dropped.
         if (entry == null || entry.tick() != player.f_19797_) {
            entry = new StormAvatarHeadControl.AiCacheEntry(player.f_19797_, new HashMap<>());
            CLIENT_AI_CACHE.put(storm.m_20148_(), entry);
         }

         entry.targets().put(headIndex, found);
      }

      return found;
   }

   /**
    * The box reaches range sideways and range + 50 vertically after phase 3, or 2 × range
    * vertically before that. Example: range 32 at phase 5 gives ±32 horizontally and ±82
    * vertically. Of the entities that pass every filter, the one nearest the head position by
    * squared distance wins. requireNonNull throws if the head has no position.
    */
   private static LivingEntity scanSideHeadAiTarget(Player player, WitherStormEntity storm, WitherStormHead head, int phase, Set<LivingEntity> excluded) {
      Vec3 origin = head.getHeadPos();
      double range = getSideHeadAiSearchRange(storm, phase);
      double vertical = phase > 3 ? range + 50.0D : range * 2.0D;
      AABB searchBox = new AABB(Objects.requireNonNull(origin).f_82479_ - range, origin.f_82480_ - vertical, origin.f_82481_ - range, origin.f_82479_ + range, origin.f_82480_ + vertical, origin.f_82481_ + range);
      Predicate<LivingEntity> selector = isHeadAiSelector(phase);
      LivingEntity best = null;
      double bestDistanceSqr = Double.MAX_VALUE;

      Iterator<LivingEntity> iterator = storm.m_9236_().m_45976_(LivingEntity.class, searchBox).iterator();

      while(true) {
         while(true) {
            LivingEntity entity;
            do {
               if (!iterator.hasNext()) {
                  return best;
               }

               entity = iterator.next();
            } while(entity == player);

            if (!entity.m_5833_() && entity.m_6084_() && !entity.m_213877_() && (excluded == null || !excluded.contains(entity)) && selector.test(entity) && !storm.getTrackedEntities().contains(entity) && !storm.alreadyATarget(entity, true) && head.canSee(entity)) {
               double distanceSqr = entity.m_146892_().m_82557_(origin);
               if (distanceSqr < bestDistanceSqr) {
                  bestDistanceSqr = distanceSqr;
                  best = entity;
               }
            }
         }
      }
   }

   /**
    * After phase 3 the range is the storm's f_22277_ attribute value; otherwise it is the mod's
    * HUNCHBACK_FOLLOW_RANGE attribute.
    */
   private static double getSideHeadAiSearchRange(WitherStormEntity storm, int phase) {
      return phase > 3 ? storm.m_21133_(Attributes.f_22277_) : storm.m_21133_((Attribute)WitherStormModAttributes.HUNCHBACK_FOLLOW_RANGE.get());
   }

   private static void updateSideHeadFollowPose(WitherStormEntity storm, WitherStormHead head, float headYaw, float headPitch, int headIndex) {
      // Odd heads fan out to one side, even heads to the other, spreading further per pair
      int pair = (headIndex + 1) / 2;
      // Example: index 1 gives pair 1 and an offset of -32, index 2 gives +32, index 3 gives pair
      // 2 and -44, and index 4 gives +44. The pitch is 0.35 of the player's pitch, bounded by
      // ±storm.m_8132_().
      float direction = headIndex % 2 == 1 ? -1.0F : 1.0F;
      float yawOffset = direction * (32.0F + (float)(pair - 1) * 12.0F);
      float xRot = Mth.m_14036_(headPitch * 0.35F, -storm.m_8132_(), storm.m_8132_());
      float yRot = Mth.m_14177_(headYaw + yawOffset);
      setHeadPose(head, xRot, yRot);
   }

   private static void updateHeadPoseToTarget(WitherStormEntity storm, WitherStormHead head, LivingEntity target) {
      // Unit vector from the head to the target's m_146892_ position. The pitch is asin(-dy)
      // converted to degrees, so a target straight above gives -90 before bounding. The yaw comes
      // from Mth.m_14136_ of (-dx, dz) in degrees.
      Vec3 direction = target.m_146892_().m_82546_(Objects.requireNonNull(head.getHeadPos())).m_82541_();
      float xRot = Mth.m_14036_((float)(Math.asin(-direction.f_82480_) * 57.2957763671875D), -storm.m_8132_(), storm.m_8132_());
      float yRot = (float)(Mth.m_14136_(-direction.f_82479_, direction.f_82481_) * 57.2957763671875D);
      setHeadPose(head, xRot, yRot);
   }

   /**
    * Only the heads from getOtherHeads are locked here; segments use lockAllHeadsToTarget, which
    * covers every head in getHeads.
    */
   private static void lockOtherHeadsToTarget(HeadManager headManager, LivingEntity target) {
      Iterator<AdditionalHead> iterator = headManager.getOtherHeads().iterator();

      while(iterator.hasNext()) {
         AdditionalHead head = iterator.next();
         lockHeadToTarget(head, target);
      }

   }

   private static void lockAllHeadsToTarget(HeadManager headManager, LivingEntity target) {
      Iterator<WitherStormHead> iterator = headManager.getHeads().iterator();

      while(iterator.hasNext()) {
         WitherStormHead head = iterator.next();
         lockHeadToTarget(head, target);
      }

   }

   /**
    * Sets the target, aims the look position at the target's m_146892_ point, and starts biting,
    * all on every call.
    */
   private static void lockHeadToTarget(WitherStormHead head, LivingEntity target) {
      head.setTarget(target);
      head.setLookPos(target.m_146892_(), 4);
      head.startBiting();
   }

   private static void setHeadPose(WitherStormHead head, float xRot, float yRot) {
      // For an AdditionalHead, xRotO and yRotO are set to the new angles as well, so they don't
      // keep earlier values.
      if (head instanceof AdditionalHead) {
         AdditionalHead additionalHead = (AdditionalHead)head;
         additionalHead.xRotO = xRot;
         additionalHead.yRotO = yRot;
      }

      head.setHeadXRot(xRot);
      head.setHeadYRot(yRot);
   }

   /**
    * Callback that forEachControlledSideHead runs for each uninjured side head with its control
    * entry.
    */
   @FunctionalInterface
   private interface SideHeadAction {
      void apply(int headIndex, WitherStormHead head, SideHeadControl control);
   }

   public static enum SideHeadControlMode {
      PLAYER_TARGET,
      AI_TARGET,
      FOLLOW_VIEW;

      private SideHeadControlMode() {
      }
   }

   /**
    * The target is null for FOLLOW_VIEW and may be null in the target modes only if a caller
    * builds one that way.
    */
   public static record SideHeadControl(SideHeadControlMode mode, LivingEntity target) {
   }

   /**
    * tick is the player's f_19797_ value when the entry was created; targets maps a head index to
    * its last scan result, which may be null.
    */
   private static record AiCacheEntry(int tick, Map<Integer, LivingEntity> targets) {
   }
}
