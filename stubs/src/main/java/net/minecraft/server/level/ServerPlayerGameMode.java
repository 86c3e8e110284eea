// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9244_;
    private GameType gameModeForPlayer = GameType.SURVIVAL, previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9244_ = player; }
    public GameType m_9290_() { return gameModeForPlayer; }
    /**
     * Only the mode and the abilities change. The real method also tells the client, and the other
     * players, about the new mode.
     */
    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer) return false;
        previousGameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer = type;
        boolean creative = type == GameType.CREATIVE, spectator = type == GameType.SPECTATOR;
        f_9244_.m_150110_().f_35936_ = creative || spectator;
        f_9244_.m_150110_().f_35937_ = creative;
        f_9244_.m_150110_().f_35934_ = creative || spectator;
        if (!f_9244_.m_150110_().f_35936_) f_9244_.m_150110_().f_35935_ = false;
        if (spectator) f_9244_.m_150110_().f_35935_ = true;
        f_9244_.m_6885_();
        return true;
    }
}
