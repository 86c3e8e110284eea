// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Mod ids present in this run; the launcher adds the ones whose stand-ins it provides.
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = Collections.synchronizedSet(new LinkedHashSet<>(Set.of("minecraft", "forge")));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void addLoaded(String... modIds) {
        Collections.addAll(loaded, modIds);
    }
}
