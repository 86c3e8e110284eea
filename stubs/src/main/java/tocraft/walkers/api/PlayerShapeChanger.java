// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import tocraft.walkers.api.variant.ShapeType;

/**
 * Only records the type per player id in this map, unlike Woodwalkers, which stores the second
 * shape on the player.
 */
public class PlayerShapeChanger {
    private static final Map<UUID, ShapeType<?>> SECOND_SHAPES = new HashMap<>();

    public static boolean change2ndShape(ServerPlayer player, ShapeType<?> type) {
        return SECOND_SHAPES.put(player.m_20148_(), type) != type;
    }
}
