/*
 * Two storm escape modes, each keyed by a translation string. shortDisplayName appends .short, so
 * HARD uses screen.mdws.storm_escape.mode.hard.short.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import net.minecraft.network.chat.Component;

public enum StormEscapeMode {
    CLASSIC("screen.mdws.storm_escape.mode.classic"),
    HARD("screen.mdws.storm_escape.mode.hard");

    private final String translationKey;

    StormEscapeMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    public Component shortDisplayName() {
        return Component.m_237115_(this.translationKey + ".short");
    }
}
