/*
 * Lists the multiplayer escape modes with their display text and the rule flags each mode switches
 * on.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum MultiplayerEscapeMode {
    LEADER_ESCAPE("screen.mdws.multiplayer.mode.leader_escape"),
    HUNTER_ESCAPE("screen.mdws.multiplayer.mode.hunter_escape"),
    HUNTER_ESCAPE_VARIANT("screen.mdws.multiplayer.mode.hunter_escape_variant"),
    NON_LEADER_ESCAPE("screen.mdws.multiplayer.mode.non_leader_escape");

    private final String translationKey;

    MultiplayerEscapeMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * The four constants split between this and isEscapeMode: each mode is exactly one of the two.
     */
    public boolean isHunterMode() {
        return this == HUNTER_ESCAPE || this == HUNTER_ESCAPE_VARIANT;
    }

    public boolean isEscapeMode() {
        return this == LEADER_ESCAPE || this == NON_LEADER_ESCAPE;
    }

    public boolean usesReviveLimit() {
        return this == NON_LEADER_ESCAPE;
    }

	public boolean isLeaderEscape() {
		return this == LEADER_ESCAPE;
	}

	public boolean isNonLeaderEscape() {
		return this == NON_LEADER_ESCAPE;
	}

	public boolean requiresStormAvatarMorphMod() {
		return this == HUNTER_ESCAPE_VARIANT;
	}

    /**
     * Ids are ordinal positions, so reordering constants changes each mode's id. Any id outside 0
     * to 3, such as -1 or 4, falls back to LEADER_ESCAPE.
     */
    public static MultiplayerEscapeMode byId(int id) {
        MultiplayerEscapeMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : LEADER_ESCAPE;
    }
}
