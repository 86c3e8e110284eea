/*
 * Chooses the morph integration from the loaded mods in a fixed order: walkers first, then
 * identity2, then identity, and finally the shared no-op instance. Each call to active() builds a
 * new compat object, except in the no-op case.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import net.minecraftforge.fml.ModList;

public final class StormAvatarMorphs {
    private StormAvatarMorphs() {
    }

    public static StormAvatarMorphCompat active() {
        ModList modList = ModList.get();
        if (modList.isLoaded("walkers")) {
            return new WoodwalkersStormAvatarMorphCompat();
        }
        if (modList.isLoaded("identity2")) {
            return new Identity2StormAvatarMorphCompat();
        }
        if (modList.isLoaded("identity")) {
            return new LegacyIdentityStormAvatarMorphCompat();
        }
        return NoopStormAvatarMorphCompat.INSTANCE;
    }

    public static boolean hasCompatibleMorphMod() {
        return active().isAvailable();
    }
}
