/*
 * Schedules the ability registration for each loaded morph mod (walkers, identity2, identity)
 * through enqueueWork during common setup, instead of running it straight away.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class StormAvatarMorphCommonCompat {
   private StormAvatarMorphCommonCompat() {
   }

   public static void onCommonSetup(FMLCommonSetupEvent event) {
      if (ModList.get().isLoaded("walkers")) {
         event.enqueueWork(WoodwalkersStormAvatarAbilityCompat::register);
      }

      if (ModList.get().isLoaded("identity2")) {
         event.enqueueWork(Identity2StormAvatarAbilityCompat::register);
      }

      if (ModList.get().isLoaded("identity")) {
         event.enqueueWork(LegacyIdentityStormAvatarAbilityCompat::register);
      }

   }
}
