// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class PlayerShape {
    private static final Map<UUID, LivingEntity> SHAPES = new HashMap<>();

    public static LivingEntity getCurrentShape(Player player) {
        return SHAPES.get(player.m_20148_());
    }

    /**
     * Shapes live only in this map, unsynced and unsaved, unlike Woodwalkers.
     */
    public static boolean updateShapes(ServerPlayer player, LivingEntity shape) {
        LivingEntity previous = shape == null ? SHAPES.remove(player.m_20148_()) : SHAPES.put(player.m_20148_(), shape);
        return previous != shape;
    }
}
