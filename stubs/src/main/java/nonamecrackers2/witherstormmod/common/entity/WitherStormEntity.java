// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModBlockTags;
import net.minecraftforge.common.MinecraftForge;
import nonamecrackers2.witherstormmod.api.common.event.WitherStormFindUltimateTargetEvent;
import nonamecrackers2.witherstormmod.api.common.ai.witherstorm.clustersource.BlockClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.PersistentTrackedEntities;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.SymbiontSummoningManager;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.HunchbackClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.NatureClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.clustersource.SmallClusterSource;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.HeadManager;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

public class WitherStormEntity extends Monster implements ChunkLoader, BossThemeEntity {
    public static final int MAX_PHASE = 7;
    private static final int[] CONSUMPTION_FOR_PHASE = {10, 60, 150, 300, 500, 800, 1200, 2000};
    public static final Predicate<LivingEntity> HUNCHBACK_LIVING_ENTITY_SELECTOR = e -> e.m_6084_() && !(e instanceof WitherStormEntity) && (e instanceof Player || e.m_21233_() <= 40.0F);
    public static final Predicate<LivingEntity> DESTROYER_LIVING_ENTITY_SELECTOR = e -> e.m_6084_() && !(e instanceof WitherStormEntity);

    public boolean chunkloads = true;
    public boolean partsEnabled = true;
    public boolean shouldPlayGlobalSounds = true;
    public boolean shouldPlaySoundLoop = true;
    public float xBodyRot;
    public float xBodyRotO;
    protected HeadManager headManager;
    private final PersistentTrackedEntities trackedEntities = new PersistentTrackedEntities();
    private final nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.ItemPullBehavior itemPullBehavior =
            new nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.ItemPullBehavior();
    private final nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.BlockClusterPullBehavior blockClusterPullBehavior =
            new nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior.BlockClusterPullBehavior();
    private final UltimateTargetManager ultimateTargetManager = new UltimateTargetManager();
    private final PlayDeadManager playDeadManager = new PlayDeadManager(this);
    private final SegmentsManager segmentsManager = new SegmentsManager();
    private final SymbiontSummoningManager symbiontSummoningManager = new SymbiontSummoningManager(this);
    private final List<BlockClusterSource> clusterSources = new ArrayList<>();
    private final ServerBossEvent bossInfo;
    private int phase;
    private int consumedEntities;
    private double evolutionProgress;
    private boolean consumptionLocked;
    private int invulnerableTicks;
    private int startingInvulnerableTicks = 220;
    private int deathTime;
    private boolean dying;
    private boolean shouldShowHole;
    private boolean mirrored;
    private LivingEntity ultimateTarget;

    public WitherStormEntity(EntityType<? extends WitherStormEntity> type, Level level) {
        super(type, level);
        this.headManager = new HeadManager(this, 3);
        this.invulnerableTicks = startingInvulnerableTicks;
        clusterSources.add(new SmallClusterSource());
        clusterSources.add(new NatureClusterSource());
        clusterSources.add(new HunchbackClusterSource());
        this.bossInfo = new ServerBossEvent(Component.m_237113_("Wither Storm"));
    }

    public int getPhase() {
        return phase;
    }

    public boolean setPhase(int phase) {
        return setPhase(phase, -1);
    }

    public boolean setPhase(int phase, int consumedEntities) {
        if (phase < 0 || phase > MAX_PHASE) return false;
        boolean changed = phase != this.phase;
        this.phase = phase;
        if (consumedEntities >= 0) this.consumedEntities = consumedEntities;
        if (changed) {
            if (phase >= 6) addSegments();
            else removeSegments();
        }
        return true;
    }

    public void evolveToPhase(int phase) {
        setPhase(phase);
    }

    public double getEvolutionSpeedModifier() {
        return 1.0;
    }

    public int getConsumedEntities() {
        return consumedEntities;
    }

    public void setConsumedEntities(int consumedEntities) {
        this.consumedEntities = Math.max(0, consumedEntities);
    }

    public int getConsumptionAmountForPhase(int phase) {
        return CONSUMPTION_FOR_PHASE[Math.max(0, Math.min(MAX_PHASE, phase))];
    }

    public int getSubPhaseRequirement(int phase) {
        int here = getConsumptionAmountForPhase(phase);
        return here + (phase >= MAX_PHASE ? here : getConsumptionAmountForPhase(phase + 1) - here) / 2;
    }

    public void makeConsumptionLocked(boolean locked) {
        this.consumptionLocked = locked;
    }

