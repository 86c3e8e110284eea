/*
 * Holds four performance scores and an availability flag, clamps each score to 0 to 110 when
 * built, derives a plain and a weighted total, and reads and writes itself on a network buffer.
 */
package github.com.gengyoubo.mdws.common.result;

import net.minecraft.network.FriendlyByteBuf;

public record StormEscapePerformance(
        boolean available,
        int progression,
        int combat,
        int movement,
        int survival) {

    public static final StormEscapePerformance UNAVAILABLE = new StormEscapePerformance(false, 0, 0, 0, 0);

    public StormEscapePerformance {
        progression = clamp(progression);
        combat = clamp(combat);
        movement = clamp(movement);
        survival = clamp(survival);
    }

    /**
     * Rounded mean of the four scores: for 82, 68, 74 and 91 the sum is 315, and 315 / 4 = 78.75
     * rounds to 79.
     */
    public int total() {
        return Math.round((progression + combat + movement + survival) / 4.0F);
    }

    /**
     * The weights add up to 1.0; the same scores give 16.4 + 20.4 + 18.5 + 22.75 = 78.05, which
     * rounds to 78.
     */
    public int weightedTotal() {
        return Math.round(progression * 0.20F
                + combat * 0.30F
                + movement * 0.25F
                + survival * 0.25F);
    }

    /**
     * Scores are written only when available, and decode must read the same fields in the same
     * order.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.writeBoolean(available);
        if (available) {
            buffer.m_130130_(progression);
            buffer.m_130130_(combat);
            buffer.m_130130_(movement);
            buffer.m_130130_(survival);
        }
    }

    /**
     * Decoded scores pass through the constructor again, so values outside 0 to 110 get clamped.
     */
    public static StormEscapePerformance decode(FriendlyByteBuf buffer) {
        if (!buffer.readBoolean()) {
            return UNAVAILABLE;
        }
        return new StormEscapePerformance(
                true,
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_());
    }

    private static int clamp(int score) {
        return Math.max(0, Math.min(110, score));
    }
}
