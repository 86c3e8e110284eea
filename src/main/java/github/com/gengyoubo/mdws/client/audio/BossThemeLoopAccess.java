/*
 * Accessor contract for a boss theme's sound event, start offset and playback position in seconds,
 * with shared theme-length and crossfade constants.
 */
package github.com.gengyoubo.mdws.client.audio;

import net.minecraft.sounds.SoundEvent;

public interface BossThemeLoopAccess {
    double MDWS_NORMAL_THEME_DURATION_SECONDS = 56.470583D;
    double MDWS_CROSSFADE_SECONDS = 6.0D;

    SoundEvent mdws$getThemeEvent();

    double mdws$getStartOffsetSeconds();

    double mdws$getPlaybackSeconds();
}
