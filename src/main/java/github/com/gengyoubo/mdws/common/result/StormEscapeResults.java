/*
 * Builds StormEscapeResult values for the result screen, either from saved game data or as fixed
 * demo and practice results. The main fromSavedData overload turns each game setting into a label
 * and value condition line, and adds ore lines only for ore settings that differ from NORMAL. It
 * then decides whether the death count and performance scores are used and packs everything with
 * the saved points and duration. The shorter overloads forward to it with exitGame false and a
 * null player. Both the ore settings and the performance depend on the server's m_6982_ check.
 */
package github.com.gengyoubo.mdws.common.result;

import github.com.gengyoubo.mdws.common.config.ModServerConfig;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;
import github.com.gengyoubo.mdws.common.world.StormOreDensity;
import github.com.gengyoubo.mdws.common.world.StormOreType;
import github.com.gengyoubo.mdws.common.world.StormOreVeinCount;
import github.com.gengyoubo.mdws.common.world.StormReviveLimit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class StormEscapeResults {
    private StormEscapeResults() {
    }

    /**
     * Uses exitGame false, and since the chain passes a null player, the performance is always
     * UNAVAILABLE.
     */
    public static StormEscapeResult fromSavedData(
            StormEscapeResultType type,
            StormEscapeSavedData data,
            ServerLevel level) {
        return fromSavedData(type, data, level, false);
    }

    /**
     * Passes a null player, so this path never calls StormEscapePerformanceTracker.finish.
     */
    public static StormEscapeResult fromSavedData(
            StormEscapeResultType type,
            StormEscapeSavedData data,
            ServerLevel level,
            boolean exitGame) {
        return fromSavedData(type, data, level, null, exitGame);
    }

    public static StormEscapeResult fromSavedData(
            StormEscapeResultType type,
            StormEscapeSavedData data,
            ServerLevel level,
            ServerPlayer player,
            boolean exitGame) {
        CommandBlockAppearance appearance = data.getCommandBlockAppearance();
        List<Component> conditions = new ArrayList<>();
        // Conditions are appended in a fixed order, which is the order the screen receives them;
        // each one joins a label and a value through condition.
        conditions.add(condition("screen.mdws.storm_escape.condition.invulnerability_time",
                net.minecraft.network.chat.Component.m_237113_(data.getInvulnerabilitySeconds() + "s")));
        conditions.add(condition("screen.mdws.storm_escape.condition.formidibomb_skips_fake_death",
                onOff(data.doesFormidibombSkipFakeDeath())));
        // Shown as on when the saved flag is set or when the command block appearance is RAINBOW.
        conditions.add(condition("screen.mdws.storm_escape.condition.absorb_diamond_tier_blocks",
                onOff(data.canWitherStormAbsorbDiamondTierBlocks() || appearance == CommandBlockAppearance.RAINBOW)));
        conditions.add(condition("screen.mdws.storm_escape.condition.revive_limit", data.getReviveLimit().displayName()));
        conditions.add(condition("screen.mdws.storm_escape.condition.full_hunger_during_game",
                onOff(data.keepsFullHungerDuringGame())));
        conditions.add(condition("screen.mdws.storm_escape.condition.natural_regeneration",
                onOff(data.allowsNaturalRegeneration())));
        conditions.add(condition("screen.mdws.storm_escape.condition.tractor_beam_fall_damage",
                onOff(data.ignoresFallDamageAfterTractorBeamFailure())));
        // The rainbow tractor beam line appears only in hard mode, so normal-mode results carry
        // one line fewer.
        if (data.isHardMode()) {
            conditions.add(condition("screen.mdws.storm_escape.condition.rainbow_tractor_beam_damage",
                    onOff(data.hasRainbowTractorBeamDamage())));
        }
        conditions.add(condition("screen.mdws.storm_escape.condition.storm_status",
                onOff(data.showsStormStatusWhenTargeted())));
        conditions.add(condition("screen.mdws.storm_escape.condition.keep_inventory",
                onOff(data.keepsInventoryOnDeath())));
        conditions.add(condition("screen.mdws.storm_escape.condition.lightning",
                data.getLightningTargeting().displayName()));
        // An ore type at NORMAL density and vein count adds nothing; each setting that differs
        // adds one line naming the ore, so an ore with both changed adds two lines.
        for (StormOreType oreType : StormOreType.values()) {
            StormOreDensity oreDensity = getOreDensity(data, level, oreType);
            if (oreDensity != StormOreDensity.NORMAL) {
                conditions.add(condition(net.minecraft.network.chat.Component.m_237110_(
                                "screen.mdws.storm_escape.condition.ore_density",
                                net.minecraft.network.chat.Component.m_237115_(oreType.translationKey())),
                        oreDensity.displayName()));
            }

            StormOreVeinCount veinCount = getOreVeinCount(data, level, oreType);
            if (veinCount != StormOreVeinCount.NORMAL) {
                conditions.add(condition(net.minecraft.network.chat.Component.m_237110_(
                                "screen.mdws.storm_escape.condition.ore_vein_count",
                                net.minecraft.network.chat.Component.m_237115_(oreType.translationKey())),
                        veinCount.displayName()));
            }
        }

        // -1 is passed whenever the multiplayer lobby is open or the revive limit is not
        // unlimited; only an unlimited-revive game outside the lobby carries the real count.
        int deathCount = data.isMultiplayerLobbyOpen()
                || !data.getReviveLimit().isUnlimited() ? -1 : data.getDeathCount();
        // Scores are computed only when there is a player and m_6982_ is false, and this is the
        // only place here that calls StormEscapePerformanceTracker.finish.
        StormEscapePerformance performance = level.m_7654_().m_6982_() || player == null
                ? StormEscapePerformance.UNAVAILABLE
                : StormEscapePerformanceTracker.finish(player, data);

        return new StormEscapeResult(type, data.isHardMode(), data.getStormPoints(),
                data.getChallengeDurationTicks(level), data.getGameDifficulty(),
                appearance, exitGame, deathCount, performance, conditions);
    }

    /**
     * Fixed sample result with no performance scores and seven condition lines, built without any
     * saved data.
     */
    public static StormEscapeResult demo(StormEscapeResultType type) {
        return new StormEscapeResult(type, true, 42, 101520L, StormGameDifficulty.HARD,
                CommandBlockAppearance.RAINBOW, false, -1, StormEscapePerformance.UNAVAILABLE, List.of(
                condition("screen.mdws.storm_escape.condition.invulnerability_time",
                        net.minecraft.network.chat.Component.m_237113_("10s")),
                condition("screen.mdws.storm_escape.condition.formidibomb_skips_fake_death", onOff(true)),
                condition("screen.mdws.storm_escape.condition.absorb_diamond_tier_blocks", onOff(true)),
                condition("screen.mdws.storm_escape.condition.revive_limit", StormReviveLimit.ONE.displayName()),
                condition("screen.mdws.storm_escape.condition.full_hunger_during_game", onOff(false)),
                condition("screen.mdws.storm_escape.condition.natural_regeneration", onOff(false)),
                condition("screen.mdws.storm_escape.condition.lightning",
                        StormLightningTargeting.FREQUENT.displayName())
        ));
    }

    /**
     * The same demo with scores 82, 68, 74 and 91, which give a total of 79 and a weighted total
     * of 78.
     */
    public static StormEscapeResult performanceDebugDemo(StormEscapeResultType type) {
        return demo(type).withPerformance(new StormEscapePerformance(true, 82, 68, 74, 91));
    }

    /**
     * A victory with zero points, zero duration, -1 as the death count and no condition lines.
     */
    public static StormEscapeResult practiceVictory() {
        return new StormEscapeResult(StormEscapeResultType.VICTORY, false, 0, 0,
                StormGameDifficulty.NORMAL, CommandBlockAppearance.IMPULSE, false, -1,
                StormEscapePerformance.UNAVAILABLE, List.of());
    }

    private static Component condition(String labelKey, Component value) {
        return condition(net.minecraft.network.chat.Component.m_237115_(labelKey), value);
    }

    /**
     * Wraps the label and value in the screen.mdws.result.condition translation, which controls
     * how the pair is laid out.
     */
    private static Component condition(Component label, Component value) {
        return net.minecraft.network.chat.Component.m_237110_("screen.mdws.result.condition", label, value);
    }

    /**
     * When m_6982_ is true the value comes from ModServerConfig instead of the saved data;
     * getOreVeinCount below follows the same rule.
     */
    private static StormOreDensity getOreDensity(StormEscapeSavedData data, ServerLevel level,
                                                 StormOreType oreType) {
        return level.m_7654_().m_6982_()
                ? ModServerConfig.getOreDensity(oreType)
                : data.getOreDensity(oreType);
    }

    private static StormOreVeinCount getOreVeinCount(StormEscapeSavedData data, ServerLevel level,
                                                     StormOreType oreType) {
        return level.m_7654_().m_6982_()
                ? ModServerConfig.getOreVeinCount(oreType)
                : data.getOreVeinCount(oreType);
    }

    /**
     * Shows a boolean through the options.on and options.off translation keys.
     */
    private static Component onOff(boolean value) {
        return net.minecraft.network.chat.Component.m_237115_(value ? "options.on" : "options.off");
    }
}
