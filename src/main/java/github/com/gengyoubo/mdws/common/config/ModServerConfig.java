/*
 * Builds the server config spec in one static initializer under a storm_escape section. The
 * section holds lobby default rules, a density and a vein-count setting for each ore type, and a
 * skill choice for each slot of two loadouts. Static accessors read the current values, and the
 * map-backed accessors fall back to defaults when a key has no entry. reviveLimit adjusts the
 * stored revive limit by mode and difficulty. stormPoints adds up points from the chosen rules,
 * using invulnerabilityPoints to turn seconds into zero to three points.
 */
package github.com.gengyoubo.mdws.common.config;

import github.com.gengyoubo.mdws.common.entity.CommandBlockFifthHitSkill;
import github.com.gengyoubo.mdws.common.entity.CommandBlockFifthHitSkillSlot;
import github.com.gengyoubo.mdws.common.entity.SymbiontSkill;
import github.com.gengyoubo.mdws.common.entity.SymbiontSkillSlot;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreType;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server-side Storm Escape lobby defaults and world generation settings.
 * Changing world generation values affects newly generated chunks only.
 */
public final class ModServerConfig {
    public static final ForgeConfigSpec SPEC;

    /**
     * These four EnumMaps are filled in the static block with one entry for every constant of
     * their key enum, so an entry is missing only for a key such as null.
     */
    private static final Map<StormOreType, ForgeConfigSpec.EnumValue<StormOreDensity>> ORE_DENSITIES
            = new EnumMap<>(StormOreType.class);
    private static final Map<StormOreType, ForgeConfigSpec.EnumValue<StormOreVeinCount>> ORE_VEIN_COUNTS
            = new EnumMap<>(StormOreType.class);
    private static final ForgeConfigSpec.EnumValue<MultiplayerEscapeMode> MULTIPLAYER_MODE;
    private static final ForgeConfigSpec.BooleanValue HUNTERS_IMMUNE_TO_WITHER_SICKNESS;
    private static final ForgeConfigSpec.BooleanValue HARD_MODE;
    private static final ForgeConfigSpec.IntValue INVULNERABILITY_SECONDS;
    private static final ForgeConfigSpec.BooleanValue FORMIDIBOMB_SKIPS_FAKE_DEATH;
    private static final ForgeConfigSpec.BooleanValue WITHER_STORM_ABSORBS_DIAMOND_TIER_BLOCKS;
    private static final ForgeConfigSpec.EnumValue<StormGameDifficulty> GAME_DIFFICULTY;
    private static final ForgeConfigSpec.EnumValue<StormReviveLimit> REVIVE_LIMIT;
    private static final ForgeConfigSpec.BooleanValue FULL_HUNGER_DURING_GAME;
    private static final ForgeConfigSpec.BooleanValue NATURAL_REGENERATION;
    private static final ForgeConfigSpec.EnumValue<StormLightningTargeting> LIGHTNING_TARGETING;
    private static final ForgeConfigSpec.EnumValue<CommandBlockAppearance> COMMAND_BLOCK_APPEARANCE;
    private static final Map<SymbiontSkillSlot, ForgeConfigSpec.EnumValue<SymbiontSkill>> SYMBIONT_SKILLS
            = new EnumMap<>(SymbiontSkillSlot.class);
    private static final Map<CommandBlockFifthHitSkillSlot, ForgeConfigSpec.EnumValue<CommandBlockFifthHitSkill>>
            COMMAND_BLOCK_FIFTH_HIT_SKILLS = new EnumMap<>(CommandBlockFifthHitSkillSlot.class);

