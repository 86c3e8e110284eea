/*
 * Bundles everything the result screen needs and carries it over the network. The compact
 * constructor normalises the inputs. encode writes the fields in a fixed order, and decode reads
 * them back in that same order, handing the nested performance block to StormEscapePerformance.
 * withPerformance returns a copy that differs only in its performance.
 */
package github.com.gengyoubo.mdws.common.result;

import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/**
 * Complete data payload shown on the end-of-game result screen.
 */
public record StormEscapeResult(
        StormEscapeResultType type,
        boolean hardMode,
        int stormPoints,
        long durationTicks,
        StormGameDifficulty gameDifficulty,
        CommandBlockAppearance commandBlockAppearance,
        boolean exitGame,
        int deathCount,
        StormEscapePerformance performance,
        List<Component> conditions) {

    /**
     * Cap on conditions, applied both when sending and when reading; entries past the 64th are
     * dropped.
     */
    private static final int MAX_NETWORK_CONDITIONS = 64;

    public StormEscapeResult {
        // Negative points and durations become 0, while deathCount may fall only to -1, the value
        // StormEscapeResults passes when the real count is not used.
        stormPoints = Math.max(0, stormPoints);
        durationTicks = Math.max(0, durationTicks);
        deathCount = Math.max(-1, deathCount);
        performance = performance == null ? StormEscapePerformance.UNAVAILABLE : performance;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // show up here; it throws on a null list or a null element.
        conditions = List.copyOf(conditions);
    }

    /**
     * This write order is the wire format, and any change here needs the matching change in
     * decode.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130068_(type);
        buffer.writeBoolean(hardMode);
        buffer.m_130130_(stormPoints);
        buffer.m_130103_(durationTicks);
        buffer.m_130068_(gameDifficulty);
        buffer.m_130068_(commandBlockAppearance);
        buffer.writeBoolean(exitGame);
        buffer.m_130130_(deathCount);
        performance.encode(buffer);

        // Only the first 64 conditions are written, and the written count equals the entries that
        // follow, so decode stays aligned.
        int count = Math.min(MAX_NETWORK_CONDITIONS, conditions.size());
        buffer.m_130130_(count);
        for (int index = 0; index < count; index++) {
            buffer.m_130083_(conditions.get(index));
        }
    }

    public static StormEscapeResult decode(FriendlyByteBuf buffer) {
        StormEscapeResultType type = buffer.m_130066_(StormEscapeResultType.class);
        boolean hardMode = buffer.readBoolean();
        int stormPoints = buffer.m_130242_();
        long durationTicks = buffer.m_130258_();
        StormGameDifficulty gameDifficulty = buffer.m_130066_(StormGameDifficulty.class);
        CommandBlockAppearance commandBlockAppearance = buffer.m_130066_(CommandBlockAppearance.class);
        boolean exitGame = buffer.readBoolean();
        int deathCount = buffer.m_130242_();
        StormEscapePerformance performance = StormEscapePerformance.decode(buffer);
        // The count read is clamped to 0 to 64 before it sizes the list, so a negative or huge
        // value cannot force a large allocation.
        int count = Math.min(MAX_NETWORK_CONDITIONS, Math.max(0, buffer.m_130242_()));
        List<Component> conditions = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            conditions.add(buffer.m_130238_());
        }

        return new StormEscapeResult(
                type,
                hardMode,
                stormPoints,
                durationTicks,
                gameDifficulty,
                commandBlockAppearance,
                exitGame,
                deathCount,
                performance,
                conditions);
    }

    /**
     * Passing null yields UNAVAILABLE through the constructor.
     */
    public StormEscapeResult withPerformance(StormEscapePerformance nextPerformance) {
        return new StormEscapeResult(
                type,
                hardMode,
                stormPoints,
                durationTicks,
                gameDifficulty,
                commandBlockAppearance,
                exitGame,
                deathCount,
                nextPerformance,
                conditions);
    }
}
