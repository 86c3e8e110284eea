/*
 * Defines a one-entry client config spec under a "visuals" section, holding a single boolean that
 * defaults to false, and exposes that boolean through a static getter.
 */
package github.com.gengyoubo.mdws.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only presentation settings.
 */
public final class ModClientConfig {
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue TRACTOR_BEAMS_MATCH_COMMAND_BLOCK_COLOR;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment("Client-only visual preferences.").push("visuals");
        TRACTOR_BEAMS_MATCH_COMMAND_BLOCK_COLOR = builder
                .comment("Whether Wither Storm tractor beams use the current command-block appearance color.",
                        "Chain uses teal, repeating uses purple, and rainbow cycles through all hues.")
                .define("tractor_beams_match_command_block_color", false);
        builder.pop();
        SPEC = builder.build();
    }

    private ModClientConfig() {
    }

    /**
     * Reads the current value from the loaded client config, so SPEC must be registered and loaded
     * before this is called.
     */
    public static boolean tractorBeamsMatchCommandBlockColor() {
        return TRACTOR_BEAMS_MATCH_COMMAND_BLOCK_COLOR.get();
    }
}
