// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Blocks are a sparse map over a base column function (the generator's layers, else air). */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld"), f_46429_ = key("the_nether"), f_46430_ = key("the_end");
    public static final ResourceKey<Level> OVERWORLD = f_46428_, NETHER = f_46429_, END = f_46430_;
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    protected final ResourceKey<Level> dimension;
    protected final DimensionType dimensionType;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final WorldBorder border = new WorldBorder();
    protected final GameRules gameRules;
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    protected int clearTime, rainTime, thunderTime;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, DimensionType type, boolean clientSide, long seed, GameRules rules) {
        this.dimension = dimension;
        this.dimensionType = type;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.gameRules = rules;
    }

    private static ResourceKey<Level> key(String path) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path)); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType m_6042_() { return dimensionType; }
    public abstract RegistryAccess m_9598_();
    public DamageSources m_269111_() { return damageSources == null ? damageSources = new DamageSources(m_9598_()) : damageSources; }
    @Override public RandomSource m_213780_() { return f_46441_; }
    @Override public int m_141937_() { return dimensionType.minY(); }
    @Override public int m_141928_() { return dimensionType.height(); }

    /** State of an untouched position: the generator's layers for server levels, air otherwise. */
    protected BlockState baseState(BlockPos pos) { return Blocks.f_50016_.m_49966_(); }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50626_.m_49966_();
        BlockState s = blocks.get(pos);
        return s != null ? s : baseState(pos);
    }
    @Override public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    /**
     * Unlike Minecraft, flag 1 never notifies neighbours (no neighborChanged calls) and flag 2
     * sends nothing to clients.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_() || !state.m_155947_()) removeBlockEntity(pos);
        if (state.m_155947_() && !blockEntities.containsKey(pos) && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) setBlockEntity(be);
        } else if (blockEntities.get(pos) != null) blockEntities.get(pos).m_155250_(state);
        // Minecraft calls onRemove and onPlace on every server-side state change, leaving blocks
        // to test whether the block changed, while this stub calls them only when the block type
        // differs, on client levels too.
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
            state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        }
        if ((flags & 16) == 0 && shapeUpdateDepth < 512) updateNeighbourShapes(pos, state, flags);
        return true;
    }

    private int shapeUpdateDepth;

    /** Asks each neighbour's block to adjust to the change (Block#m_7417_), writing the states that change. */
    protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        shapeUpdateDepth++;
        try {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState n = m_8055_(np);
                if (n.m_60795_()) continue;
                BlockState updated = n.m_60734_().m_7417_(n, d.m_122424_(), state, this, np, pos);
                if (updated != n) m_7731_(np, updated, flags & ~1);
            }
        } finally {
            shapeUpdateDepth--;
        }
    }

    @Override public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_8055_(pos).m_60819_().m_76188_(), 3 | (moving ? 64 : 0)); }
    public boolean removeBlock(BlockPos pos, boolean moving) { return m_7471_(pos, moving); }
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) { return destroyBlock(pos, drop, breaker); }
    /**
     * Unlike Minecraft, no break effects or block-destroy game event go with the removal.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.dropResources(state, this, pos, m_7702_(pos), breaker, net.minecraft.world.item.ItemStack.f_41583_);
        return m_7731_(pos, state.m_60819_().m_76188_(), 3);
    }

    @Nullable @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    @SuppressWarnings("unchecked")
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_().m_7949_();
        be.m_142339_(this);
        blockEntities.put(pos, be);
        BlockState state = m_8055_(pos);
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntityTicker<BlockEntity> t = (BlockEntityTicker<BlockEntity>) eb.m_142354_(this, state, be.m_58903_());
            if (t != null) tickers.put(pos, t); else tickers.remove(pos);
        }
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : List.copyOf(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null && !be.m_58901_()) e.getValue().m_155252_(this, e.getKey(), be.m_58900_(), be);
        }
    }

    @Override public boolean m_7967_(Entity entity) { return addFreshEntity(entity); }
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.m_213877_() || entities.contains(entity)) return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> entityList() { entities.removeIf(Entity::m_213877_); return entities; }

    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entityList()) if (e.m_19879_() == id) return e;
        return null;
    }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityList()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public abstract List<? extends Player> m_6907_();
    @Nullable public Player m_45924_(double x, double y, double z, double maxDistance, boolean excludeCreative) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_213877_() || p.m_5833_() || excludeCreative && p.m_7500_()) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }
    public boolean m_45786_(Entity entity) { return true; }

    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    @Override public long m_8044_() { return dayTime; }
    public void m_8615_(long time) { dayTime = time; }
    /**
     * Minecraft derives day from sky darkening, which weather also raises, while this stub only
     * compares the time of day modulo 24000 with 12300, so storms never count as night.
     */
    public boolean m_46461_() { return !dimensionType.hasFixedTime() && Math.floorMod(dayTime, 24000L) < 12300L; }
    public boolean m_46462_() { return !dimensionType.hasFixedTime() && !m_46461_(); }
    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }
    /**
     * Minecraft also requires visible sky and a biome that rains rather than snows there, and this
     * stub checks neither.
     */
    public boolean m_46758_(BlockPos pos) { return raining && dimensionType.hasSkyLight() && pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }
    public GameRules m_46469_() { return gameRules; }
    public WorldBorder m_6857_() { return border; }
    /**
     * Without a server this stub reports NORMAL, while Minecraft reads the difficulty from the
     * level data.
     */
    @Override public Difficulty m_46791_() { MinecraftServer s = m_7654_(); return s == null ? Difficulty.NORMAL : s.m_129910_().m_5472_(); }
    @Nullable public MinecraftServer getServer() { return m_7654_(); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }
    public int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }
    /** Without a generator to ask, every position is plains (the registry's entry when it has one). */
    @Override public Holder<Biome> m_204166_(BlockPos pos) {
        return m_9598_().<Biome>m_6632_(Registries.f_256952_).flatMap(r -> r.m_203636_(net.minecraft.world.level.biome.Biomes.f_48202_))
                .<Holder<Biome>>map(h -> h).orElseGet(() -> Holder.m_205709_(new Biome()));
    }

    /**
     * Each call builds a new LevelChunk, so two calls for one chunk give distinct objects, unlike
     * Minecraft's cached chunks.
     */
    public LevelChunk m_6325_(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
    public LevelChunk m_6522_(int x, int z, ChunkStatus status, boolean load) { return m_6325_(x, z); }
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) { return m_6325_(x, z); }
    public boolean m_143319_(long chunkPos) { return true; }

    /**
     * Particles, sounds, level events and entity events are all dropped in this stub, while
     * Minecraft renders them on a client or sends them to players from a server.
     */
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { addParticle(p, x, y, z, dx, dy, dz); }
    public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_6493_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) { addParticle(p, force, x, y, z, dx, dy, dz); }
    public void addParticle(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6269_(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void m_46796_(int type, BlockPos pos, int data) {}
    public void m_7605_(Entity entity, byte event) {}

    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        // Client levels skip the explosion here, whereas Minecraft runs it on both sides after
        // posting ExplosionEvent.Start, which this stub never posts.
        if (!f_46443_) explosion.apply();
        return explosion;
    }

    @Override public void close() {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
