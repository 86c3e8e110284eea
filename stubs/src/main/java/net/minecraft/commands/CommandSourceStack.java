// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final int OWNER_PERMISSION_LEVEL = 4;
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
            MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    // An entity's own source: the single-player owner (or a player with no server) has the owner's level, other players and entities none.
    public static CommandSourceStack of(Entity entity) {
        MinecraftServer server = entity.m_20194_();
        return new CommandSourceStack(entity::m_213846_, entity.m_20182_(),
            entity.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null,
            entity instanceof Player player && (server == null || server.m_7779_(player.m_36316_())) ? OWNER_PERMISSION_LEVEL : 0, server, entity);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Vec3 m_81371_() {
        return worldPosition;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    /**
     * broadcastToAdmins is ignored and the message always goes to the source; Minecraft's sends it
     * only if the source accepts success feedback and, when asked, also informs operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        source.m_213846_(message.get());
    }

    /**
     * Sent as given; Minecraft's colors failure messages red and drops them when the source does
     * not accept failures.
     */
    public void m_81352_(Component message) {
        source.m_213846_(message);
    }
}
