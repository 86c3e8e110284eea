// Stand-in for Identity: only what the mod uses.
package draylar.identity.api;

import draylar.identity.api.variant.IdentityType;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerUnlocks {
    private static final Map<UUID, Set<IdentityType<?>>> UNLOCKED = new HashMap<>();

    public static boolean has(ServerPlayer player, IdentityType<?> type) {
        return UNLOCKED.getOrDefault(player.m_20148_(), Set.of()).contains(type);
    }

    public static boolean unlock(ServerPlayer player, IdentityType<?> type) {
        return UNLOCKED.computeIfAbsent(player.m_20148_(), id -> new HashSet<>()).add(type);
    }
}
