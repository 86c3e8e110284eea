/*
 * Client-side helpers for a player morphed into a Wither Storm. They register client compat for
 * the loaded morph mods, find the player's storm form, copy the player's rotations onto it, and
 * compute the main head's world position. A synced phase of 0 or more overrides the phase reported
 * for the local player, Minecraft.m_91087_().f_91074_. syncClientStormPose passes the same yaw and
 * pitch to StormAvatarHeadControl so the side heads follow.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class StormAvatarMorphClientCompat {
   /**
    * -1 means no phase has been synced; any value of 0 or more takes effect for the local player.
    */
   private static int syncedLocalAvatarPhase = -1;

   private StormAvatarMorphClientCompat() {
   }

   public static void register(IEventBus modBus) {
      ModList modList = ModList.get();
      if (modList.isLoaded("walkers")) {
         WoodwalkersStormAvatarClientCompat.register(modBus);
      }

      if (modList.isLoaded("identity")) {
         LegacyIdentityStormAvatarClientCompat.register(modBus);
      }

   }

   /**
    * Returns -1 when no storm form is found.
    */
   public static int getCurrentWitherStormMorphPhase(Player player) {
      if (player == Minecraft.m_91087_().f_91074_ && syncedLocalAvatarPhase >= 0) {
         return syncedLocalAvatarPhase;
      } else {
         WitherStormEntity storm = getCurrentWitherStormMorph(player);
         return storm != null ? storm.getPhase() : -1;
      }
   }

   public static void setSyncedLocalAvatarPhase(int phase) {
      syncedLocalAvatarPhase = phase;
   }

   public static int getSyncedLocalAvatarPhase() {
      return syncedLocalAvatarPhase;
   }

   /**
    * Copies the current and O-suffixed body yaw, head yaw and head pitch values onto the storm,
    * with both pitch values bounded by ±storm.m_8132_(). Body X rotation is reset to 0, and the
    * side heads then get the same headYaw and bounded pitch.
    */
   public static void syncClientStormPose(Player player, WitherStormEntity storm) {
      float bodyYaw = player.f_20883_;
      float bodyYawO = player.f_20884_;
      float headYaw = player.m_6080_();
      float headYawO = player.f_20886_;
      float headPitch = Mth.m_14036_(player.m_146909_(), -storm.m_8132_(), storm.m_8132_());
      float headPitchO = Mth.m_14036_(player.f_19860_, -storm.m_8132_(), storm.m_8132_());
      storm.m_146922_(bodyYaw);
      storm.f_19859_ = bodyYawO;
      storm.f_20883_ = bodyYaw;
      storm.f_20884_ = bodyYawO;
      storm.m_5616_(headYaw);
      storm.f_20886_ = headYawO;
      storm.m_146926_(headPitch);
      storm.f_19860_ = headPitchO;
      storm.setXBodyRot(0.0F);
      StormAvatarHeadControl.updateClientControlledHeads(player, storm, headYaw, headPitch);
   }

   public static WitherStormEntity getCurrentWitherStormMorph(Player player) {
      ModList modList = ModList.get();
      if (modList.isLoaded("walkers")) {
         WitherStormEntity shape = WoodwalkersStormAvatarClientCompat.getCurrentWitherStormShape(player);
         if (shape != null) {
            return shape;
         }
      }

      if (modList.isLoaded("identity2")) {
         WitherStormEntity morph = Identity2StormAvatarMorphCompat.getCurrentWitherStormMorph(player);
         if (morph != null) {
            // Only on the identity2 path is the synced phase forced onto the morph, and only for
            // the local player, before the morph is marked as an avatar.
            if (player == Minecraft.m_91087_().f_91074_ && syncedLocalAvatarPhase >= 0 && morph.getPhase() != syncedLocalAvatarPhase) {
               morph.setPhase(syncedLocalAvatarPhase);
            }

            StormAvatarMorphEntities.markAvatarMorph(morph);
            return morph;
         }
      }

      return modList.isLoaded("identity") ? LegacyIdentityStormAvatarMorphCompat.getCurrentWitherStormIdentity(player) : null;
   }

   /**
    * The offset is chosen by phase, with negative phases treated as 0. Phase 4 and up uses (0, 12,
    * 10), a distance of sqrt(144 + 100) ≈ 15.62. Phases 2 and 3 use (0, 2.75, 0.5) ≈ 2.80, and
    * lower phases use (0, 3, 0), giving 3. staticX is 0 in every case, so xOffset and zOffset are
    * always 0. The 0.017453292 factor turns degrees into radians.
    */
   public static Vec3 getMainHeadWorldPos(WitherStormEntity storm) {
      int phase = Math.max(0, storm.getPhase());
      double staticX;
      double staticY;
      double staticZ;
      if (phase >= 4) {
         staticX = 0.0D;
         staticY = 12.0D;
         staticZ = 10.0D;
      } else if (phase >= 2) {
         staticX = 0.0D;
         staticY = 2.75D;
         staticZ = 0.5D;
      } else {
         staticX = 0.0D;
         staticY = 3.0D;
         staticZ = 0.0D;
      }

      float yBodyRot = (storm.f_20883_ + 180.0F) * 0.017453292F;
      float yBodyRot90 = (storm.f_20883_ + 270.0F) * 0.017453292F;
      float xBodyRot = -(storm.xBodyRot + 270.0F) * 0.017453292F;
      double xOffset = Mth.m_14089_(yBodyRot) * staticX;
      double zOffset = Mth.m_14031_(yBodyRot) * staticX;
      float offset = (float)Mth.m_14136_(staticZ, staticY);
      double rawX = Mth.m_14089_(xBodyRot + offset) * Mth.m_14089_(yBodyRot90);
      double rawY = Mth.m_14031_(xBodyRot + offset);
      double rawZ = Mth.m_14089_(xBodyRot + offset) * Mth.m_14031_(yBodyRot90);
      double distance = Math.sqrt(staticZ * staticZ + staticY * staticY);
      return new Vec3(xOffset + storm.m_20185_() + rawX * distance, storm.m_20186_() + rawY * distance, zOffset + storm.m_20189_() + rawZ * distance);
   }
}