    static {
        // The sections nest as storm_escape, which contains common_rules, ore_density,
        // ore_vein_count, symbiont_skill_loadout and command_block_fifth_hit_skill_loadout. Each
        // push needs a matching pop, and the last pop closes storm_escape before build.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment(
                "Server-side Storm Escape common defaults and world generation rules.",
                "Common rule values are used when a new multiplayer lobby is opened.",
                "World generation values are read by dedicated servers while chunks are generated.",
                "Existing chunks will not be regenerated when world generation values change."
        ).push("storm_escape");
        builder.comment(
                "Default common rules used when a new multiplayer Storm Escape lobby is opened.",
                "Players can still change non-generation rules in the lobby panel before starting the match."
        ).push("common_rules");
        MULTIPLAYER_MODE = builder.comment("Default multiplayer mode.")
                .defineEnum("multiplayer_mode", MultiplayerEscapeMode.LEADER_ESCAPE);
        HUNTERS_IMMUNE_TO_WITHER_SICKNESS = builder.comment("Default Hunter Escape condition.")
                .define("hunters_immune_to_wither_sickness", false);
        HARD_MODE = builder.comment("Whether new lobbies default to Hard Mode.").define("hard_mode", false);
        // The value is bounded from 0 to 50 with a default of 50, and stormPoints turns it into
        // points through invulnerabilityPoints.
        INVULNERABILITY_SECONDS = builder
                .comment("Wither Storm invulnerability time. Recommended values: 50, 25, 10, 0.")
                .defineInRange("invulnerability_seconds", 50, 0, 50);
        FORMIDIBOMB_SKIPS_FAKE_DEATH = builder
                .comment("A Formidibomb sends the Wither Storm directly to phase 6 instead of making it play dead.")
                .define("formidibomb_skips_fake_death", false);
        WITHER_STORM_ABSORBS_DIAMOND_TIER_BLOCKS = builder
                .comment("The Wither Storm can absorb blocks requiring a diamond-tier tool, such as obsidian.")
                .define("wither_storm_absorbs_diamond_tier_blocks", false);
        GAME_DIFFICULTY = builder.comment("Default Storm Escape game difficulty.")
                .defineEnum("game_difficulty", StormGameDifficulty.EASY);
        REVIVE_LIMIT = builder
                .comment("Default revive limit. Ignored by modes that do not use revive limits and forced to ZERO by EXTREME difficulty.")
                .defineEnum("revive_limit", StormReviveLimit.UNLIMITED);
        FULL_HUNGER_DURING_GAME = builder
                .comment("Whether participants keep full hunger and saturation after the Wither Storm is summoned.")
                .define("full_hunger_during_game", true);
        NATURAL_REGENERATION = builder
                .comment("Whether participants can naturally regenerate health from hunger during the challenge.")
                .define("natural_regeneration", true);
        LIGHTNING_TARGETING = builder.comment("Default lightning targeting rule.")
                .defineEnum("lightning_targeting", StormLightningTargeting.NEVER);
        COMMAND_BLOCK_APPEARANCE = builder
                .comment("Default command block type for Classic Mode. Hard Mode still upgrades by Storm Points.")
                .defineEnum("command_block_appearance", CommandBlockAppearance.IMPULSE);
        builder.pop();

