/*
 * Scales ore generation per ore type, from either ModServerConfig or the run's saved data.
 * scaleDensity rewrites a configuration's size directly, while vein counts rely on a per-thread
 * Context. push records the level and ore type, scaleVeinCount reads them, and clear removes them,
 * so these calls must run in that order on the same thread.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.config.ModServerConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public final class StormOreGenerationRules {
    private static final ThreadLocal<Context> CURRENT_ORE = new ThreadLocal<>();

    private StormOreGenerationRules() {
    }

    public static void push(WorldGenLevel level, OreConfiguration configuration) {
        StormOreType type = StormOreType.fromConfiguration(configuration);
        if (type == null) {
            // An unrecognized configuration removes any earlier context, so a stale ore type from
            // a previous push is not applied to this one.
            CURRENT_ORE.remove();
            return;
        }

        CURRENT_ORE.set(new Context(level.m_6018_(), type));
    }

    public static void clear() {
        CURRENT_ORE.remove();
    }

    public static OreConfiguration scaleDensity(WorldGenLevel level, OreConfiguration configuration) {
        StormOreType type = StormOreType.fromConfiguration(configuration);
        if (type == null) {
            return configuration;
        }

        StormOreDensity density = getOreDensity(level.m_6018_(), type);
        int scaledSize = density.scaleSize(configuration.f_67839_);
        // When the size is unchanged the same instance is returned; otherwise the copy keeps the
        // target list and the f_161006_ value.
        if (scaledSize == configuration.f_67839_) {
            return configuration;
        }

        return new OreConfiguration(configuration.f_161005_, scaledSize, configuration.f_161006_);
    }

    public static int scaleVeinCount(int originalCount) {
        Context context = CURRENT_ORE.get();
        // With no pushed context, the count passes through unchanged.
        if (context == null) {
            return originalCount;
        }

        return getOreVeinCount(context.level(), context.type()).scaleCount(originalCount);
    }

    private static StormOreDensity getOreDensity(ServerLevel level, StormOreType type) {
        // When m_6982_ on the server is true, the config decides; otherwise only an active saved
        // run changes the density, and the fallback is NORMAL.
        if (level.m_7654_().m_6982_()) {
            return ModServerConfig.getOreDensity(type);
        }

        StormEscapeSavedData data = getSavedData(level);
        return data != null && data.isActive() ? data.getOreDensity(type) : StormOreDensity.NORMAL;
    }

    private static StormOreVeinCount getOreVeinCount(ServerLevel level, StormOreType type) {
        if (level.m_7654_().m_6982_()) {
            return ModServerConfig.getOreVeinCount(type);
        }

        StormEscapeSavedData data = getSavedData(level);
        return data != null && data.isActive() ? data.getOreVeinCount(type) : StormOreVeinCount.NORMAL;
    }

    private static StormEscapeSavedData getSavedData(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
    }

    private record Context(ServerLevel level, StormOreType type) {
    }
}
