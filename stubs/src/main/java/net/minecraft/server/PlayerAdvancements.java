// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress, per advancement; completing one is announced in chat, rewards are not given. */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private final ServerPlayer player;

    /**
     * Progress starts empty and is never loaded or saved. The real class reads and writes each
     * player's advancements file.
     */
    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a);
            return p;
        });
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        Component line = !wasDone && p.m_8193_() ? advancement.announcement(player.m_5446_()) : null;
        if (line != null) player.f_8924_.m_6846_().m_240416_(line, false);
        return true;
    }
}