        builder.comment(
                "Ore density changes the size of each generated ore vein.",
                "DENSE = 2.5x vein size, NORMAL = vanilla, SPARSE = about 0.67x vein size."
        ).push("ore_density");
        // Config keys come from each ore type's id(), and each entry starts at NORMAL.
        for (StormOreType type : StormOreType.values()) {
            ORE_DENSITIES.put(type, builder.defineEnum(type.id(), StormOreDensity.NORMAL));
        }
        builder.pop();
        builder.comment(
                "Ore vein count changes how often each ore placement runs.",
                "MANY = about 1.5x count, NORMAL = vanilla, FEW = about 0.5x count."
        ).push("ore_vein_count");
        for (StormOreType type : StormOreType.values()) {
            ORE_VEIN_COUNTS.put(type, builder.defineEnum(type.id(), StormOreVeinCount.NORMAL));
        }
        builder.pop();
        builder.comment(
                "The ten skill slots used when a Withered Symbiont chooses its next spell.",
                "Each slot may use any listed skill. Duplicate skills are allowed and increase that skill's selection weight."
        ).push("symbiont_skill_loadout");
        // Slot keys are the enum constant names, so renaming a constant changes its config key.
        // Each entry defaults to that slot's defaultSkill().
        for (SymbiontSkillSlot slot : SymbiontSkillSlot.values()) {
            SYMBIONT_SKILLS.put(slot, builder.comment("Skill assigned to " + slot.name() + ".")
                    .defineEnum(slot.name(), slot.defaultSkill()));
        }
        builder.pop();
        builder.comment(
                "Four random event slots reserved for successful command-block hits from the fifth hit onward.",
                "This is a configuration framework only; the event trigger has not been connected to the battle yet.",
                "Duplicate skills are allowed and increase that event's selection weight."
        ).push("command_block_fifth_hit_skill_loadout");
        for (CommandBlockFifthHitSkillSlot slot : CommandBlockFifthHitSkillSlot.values()) {
            COMMAND_BLOCK_FIFTH_HIT_SKILLS.put(
                    slot,
                    builder.comment("Event assigned to " + slot.name() + ".")
                            .defineEnum(slot.name(), slot.defaultSkill())
            );
        }
        builder.pop();
        builder.pop();
        SPEC = builder.build();
    }

    private ModServerConfig() {
    }

    /**
     * A type without an entry, such as null, yields NORMAL instead of reading the config.
     */
    public static StormOreDensity getOreDensity(StormOreType type) {
        ForgeConfigSpec.EnumValue<StormOreDensity> value = ORE_DENSITIES.get(type);
        return value == null ? StormOreDensity.NORMAL : value.get();
    }

    public static StormOreVeinCount getOreVeinCount(StormOreType type) {
        ForgeConfigSpec.EnumValue<StormOreVeinCount> value = ORE_VEIN_COUNTS.get(type);
        return value == null ? StormOreVeinCount.NORMAL : value.get();
    }

    public static MultiplayerEscapeMode getMultiplayerMode() {
        return MULTIPLAYER_MODE.get();
    }

    public static boolean huntersImmuneToWitherSickness() {
        return HUNTERS_IMMUNE_TO_WITHER_SICKNESS.get();
    }

    public static boolean hardMode() {
        return HARD_MODE.get();
    }

    public static int invulnerabilitySeconds() {
        return INVULNERABILITY_SECONDS.get();
    }

    public static boolean formidibombSkipsFakeDeath() {
        return FORMIDIBOMB_SKIPS_FAKE_DEATH.get();
    }

    public static boolean witherStormAbsorbsDiamondTierBlocks() {
        return WITHER_STORM_ABSORBS_DIAMOND_TIER_BLOCKS.get();
    }

    public static StormGameDifficulty gameDifficulty() {
        return GAME_DIFFICULTY.get();
    }

    /**
     * A hardcore difficulty always yields ZERO and ignores the stored value. Otherwise, a mode
     * that uses revive limits turns a stored unlimited value into TEN. Any other mode or stored
     * value returns the stored value unchanged. For example, if the difficulty is not hardcore,
     * the mode uses revive limits and UNLIMITED is stored, the result is TEN.
     */
    public static StormReviveLimit reviveLimit(MultiplayerEscapeMode mode, StormGameDifficulty difficulty) {
        if (difficulty.isHardcore()) {
            return StormReviveLimit.ZERO;
        }
        StormReviveLimit reviveLimit = REVIVE_LIMIT.get();
        return mode.usesReviveLimit() && reviveLimit.isUnlimited()
                ? StormReviveLimit.TEN
                : reviveLimit;
    }

    public static boolean fullHungerDuringGame() {
        return FULL_HUNGER_DURING_GAME.get();
    }

    public static boolean naturalRegeneration() {
        return NATURAL_REGENERATION.get();
    }

    public static StormLightningTargeting lightningTargeting() {
        return LIGHTNING_TARGETING.get();
    }

    public static CommandBlockAppearance commandBlockAppearance() {
        return COMMAND_BLOCK_APPEARANCE.get();
    }

    /**
     * The slot's own default is used only when the map has no entry for the slot.
     */
    public static SymbiontSkill symbiontSkill(SymbiontSkillSlot slot) {
        ForgeConfigSpec.EnumValue<SymbiontSkill> value = SYMBIONT_SKILLS.get(slot);
        return value == null ? slot.defaultSkill() : value.get();
    }

    public static CommandBlockFifthHitSkill commandBlockFifthHitSkill(CommandBlockFifthHitSkillSlot slot) {
        ForgeConfigSpec.EnumValue<CommandBlockFifthHitSkill> value = COMMAND_BLOCK_FIFTH_HIT_SKILLS.get(slot);
        return value == null ? slot.defaultSkill() : value.get();
    }

    /**
     * Adds 5 for the formidibomb rule, zero to three for invulnerability, 1 for absorbing
     * diamond-tier blocks, 1 each for turning off full hunger or natural regeneration, plus the
     * difficulty and lightning points. Revive-limit points are added only when the difficulty is
     * not hardcore and the mode uses revive limits. For example, formidibomb on with 10 seconds
     * gives 5 + 2, and turning hunger off adds 1, giving 8 plus the enum points. Math.max keeps
     * the total at zero or above if the enum points make the sum negative.
     */
    public static int stormPoints(MultiplayerEscapeMode mode) {
        StormGameDifficulty difficulty = gameDifficulty();
        return Math.max(0, (formidibombSkipsFakeDeath() ? 5 : 0)
                + invulnerabilityPoints(invulnerabilitySeconds())
                + (witherStormAbsorbsDiamondTierBlocks() ? 1 : 0)
                + difficulty.points()
                + (fullHungerDuringGame() ? 0 : 1)
                + (naturalRegeneration() ? 0 : 1)
                + lightningTargeting().points()
                + (difficulty.isHardcore() || !mode.usesReviveLimit()
                ? 0
                : reviveLimit(mode, difficulty).points()));
    }

    /**
     * The thresholds are inclusive. Zero or fewer seconds gives 3, 1 to 10 seconds gives 2, 11 to
     * 25 seconds gives 1, and anything above 25 gives 0, so 25 seconds scores 1 while 26 seconds
     * scores 0.
     */
    private static int invulnerabilityPoints(int seconds) {
        if (seconds <= 0) {
            return 3;
        }
        if (seconds <= 10) {
            return 2;
        }
        if (seconds <= 25) {
            return 1;
        }
        return 0;
    }
}