    public void checkConsumptionAmount() {
        if (!consumptionLocked && phase < MAX_PHASE && consumedEntities >= getConsumptionAmountForPhase(phase)) {
            evolveToPhase(phase + 1);
        }
    }

    public void consumeEntity(Entity entity, int amount) {
        trackedEntities.untrack(entity);
        if (!(entity instanceof Player)) entity.m_146870_();
        // Evolution runs at getEvolutionSpeedModifier(): what is consumed counts that many times, fractions carried over.
        evolutionProgress += amount * getEvolutionSpeedModifier();
        int gained = (int) evolutionProgress;
        evolutionProgress -= gained;
        consumedEntities += gained;
        checkConsumptionAmount();
    }

    public void doEntityPulling(Entity entity, Vec3 target, AABB consumeBox) {
        if (consumeBox.m_82381_(entity.m_20191_())) consumeEntity(entity, 1);
    }

    public void pullInTarget(Entity entity, double speed, WitherStormHead head) {
        Vec3 towards = head.getHeadPos().m_82546_(entity.m_20182_()).m_82541_().m_82490_(speed);
        entity.m_20256_(towards);
    }

    public boolean tractorBeamActive(int head) {
        WitherStormHead h = headManager.getHead(head);
        // An injured head's beam fails.
        return h != null && h.getTarget() != null && phase >= 2 && !h.isHeadInjured();
    }

    public void createClusterFromLook(float xRot, float yRot, int time, int head) {
        Level level = m_9236_();
        Vec3 start = getHeadPos(head);
        Vec3 look = getViewVector(xRot, yRot, 1.0F);
        for (int step = 1; step <= 64; step++) {
            BlockPos pos = BlockPos.m_274446_(start.m_82549_(look.m_82490_(step)));
            BlockState state = level.getBlockState(pos);
            if (state.m_60795_()) continue;
            if (state.is(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST)) return;
            BlockClusterEntity cluster = WitherStormModEntityTypes.BLOCK_CLUSTER.get().m_20615_(level);
            if (cluster == null) return;
            cluster.populateWithRadius(pos, 1.0F + phase * 0.5F, candidate -> !candidate.is(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST));
            cluster.time = time;
            if (cluster.getSize() > 0 && level.addFreshEntity(cluster)) trackedEntities.trackEntityToConsume(cluster);
            return;
        }
    }

    public PersistentTrackedEntities getTrackedEntities() {
        return trackedEntities;
    }

    public boolean alreadyATarget(LivingEntity entity, boolean checkHeads) {
        if (entity == ultimateTarget) return true;
        if (checkHeads) for (WitherStormHead head : headManager.getHeads()) if (head.getTarget() == entity) return true;
        return false;
    }

    public LivingEntity getUltimateTarget() {
        return ultimateTarget;
    }

    public Optional<UltimateTargetManager> getUltimateTargetManager() {
        return m_9236_().f_46443_ ? Optional.empty() : Optional.of(ultimateTargetManager);
    }

