/*
 * Tracks each player's storm context in a concurrent in-memory map keyed by player UUID, so
 * nothing here is saved. enterStorm reuses a player's existing context and overwrites its values.
 * clear removes the entry only for a ServerPlayer and ignores other entities.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.jetbrains.annotations.Nullable;

public final class PlayerStormContexts {
    private static final Map<UUID, PlayerStormContext> CONTEXTS = new ConcurrentHashMap<>();

    private PlayerStormContexts() {
    }

    public static void enterStorm(ServerPlayer player, WitherStormEntity storm) {
        CONTEXTS.computeIfAbsent(player.m_20148_(), uuid -> new PlayerStormContext()).enterStorm(storm);
    }

    public static void clear(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            CONTEXTS.remove(player.m_20148_());
        }
    }

    @Nullable
    public static PlayerStormContext forPlayer(ServerPlayer player) {
        return CONTEXTS.get(player.m_20148_());
    }

    @Nullable
    public static CommandBlockAppearance appearanceFor(ServerPlayer player) {
        PlayerStormContext context = CONTEXTS.get(player.m_20148_());
        return context != null ? context.getAppearance() : null;
    }

    /**
     * Empty both when the player has no context and when the context holds no storm UUID, as after
     * clear is called on the context itself.
     */
    public static Optional<UUID> stormUuidFor(ServerPlayer player) {
        PlayerStormContext context = CONTEXTS.get(player.m_20148_());
        return context != null && context.getStormUuid() != null ? Optional.of(context.getStormUuid()) : Optional.empty();
    }
}
