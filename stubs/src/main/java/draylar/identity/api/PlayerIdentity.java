// Stand-in for Identity: only what the mod uses.
package draylar.identity.api;

import draylar.identity.api.variant.IdentityType;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class PlayerIdentity {
    private static final Map<UUID, LivingEntity> IDENTITIES = new HashMap<>();

    public static LivingEntity getIdentity(Player player) {
        return IDENTITIES.get(player.m_20148_());
    }

    public static boolean updateIdentity(ServerPlayer player, IdentityType<?> type, LivingEntity entity) {
        LivingEntity previous = entity == null ? IDENTITIES.remove(player.m_20148_()) : IDENTITIES.put(player.m_20148_(), entity);
        return previous != entity;
    }

    /**
     * Empty here; Identity's own sync sends the player's identity to clients.
     */
    public static void sync(ServerPlayer player) {
    }
}