    protected void findUltimateTarget() {
        LivingEntity candidate = ultimateTargetManager.getTargetOverride();
        if (candidate == null && m_9236_() instanceof ServerLevel level) {
            double best = Double.MAX_VALUE;
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_() || !player.m_6084_() || player.m_7500_()) continue;
                double d = player.m_20280_(this);
                if (d < best) {
                    best = d;
                    candidate = player;
                }
            }
        }
        WitherStormFindUltimateTargetEvent event = new WitherStormFindUltimateTargetEvent(this, candidate);
        MinecraftForge.EVENT_BUS.post(event);
        ultimateTarget = event.getUltimateTarget();
    }

    public int getInvulnerableTicks() {
        return invulnerableTicks;
    }

    public void setInvulnerableTicks(int ticks) {
        this.invulnerableTicks = Math.max(0, ticks);
    }

    public int getStartingInvulnerableTicks() {
        return startingInvulnerableTicks;
    }

    public void setStartingInvulnerableTicks(int ticks) {
        this.startingInvulnerableTicks = Math.max(0, ticks);
    }

    public void makeInvulnerable() {
        this.invulnerableTicks = startingInvulnerableTicks;
    }

    public boolean isCompletelyInvulnerable() {
        return invulnerableTicks > 0 || isDeadOrPlayingDead();
    }

    public boolean canBeFormidibombed(boolean isExplosion) {
        return phase > 3 && !isDeadOrPlayingDead();
    }

    public void explode() {
        if (phase >= MAX_PHASE) setPhase(6);
        else playDeadManager.start();
    }

    public void setShouldShowHole(boolean show) {
        this.shouldShowHole = show;
    }

    @Override public void stopSeenByPlayer(ServerPlayer player) { bossInfo.m_6539_(player); }

    public Optional<ServerBossEvent> getBossInfo() {
        return m_9236_().f_46443_ ? Optional.empty() : Optional.of(bossInfo);
    }

    public int getDeathTime() {
        return deathTime;
    }

    public boolean isDeadOrPlayingDead() {
        return dying || playDeadManager.isPlayingDead();
    }

    public PlayDeadManager getPlayDeadManager() {
        return playDeadManager;
    }

    public HeadManager getHeadManager() {
        return headManager;
    }

    public int getTotalHeads() {
        return headManager.getHeads().size();
    }

    private WitherStormHeadEntity[] parts;

    /** The storm flies by its own AI (see fly): it does not fall. */
    @Override
    public void travel(Vec3 input) {}

    /** Forge's multipart entity: the heads' hit boxes, at the heads' positions. */
    @Override
    public boolean isMultipartEntity() {
        return partsEnabled;
    }

    @Override
    public net.minecraftforge.entity.PartEntity<?>[] getParts() {
        if (parts == null) {
            parts = new WitherStormHeadEntity[getTotalHeads()];
            for (int i = 0; i < parts.length; i++) parts[i] = new WitherStormHeadEntity(this, i);
        }
        for (int i = 0; i < parts.length; i++) parts[i].m_146884_(getHeadPos(i));
        return parts;
    }

    public Vec3 getHeadPos(int index) {
        double side = index == 0 ? 0.0 : (index == 1 ? -1.0 : 1.0) * m_20205_() * 0.5;
        float yaw = m_146908_() * 0.017453292F;
        return new Vec3(m_20185_() + Math.cos(yaw) * side, m_20186_() + m_20206_() * 0.8, m_20189_() + Math.sin(yaw) * side);
    }

    public float getHeadXRot(int index) {
        WitherStormHead head = headManager.getHead(index);
        return head == null ? m_146909_() : head.getHeadXRot();
    }

    public float getHeadYRot(int index) {
        WitherStormHead head = headManager.getHead(index);
        return head == null ? m_146908_() : head.getHeadYRot();
    }

    public boolean isHeadInjured(int index) {
        WitherStormHead head = headManager.getHead(index);
        return head != null && head.isHeadInjured();
    }

    public Vec3 getViewVector(float xRot, float yRot, float partialTicks) {
        float x = xRot * 0.017453292F;
        float y = -yRot * 0.017453292F;
        double cosX = Math.cos(x);
        return new Vec3(Math.sin(y) * cosX, -Math.sin(x), Math.cos(y) * cosX);
    }

    @Override
    public SoundEvent getBossTheme() {
        return null;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setXBodyRot(float xBodyRot) {
        this.xBodyRot = xBodyRot;
    }

    public Optional<SegmentsManager> getSegmentsManager() {
        return phase >= 6 && !m_9236_().f_46443_ ? Optional.of(segmentsManager) : Optional.empty();
    }

    public void addSegments() {
        if (!partsEnabled || m_9236_().f_46443_ || !segmentsManager.segments.isEmpty()) return;
        for (int i = 0; i < 2; i++) {
            WitherStormSegmentEntity segment = WitherStormModEntityTypes.WITHER_STORM_SEGMENT.get().m_20615_(m_9236_());
            if (segment == null) continue;
            segment.setParent(this);
            segment.setPhase(phase);
            segment.setInvulnerableTicks(0);
            segment.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0.0F);
            m_9236_().m_7967_(segment);
            segmentsManager.segments.add(segment);
        }
    }

    public void readdSegments() {
        segmentsManager.segments.removeIf(Entity::m_213877_);
        if (phase >= 6) addSegments();
    }

    public void removeSegments() {
        segmentsManager.segments.forEach(Entity::m_146870_);
        segmentsManager.segments.clear();
    }

    public boolean isStillValidForChunkLoading() {
        return chunkloads && m_6084_() && !m_213877_();
    }

    @Override
    public boolean shouldLoad() {
        return isStillValidForChunkLoading();
    }

    public boolean shouldSpeedUp() {
        return ultimateTarget != null && ultimateTarget.m_20280_(this) > 256.0 * 256.0;
    }

    public double getFlyingSpeed(Vec3 direction) {
        return shouldSpeedUp() ? 0.6 : 0.3;
    }

    /**
     * The velocity for this tick, from the one it had: level and straight toward the ultimate target at the flying speed
     * (it keeps its height, its beams reach down), stopping with the target within its width; still without a target in
     * its level or while playing dead.
     */
    public Vec3 doFlying(Vec3 vector) {
        LivingEntity target = ultimateTarget;
        if (target == null || !target.m_6084_() || target.m_9236_() != m_9236_() || playDeadManager.isPlayingDead()) return Vec3.ZERO;
        Vec3 offset = new Vec3(target.m_20185_() - m_20185_(), 0.0, target.m_20189_() - m_20189_());
        double distance = offset.m_82553_() - m_20205_();
        if (distance <= 0.0) return Vec3.ZERO;
        Vec3 direction = offset.m_82541_();
        return direction.m_82490_(Math.min(getFlyingSpeed(direction), distance));
    }

    /** The storm flies by the velocity doFlying gives, through blocks (it breaks those in its box itself). */
    private void fly() {
        Vec3 v = doFlying(m_20184_());
        m_20256_(v);
        if (v.m_82556_() > 0.0) m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
    }

    @Override
    public void tick() {
        xBodyRotO = xBodyRot;
        if (m_9236_().f_46443_ && phase >= 4) m_9236_().addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), true, m_20185_(), m_20186_() + m_20206_(), m_20189_(), 0.0, 0.05, 0.0);
        if (dying) {
            f_20919_ = 0;
            if (++deathTime == 360 && !m_9236_().f_46443_) dropDropsAt(m_20185_(), m_20186_(), m_20189_());
            if (deathTime >= 400 && !m_9236_().f_46443_) m_146870_();
        }
        super.tick();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (m_9236_().f_46443_ && shouldShowHole) m_9236_().addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), 0.0, 0.0, 0.0);
        if (!m_9236_().f_46443_ && !dying) customServerAiStep();
    }

    protected void customServerAiStep() {
        if (invulnerableTicks > 0) invulnerableTicks--;
        playDeadManager.tick();
        headManager.tick();
        if (phase >= 6 && segmentsManager.segments.isEmpty()) readdSegments();
        if (f_19797_ % 20 == 0) findUltimateTarget();
        fly();
        java.util.Set<LivingEntity> held = new java.util.HashSet<>();
        for (WitherStormHead head : headManager.getHeads()) {
            if (head.getTarget() == null) head.setTarget(ultimateTarget);
            // One beam holds a target: that of the first head targeting it, and only while that beam is on.
            if (head.getTarget() != null && held.add(head.getTarget()) && tractorBeamActive(head.getIndex()) && head.getTarget().m_6084_()
                    && head.getTarget().m_9236_() == m_9236_()) pullInTarget(head.getTarget(), 0.3, head);
            if (head.getIndex() > 0 && phase >= 2 && invulnerableTicks <= 0 && head.getTarget() != null && (f_19797_ + head.getIndex() * 50) % 100 == 0) {
                createClusterFromLook(head.getHeadXRot(), head.getHeadYRot(), 0, head.getIndex());
            }
        }
        bossInfo.m_142711_(m_21223_() / m_21233_());
        if (m_9236_() instanceof ServerLevel level) for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20280_(this) < 256.0 * 256.0) bossInfo.m_6543_(player);
            else bossInfo.m_6539_(player);
        }
        AABB consumeBox = m_20191_().m_82400_(2.0);
        for (Entity tracked : new ArrayList<>(trackedEntities.getEntities())) {
            doEntityPulling(tracked, getHeadPos(0), consumeBox);
            if (!tracked.m_213877_() && trackedEntities.contains(tracked))
                pullInTarget(tracked, tracked instanceof BlockClusterEntity cluster ? blockClusterPullBehavior.getSpeed(cluster, this, getHeadPos(0)) : 0.3, headManager.getHead(0));
        }
        // Items that reach the storm are eaten when its item pull behavior lets it pull them in.
        for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, consumeBox)) if (itemPullBehavior.canPullIn(item, this)) consumeEntity(item, 1);
        // Falling blocks that reach the storm break up into block clusters that it pulls in.
        for (FallingBlockEntity falling : m_9236_().m_45976_(FallingBlockEntity.class, consumeBox)) {
            BlockClusterEntity cluster = WitherStormModEntityTypes.BLOCK_CLUSTER.get().m_20615_(m_9236_());
            if (cluster == null || falling.getBlockState() == null) continue;
            cluster.getBlocks().put(BlockPos.f_121853_, falling.getBlockState());
            cluster.m_6034_(falling.m_20185_(), falling.m_20186_(), falling.m_20189_());
            falling.discard();
            if (m_9236_().addFreshEntity(cluster)) trackedEntities.trackEntityToConsume(cluster);
        }
        if (phase > 0 && invulnerableTicks <= 0 && f_19797_ % 20 == 0 && m_9236_() instanceof ServerLevel level) {
            AABB box = m_20191_();
            for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
                BlockState state = level.getBlockState(pos);
                if (!state.m_60795_() && !state.is(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST) && ForgeEventFactory.onEntityDestroyBlock(this, pos, state)) {
                    ((Level) level).destroyBlock(pos.m_7949_(), true, this);
                }
            }
            BlockPos below = m_20183_().m_7918_(m_217043_().m_188503_(9) - 4, -1 - m_217043_().m_188503_(4), m_217043_().m_188503_(9) - 4);
            BlockState belowState = level.getBlockState(below);
            if (!belowState.m_60795_() && !belowState.is(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST) && ForgeEventFactory.onEntityDestroyBlock(this, below, belowState)) {
                BlockClusterEntity cluster = WitherStormModEntityTypes.BLOCK_CLUSTER.get().m_20615_(level);
                if (cluster != null) {
                    cluster.populateWithRadius(below, 1.0F + phase * 0.5F, candidate -> !candidate.is(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST));
                    if (cluster.getSize() > 0 && ((Level) level).addFreshEntity(cluster)) trackedEntities.trackEntityToConsume(cluster);
                }
            }
        }
        symbiontSummoningManager.tick();
        for (BlockClusterSource source : clusterSources) source.tick(this);
        checkConsumptionAmount();
    }

    public SymbiontSummoningManager getSymbiontSummoningManager() {
        return symbiontSummoningManager;
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose);
    }

    @Override
    public boolean m_6072_() {
        return canChangeDimensions();
    }

    public boolean canChangeDimensions() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return !isCompletelyInvulnerable() && super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        dying = true;
        removeSegments();
        bossInfo.m_8321_(false);
    }

    protected void dropDropsAt(double x, double y, double z) {
        ItemStack star = new ItemStack(WitherStormModItems.WITHERED_NETHER_STAR.get());
        ItemEntity item = new ItemEntity(m_9236_(), x, y, z, star);
        m_9236_().addFreshEntity(item);
    }

    @Override
    public void m_6074_() {
        kill();
    }

    public void kill() {
        invulnerableTicks = 0;
        m_21153_(0.0F);
        m_6667_(m_269291_().m_287172_());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("Phase", phase);
        tag.m_128405_("ConsumedEntities", consumedEntities);
        tag.m_128405_("InvulnerableTicks", invulnerableTicks);
        tag.m_128405_("StartingInvulnerableTicks", startingInvulnerableTicks);
        tag.m_128379_("ConsumptionLocked", consumptionLocked);
        tag.m_128379_("Mirrored", mirrored);
        tag.m_128405_("SymbiontCooldown", symbiontSummoningManager.getTimeTillCanSummonSymbiont());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        phase = Math.max(0, Math.min(MAX_PHASE, tag.m_128451_("Phase")));
        consumedEntities = tag.m_128451_("ConsumedEntities");
        invulnerableTicks = tag.m_128451_("InvulnerableTicks");
        if (tag.m_128441_("StartingInvulnerableTicks")) startingInvulnerableTicks = tag.m_128451_("StartingInvulnerableTicks");
        consumptionLocked = tag.m_128471_("ConsumptionLocked");
        mirrored = tag.m_128471_("Mirrored");
        symbiontSummoningManager.setTimeTillCanSummonSymbiont(tag.m_128451_("SymbiontCooldown"));
    }

    public static class UltimateTargetManager {
        private LivingEntity targetOverride;
        private BlockPos blockTargetOverride;

        public LivingEntity getTargetOverride() {
            return targetOverride;
        }

        public void setTargetOverride(LivingEntity target) {
            this.targetOverride = target;
        }

        public BlockPos getBlockTargetOverride() {
            return blockTargetOverride;
        }

        public void setBlockTargetOverride(BlockPos pos) {
            this.blockTargetOverride = pos;
        }
    }

    /** Playing dead lasts 600 ticks; then the storm comes back at phase 6. */
    public static class PlayDeadManager {
        private final WitherStormEntity storm;
        private int playDeadTicks;

        PlayDeadManager(WitherStormEntity storm) {
            this.storm = storm;
        }

        public void start() {
            playDeadTicks = 600;
        }

        public boolean isPlayingDead() {
            return playDeadTicks > 0;
        }

        public void tick() {
            if (playDeadTicks > 0 && --playDeadTicks == 0) storm.setPhase(6);
        }
    }

    public static class SegmentsManager {
        private final List<WitherStormSegmentEntity> segments = new ArrayList<>();

        public List<WitherStormSegmentEntity> getSegments() {
            return segments;
        }
    }
}
