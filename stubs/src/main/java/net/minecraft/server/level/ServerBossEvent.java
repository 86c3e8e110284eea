// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;

public class ServerBossEvent {
    /** The bars sent to at least one player, in the order first sent. */
    private static final Set<ServerBossEvent> SENT = new LinkedHashSet<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private Component name;
    private float progress = 1.0F;
    private boolean visible = true;

    public ServerBossEvent(Component name) { this.name = name; }

    public Component m_18861_() { return name; }
    public void m_6456_(Component name) { this.name = name; }
    public float m_142717_() { return progress; }
    public void m_142711_(float progress) { this.progress = progress; }
    public void m_8321_(boolean visible) { this.visible = visible; }
    public void m_6543_(ServerPlayer player) { players.add(player); SENT.add(this); }
    public void m_6539_(ServerPlayer player) { if (players.remove(player) && players.isEmpty()) SENT.remove(this); }

    /** The bars a player's screen shows: visible ones sent to that player. */
    public static java.util.List<ServerBossEvent> shownTo(ServerPlayer player) {
        return SENT.stream().filter(e -> e.visible && e.players.contains(player)).toList();
    }
}
