// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;

    public ClientLevel(ResourceKey<Level> dimension, DimensionType type, long seed, GameRules rules, RegistryAccess registryAccess) {
        super(dimension, type, true, seed, rules);
        this.registryAccess = registryAccess;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        return entityList().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    public Iterable<Entity> m_104735_() {
        return List.copyOf(entityList());
    }

    public void m_7462_() {
    }
}
