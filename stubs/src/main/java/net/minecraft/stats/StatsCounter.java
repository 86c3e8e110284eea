// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    protected final Map<Stat<?>, Integer> stats = new HashMap<>();

    public int m_13015_(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

}
