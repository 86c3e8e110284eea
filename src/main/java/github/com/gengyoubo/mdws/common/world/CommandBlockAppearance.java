/*
 * Lists four tiers of command-block look. Each tier has a translated name, a block to show and the
 * number of hits it needs. A tier is picked from hard-mode storm points or restored from a numeric
 * id.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.init.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public enum CommandBlockAppearance {
    IMPULSE("screen.mdws.storm_escape.command_block.impulse", 4),
    CHAIN("screen.mdws.storm_escape.command_block.chain", 6),
    REPEATING("screen.mdws.storm_escape.command_block.repeating", 8),
    RAINBOW("screen.mdws.storm_escape.command_block.rainbow", 12);

    private final String translationKey;
    private final int requiredCommandBlockHits;

    CommandBlockAppearance(String translationKey, int requiredCommandBlockHits) {
        this.translationKey = translationKey;
        this.requiredCommandBlockHits = requiredCommandBlockHits;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    public Block block() {
        return switch (this) {
            case IMPULSE -> Blocks.f_50272_;
            case CHAIN -> Blocks.f_50448_;
            // REPEATING and RAINBOW share a base block; only displayBlock tells them apart.
            case REPEATING, RAINBOW -> Blocks.f_50447_;
        };
    }

    /**
     * ageInTicks is not read, so the result depends on the constant alone.
     */
    public Block displayBlock(int ageInTicks) {
        return this == RAINBOW ? ModBlocks.RAINBOW_COMMAND_BLOCK.get() : block();
    }

    public int requiredCommandBlockHits() {
        return this.requiredCommandBlockHits;
    }

    /**
     * Thresholds are checked from highest to lowest: 19 gives IMPULSE, 49 gives CHAIN, 50 gives
     * REPEATING and 100 or more gives RAINBOW.
     */
    public static CommandBlockAppearance forHardModeStormPoints(int points) {
        if (points >= 100) return RAINBOW;
        if (points >= 50) return REPEATING;
        if (points >= 20) return CHAIN;
        return IMPULSE;
    }

    /**
     * The id is the declaration position, so reordering constants changes what stored ids mean;
     * out-of-range ids such as -1 or 4 fall back to IMPULSE.
     */
    public static CommandBlockAppearance byId(int id) {
        CommandBlockAppearance[] values = values();
        return id < 0 || id >= values.length ? IMPULSE : values[id];
    }
}
