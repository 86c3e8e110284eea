// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer m_7873_() { return server; }
    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }
    public void m_11286_(ServerPlayer player) { players.remove(player); }
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }
    @Nullable public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    @Nullable public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    /**
     * The message reaches only the listed players. The real list also writes it to the server log.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) {
            if (overlay) p.m_5661_(message, true); else p.m_213846_(message);
        }
    }
}
