/*
 * Practice modes, each holding a translation key that displayName wraps for the mode selector.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import net.minecraft.network.chat.Component;

public enum PracticeMode {
    SYMBIONT_BATTLE("screen.mdws.practice.mode.symbiont_battle"),
    COMMAND_BLOCK_BATTLE("screen.mdws.practice.mode.command_block_battle");

    private final String translationKey;
    private final boolean available;

    PracticeMode(String translationKey) {
        this.translationKey = translationKey;
        // Every constant gets true here, so isAvailable returns true for both modes and
        // startPractice's check passes.
        this.available = true;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    public boolean isAvailable() {
        return this.available;
    }
}
