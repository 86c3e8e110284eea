/*
 * Holds a one-shot start offset for the intense theme in a static field. prepareIntenseStart
 * stores it, clamped to zero or more, and consumeIntenseStart reads and resets it. The offset is
 * returned only for the intense theme event, and zero otherwise.
 */
package github.com.gengyoubo.mdws.client.audio;

import net.minecraft.sounds.SoundEvent;

import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

public final class BossThemePlaybackTransition {
    /**
     * -1 marks that no offset is pending.
     */
    private static double nextIntenseOffsetSeconds = -1.0D;

    private BossThemePlaybackTransition() {
    }

    public static void prepareIntenseStart(double offsetSeconds) {
        nextIntenseOffsetSeconds = Math.max(0.0D, offsetSeconds);
    }

    public static double consumeIntenseStart(SoundEvent event) {
        double offset = nextIntenseOffsetSeconds;
        // The reset comes before the event check, so a call with a different event also discards
        // the pending offset.
        nextIntenseOffsetSeconds = -1.0D;
        if (event != WitherStormModSoundEvents.WITHERED_SYMBIONT_INTENSE_THEME.get()) {
            return 0.0D;
        }
        return Math.max(0.0D, offset);
    }

    public static void clear() {
        nextIntenseOffsetSeconds = -1.0D;
    }
}
