/*
 * Lists the multiplayer player roles and decides which of them a player may pick under a given
 * escape mode.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.network.chat.Component;

public enum MultiplayerPlayerRole {
    NORMAL("screen.mdws.multiplayer.role.normal"),
    LEADER("screen.mdws.multiplayer.role.leader"),
    STORM_AVATAR("screen.mdws.multiplayer.role.storm_avatar"),
    SPECTATOR("screen.mdws.multiplayer.role.spectator");

    private final String translationKey;

    MultiplayerPlayerRole(String translationKey) {
        this.translationKey = translationKey;
    }

    public Component displayName() {
        return Component.m_237115_(this.translationKey);
    }

    /**
     * NORMAL and SPECTATOR are always allowed, LEADER in every mode but NON_LEADER_ESCAPE, and
     * STORM_AVATAR only in HUNTER_ESCAPE_VARIANT with the morph flag true. The switch has no
     * default, so a new role will not compile until it gets a case.
     */
    public boolean isSelectable(MultiplayerEscapeMode mode, boolean stormAvatarMorphAvailable) {
        return switch (this) {
            case NORMAL, SPECTATOR -> true;
            case LEADER -> mode != MultiplayerEscapeMode.NON_LEADER_ESCAPE;
			case STORM_AVATAR -> mode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT && stormAvatarMorphAvailable;
		};
	}

    /**
     * Ids outside 0 to 3 fall back to NORMAL.
     */
    public static MultiplayerPlayerRole byId(int id) {
        MultiplayerPlayerRole[] values = values();
        return id >= 0 && id < values.length ? values[id] : NORMAL;
    }
}
