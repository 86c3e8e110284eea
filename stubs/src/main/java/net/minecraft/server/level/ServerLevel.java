// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.server.level.progress.ChunkProgressListener;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final ChunkGenerator generator;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final long seed;
    private final boolean tickTime;
    private PoiManager poiManager;
    private BlockPos spawnPos = new BlockPos(0, 64, 0);
    private float spawnAngle;

    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage, ServerLevelData levelData,
                       ResourceKey<Level> dimension, LevelStem stem, ChunkProgressListener progress, boolean debug, long seed,
                       List<CustomSpawner> spawners, boolean tickTime, @Nullable Object randomSequences) {
        super(dimension, stem.m_204521_().m_203334_(), false, seed, server.m_129910_().m_5470_());
        this.server = server;
        this.levelData = levelData;
        this.generator = stem.m_63990_();
        this.chunkSource = new ServerChunkCache(this, generator);
        this.seed = seed;
        this.tickTime = tickTime;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public long m_7328_() { return seed; }
    @Override public RegistryAccess m_9598_() { return server.m_206579_(); }
    public ServerLevelData levelData() { return levelData; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    public PoiManager m_8904_() { return poiManager == null ? poiManager = new PoiManager() : poiManager; }

    @Override public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos) {
        return generator.m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, net.minecraft.world.level.biome.Climate.Sampler.EMPTY);
    }
    /** An untouched position: its chunk is generated first (features may set this very block), else the generator's base column. */
    @Override protected BlockState baseState(BlockPos pos) {
        chunkSource.generate(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState placed = blocks.get(pos);
        return placed != null ? placed : generator.baseState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), this);
    }

    public Iterable<Entity> m_8583_() { return List.copyOf(entityList()); }
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entityList()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }
    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, java.util.function.Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) {
            T t = test.m_141992_(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }
    @Nullable public Entity m_8791_(UUID id) {
        for (Entity e : entityList()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.rainTime = weatherTime;
        this.thunderTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }
    public void m_8733_(BlockPos pos, float angle) { spawnPos = pos.m_7949_(); spawnAngle = angle; }
    public BlockPos m_220360_() { return spawnPos; }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
    }
    /** Sent to each player of this level within 32 blocks, as the particle packet is; answers how many players it reached. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) >= 32.0 * 32.0) continue;
            player.receivedParticles().merge(particle.m_6012_(), Math.max(count, 1), Integer::sum);
            reached++;
        }
        return reached;
    }

    /** Where a strike near pos lands: a living entity under open sky in that column, else the top of the column. */
    protected BlockPos findLightningTargetAround(BlockPos pos) {
        // Lightning rods are not searched first, as the real level does through its
        // point-of-interest lookup before falling back to exposed entities.
        BlockPos top = m_5452_(Heightmap.Types.MOTION_BLOCKING, pos);
        AABB column = new AABB(top.m_123341_(), top.m_123342_(), top.m_123343_(), top.m_123341_() + 1, m_151558_(), top.m_123343_() + 1).m_82400_(3.0);
        List<LivingEntity> exposed = m_6443_(LivingEntity.class, column, e -> e.m_6084_() && canSeeSky(e.m_20183_()));
        if (!exposed.isEmpty()) return exposed.get(f_46441_.m_188503_(exposed.size())).m_20183_();
        return top;
    }
    private boolean canSeeSky(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        return true;
    }

    /** Random ticks for the blocks set in this level, each with chance randomTickSpeed/4096 per tick. */
    private void tickRandomBlocks() {
        int speed = m_46469_().m_46215_(GameRules.f_46143_);
        if (speed <= 0) return;
        // Only blocks stored in the map are ticked, so blocks that come from the generator's base
        // column never get random ticks. The real level samples positions in every ticking chunk
        // section.
        for (java.util.Map.Entry<BlockPos, BlockState> e : List.copyOf(blocks.entrySet())) {
            BlockState state = e.getValue();
            if (state.m_60734_().m_6724_(state) && f_46441_.m_188503_(4096) < speed && m_8055_(e.getKey()) == state) {
                state.m_60734_().m_213898_(state, this, e.getKey(), f_46441_);
            }
        }
    }

    /** Thunder strikes: each tick, each chunk within two of a player is struck with chance 1/100000 while thundering. */
    private void tickThunder() {
        if (!raining || !thundering) return;
        java.util.Set<net.minecraft.world.level.ChunkPos> chunks = new java.util.LinkedHashSet<>();
        for (ServerPlayer p : m_6907_()) {
            net.minecraft.world.level.ChunkPos c = new net.minecraft.world.level.ChunkPos(p.m_20183_());
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) chunks.add(new net.minecraft.world.level.ChunkPos(c.f_45578_ + dx, c.f_45579_ + dz));
        }
        for (net.minecraft.world.level.ChunkPos c : chunks) {
            if (f_46441_.m_188503_(100000) != 0) continue;
            BlockPos target = findLightningTargetAround(new BlockPos(c.m_45604_() + f_46441_.m_188503_(16), 0, c.m_45605_() + f_46441_.m_188503_(16)));
            if (!m_46758_(target)) continue;
            LightningBolt bolt = EntityType.f_20465_.m_20615_(this);
            // No skeleton horse trap is ever spawned, unlike the real level, which may spawn one
            // with a chance that depends on local difficulty.
            if (bolt == null) continue;
            bolt.m_146884_(net.minecraft.world.phys.Vec3.m_82512_(target));
            m_7967_(bolt);
        }
    }

    /** One server tick: clocks, weather timers, thunder strikes, random block ticks and block entity tickers (entities are ticked by their owner). */
    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        if (tickTime && m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        if (m_46469_().m_46207_(GameRules.f_46150_)) {
            if (clearTime > 0) clearTime--;
            else if (rainTime > 0 && --rainTime == 0) { raining = !raining; thundering = raining && thundering; }
        }
        tickThunder();
        tickRandomBlocks();
        tickBlockEntities();
    }

    @Override public String toString() { return "ServerLevel[" + levelData.m_5462_() + "]"; }
}
