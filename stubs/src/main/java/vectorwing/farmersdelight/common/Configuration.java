// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common;

import net.minecraftforge.common.ForgeConfigSpec;

public class Configuration {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FOOD_EFFECT_TOOLTIP;
    // The older value of the same option, from a spec no config file loads any more: it keeps its default.
    public static final ForgeConfigSpec.BooleanValue FOOD_EFFECT_TOOLTIP;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("client");
        ENABLE_FOOD_EFFECT_TOOLTIP = builder.define("foodEffectTooltip", true);
        builder.pop();
        COMMON_CONFIG = builder.build();
        ForgeConfigSpec.Builder old = new ForgeConfigSpec.Builder();
        FOOD_EFFECT_TOOLTIP = old.define("foodEffectTooltip", true);
        old.build();
    }
}
