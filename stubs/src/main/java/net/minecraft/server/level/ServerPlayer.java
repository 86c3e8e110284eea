// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /** The launcher sets both: the mod reads the connection under both names. */
    public ServerGamePacketListenerImpl f_8906_, connection;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private PlayerAdvancements advancements;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;
    private final java.util.List<Message> messages = new java.util.ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    /** Opens a block's menu as the open-screen packet does: the menu on the server, its screen on the client. */
    @Override public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        net.minecraftforge.network.NetworkHooks.openScreen(this, provider, buf -> {});
        return java.util.OptionalInt.of(f_36096_.f_38840_);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }
    public ServerStatsCounter m_8951_() { return stats; }
    public PlayerAdvancements m_8960_() { return advancements == null ? advancements = new PlayerAdvancements(this) : advancements; }
    @Override public MinecraftServer m_20194_() { return f_8924_; }

    public boolean m_143403_(GameType type) { return f_8941_.m_143473_(type); }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    /** A chat or action-bar message sent to this player. */
    public record Message(Component text, boolean actionBar) {}
    /** Messages sent to this player, in order; whoever shows them (the console) drains this list. */
    public java.util.List<Message> messages() { return messages; }
    private final java.util.Map<net.minecraft.core.particles.ParticleType<?>, Integer> particles = new java.util.LinkedHashMap<>();
    /** How many particles of each type the server sent this player (the particle packets); whoever shows them (the console) drains this map. */
    public java.util.Map<net.minecraft.core.particles.ParticleType<?>, Integer> receivedParticles() { return particles; }
    @Override public void m_213846_(Component message) { m_240418_(message, false); }
    public void m_240418_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }
    @Override public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    /** A player's death is told to every player as its death message. */
    @Override public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        if (m_21224_()) f_8924_.m_6846_().m_240416_(source.m_6157_(this), false);
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        Level from = m_9236_();
        moveToLevel(level);
        m_7678_(x, y, z, yRot, xRot);
        if (from != level) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }
    @Override public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        Level from = m_9236_();
        Entity e = super.changeDimension(dest, teleporter);
        if (e != null && from != dest) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), dest.m_46472_()));
        return e;
    }
    @Override public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    /** A player who leaves a level goes out of sight of its entities: each stops being seen by it (a boss's bar goes). */
    @Override protected void moveToLevel(Level dest) {
        Level from = m_9236_();
        super.moveToLevel(dest);
        if (from != dest) for (Entity entity : from.entityList()) entity.stopSeenByPlayer(this);
    }

    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    public BlockPos m_8961_() { return respawnPosition; }
    public float m_8962_() { return respawnAngle; }
    public boolean m_8964_() { return respawnForced; }
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) { respawnPosition = null; respawnDimension = Level.f_46428_; return; }
        respawnDimension = dimension; respawnPosition = pos; respawnAngle = angle; respawnForced = forced;
    }
}
