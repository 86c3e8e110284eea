// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "mdws";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    // The launcher names the mod whose constructor runs next.
    public void setActiveModId(String modId) {
        activeModId = modId;
    }

    // What the mod registered, for the launcher to load (ModConfig.load) in order.
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
