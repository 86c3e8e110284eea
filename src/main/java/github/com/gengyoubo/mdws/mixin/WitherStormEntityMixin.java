/*
 * Extends the Wither Storm entity through injected hooks with three kinds of behaviour. A pet mode
 * shrinks the storm, stops its AI, growth, segments, tractor beam and chunk loading, and makes it
 * follow its owner each tick. A soul sand question mode pins the storm to phase 0, stops it
 * building or keeping block clusters, and makes it die at once with a one-time item drop and an
 * advancement for nearby players. Storm-escape rules are read each time from StormEscapeSavedData
 * on the overworld; they cover evolution speed, diamond-tier and unbreakable block absorption,
 * rainbow tractor-beam damage, Nether flight height, pursuit speed, status messages and the
 * initial healing ramp. Values clients need live in synced entity data, while server-only counters
 * live in plain fields, and both are written to and restored from the entity's save tag.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphEntities;
import github.com.gengyoubo.mdws.common.entity.CorruptedEntity;
import github.com.gengyoubo.mdws.common.entity.PetWitherStormDebug;
import github.com.gengyoubo.mdws.common.entity.PetWitherStormHolder;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.entity.StormEscapeInitialRulesHolder;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.RainbowAbsorptionHolder;
import github.com.gengyoubo.mdws.common.world.SoulSandQuestionStormHolder;
import github.com.gengyoubo.mdws.common.world.StormBeaconOwnerHolder;
import github.com.gengyoubo.mdws.common.world.StormBeaconSummonedStormHolder;
import github.com.gengyoubo.mdws.common.world.StormCommandBlockAppearanceTag;
import github.com.gengyoubo.mdws.common.world.StormEscapeAmuletRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormNetherFlightRules;
import github.com.gengyoubo.mdws.common.world.TractorBeamFallProtectionHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import nonamecrackers2.witherstormmod.api.common.ai.witherstorm.clustersource.BlockClusterSource;
import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.PersistentTrackedEntities;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlocks;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModBlockTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Implementing the holder interfaces on the mixin makes every WitherStormEntity castable to them,
 * and the (WitherStormEntity) (Object) this cast used throughout reaches the real entity the hooks
 * run on.
 */
@Mixin(WitherStormEntity.class)
public abstract class WitherStormEntityMixin implements CommandBlockAppearanceHolder, SoulSandQuestionStormHolder, PetWitherStormHolder, StormEscapeInitialRulesHolder, RainbowAbsorptionHolder, StormBeaconSummonedStormHolder {
    /**
     * 20 * 60 = 1200 ticks; mdws$hasConstantBlackhole turns true once the phase-zero timer has
     * been incremented this many times, which is one minute of AI steps at 20 ticks per second.
     */
    @Unique
    private static final int MDWS_CONSTANT_BLACKHOLE_DELAY_TICKS = 20 * 60;
    /**
     * Search radius used to pick the nearest player who receives a beacon-summoned storm's star
     * when nobody is close enough for the storm's own drop.
     */
    @Unique
    private static final double MDWS_STORM_STAR_RECIPIENT_RANGE = 500.0D;
    /**
     * Minimum number of storm ticks between two rainbow tractor-beam hits on the same target.
     */
    @Unique
    private static final int MDWS_RAINBOW_TRACTOR_DAMAGE_INTERVAL = 20;
    /**
     * Each full block of this many ticks that a target has spent continuously in the beam adds one
     * point to the per-hit damage.
     */
    @Unique
    private static final int MDWS_RAINBOW_TRACTOR_DAMAGE_RAMP_INTERVAL = 100;
    /**
     * The accessors are registered against WitherStormEntity.class, so they join that class's
     * synced data list, and their defaults are set in the defineSynchedData hook. This one holds
     * the CommandBlockAppearance ordinal, which is read back through CommandBlockAppearance.byId.
     */
    @Unique
    private static final EntityDataAccessor<Integer> MDWS_COMMAND_BLOCK_APPEARANCE = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135028_);
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_SOUL_SAND_QUESTION_STORM = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_PET_WITHER_STORM = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Wrapped in Optional so that a storm without an owner can still be synced; the setter maps a
     * null owner to Optional.empty().
     */
    @Unique
    private static final EntityDataAccessor<Optional<UUID>> MDWS_PET_OWNER = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135041_);
    @Unique
    private static final EntityDataAccessor<Integer> MDWS_PET_FEED_COUNT = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135028_);
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_PET_PHASE_SIX_UNLOCKED = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_PET_PHASE_SEVEN_UNLOCKED = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135035_);
    @Unique
    private static final EntityDataAccessor<Boolean> MDWS_STORM_ESCAPE_INITIAL_RULES = SynchedEntityData.m_135353_(WitherStormEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True while the storm-escape healing ramp is running, so the storm is topped up to full
     * health exactly once when the invulnerable ticks run out.
     */
    @Unique
    private boolean mdws$trackingInitialInvulnerability;
    /**
     * Target whose distance built up mdws$longingMultiplier; a new target resets the multiplier to
     * 1.0.
     */
    @Unique
    private UUID mdws$longingTarget;
    /**
     * Highest distance-based speed factor reached for the current longing target, kept between
     * calls so the storm does not slow down as it closes in.
     */
    @Unique
    private double mdws$longingMultiplier = 1.0D;
    /**
     * Server-side copy of the soul sand question flag, checked by most hooks; it is kept together
     * with the synced value by mdws$setSoulSandQuestionStorm.
     */
    @Unique
    private boolean mdws$soulSandQuestionStorm;
    /**
     * Set when the storm becomes a soul sand question storm and cleared only after the advancement
     * has been granted to at least one nearby player.
     */
    @Unique
    private boolean mdws$soulSandQuestionAdvancementPending;
    /**
     * Guards the kill hook so the soul sand question storm's item is dropped once even if kill
     * runs again.
     */
    @Unique
    private boolean mdws$soulSandQuestionNetherStarDropped;
    /**
     * Plain copy of the pet flag, updated from synced data on clients in
     * mdws$refreshSyncedPetState, so hooks can test it cheaply on both sides.
     */
    @Unique
    private boolean mdws$petWitherStorm;
    @Unique
    private boolean mdws$stormBeaconSummoned;
    @Unique
    private boolean mdws$stormBeaconStarDropped;
    /**
     * Not synced, only saved; on load a pet without a stored id gets the storm's own UUID.
     */
    @Unique
    private UUID mdws$petSpaceId;
    /**
     * NaN marks that no earlier Y has been recorded, so the first debug delta after loading is
     * reported as 0.
     */
    @Unique
    private double mdws$petPreviousY = Double.NaN;
    /**
     * Player who last received the status action-bar message; a different target gets a message at
     * once.
     */
    @Unique
    private java.util.UUID mdws$stormStatusTarget;
    /**
     * Countdown of ticks until the status message is re-sent to the same target.
     */
    @Unique
    private int mdws$stormStatusRefreshTicks;
    /**
     * Becomes true the first time the rules are enabled while the storm is in phase 0, and stays
     * true, even after the phase changes, until the rules are disabled.
     */
    @Unique
    private boolean mdws$phaseZeroRuleTimerStarted;
    /**
     * Counts AI steps since the timer started, capped at MDWS_CONSTANT_BLACKHOLE_DELAY_TICKS and
     * reset to 0 whenever the rules turn off.
     */
    @Unique
    private int mdws$phaseZeroRuleTicks;
    /**
     * Running total of blocks with negative hardness found in block clusters that a rainbow storm
     * has consumed; saved with the entity.
     */
    @Unique
    private int mdws$rainbowUnbreakableBlocksAbsorbed;
    /**
     * The three maps are keyed by target UUID: the tick the target entered the beam, the tick of
     * its last hit, and the last tick it was seen in the beam, which
     * mdws$resetRainbowTractorDamageAfterEscape uses to forget targets that got away.
     */
    @Unique
    private final Map<UUID, Integer> mdws$rainbowTractorDamageStartTicks = new HashMap<>();
    @Unique
    private final Map<UUID, Integer> mdws$rainbowTractorDamageLastTicks = new HashMap<>();
    @Unique
    private final Map<UUID, Integer> mdws$rainbowTractorDamageActiveTicks = new HashMap<>();

    /**
     * Runs at the head of every server AI step and recomputes the initial-rules flag. The flag is
     * on only when the overworld's storm-escape data has started and this storm is neither a pet
     * nor a soul sand question storm. Passing getPhase() == 0 lets the refresh start the
     * constant-blackhole timer the first time the storm is seen in phase 0.
     */
    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void mdws$tickStormEscapeInitialRules(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (storm.m_9236_() instanceof ServerLevel level) {
            ServerLevel overworld = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46428_);
            StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            boolean active = data != null && data.hasStarted() && !this.mdws$petWitherStorm && !this.mdws$soulSandQuestionStorm;
            this.mdws$refreshStormEscapeInitialRules(active, storm.getPhase() == 0);
        }
    }

    /**
     * Replaces whatever modifier the storm computed with a fixed 0.5 while the synced rules flag
     * is on; because the flag is synced, clients compute the same value.
     */
    @Inject(method = "getEvolutionSpeedModifier", at = @At("RETURN"), cancellable = true, remap = false)
    private void mdws$applyStormEscapeEvolutionSpeed(CallbackInfoReturnable<Double> callbackInfo) {
        if (this.mdws$usesStormEscapeInitialRules()) {
            callbackInfo.setReturnValue(0.5D);
        }
    }

    /**
     * Corrects the phase on each AI step, so the limits also hold for a storm whose phase was
     * already out of range when the pet or soul sand flag was set. setPhase(0) passes the soul
     * sand setPhase hooks because those only reject non-zero phases.
     */
    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void mdws$keepSpecialStormPhasesInRange(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$petWitherStorm && storm.getPhase() > PetWitherStorms.getMaxPhase(storm)) {
            storm.setPhase(PetWitherStorms.getMaxPhase(storm));
        }
        if (this.mdws$soulSandQuestionStorm && storm.getPhase() != 0) {
            storm.setPhase(0);
        }
    }

    /**
     * Cancelling at the head skips the storm's own AI body, including its block destruction,
     * cluster building and consumption checks, for morph avatars and pets.
     */
    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void mdws$disableStormAvatarMorphAndPetAi(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (StormAvatarMorphEntities.shouldDisableAi(storm) || this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    /**
     * Entities that CorruptedEntity.isMdwsEntity flags are left out of black-hole pulling,
     * tractor-beam pulling and consumption, each through its own head cancel on that method.
     */
    @Inject(method = "doEntityPulling", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$excludeMdwsEntitiesFromBlackHole(Entity entity, Vec3 target, AABB consumeBox, CallbackInfo callbackInfo) {
        if (CorruptedEntity.isMdwsEntity(entity)) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "pullInTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$excludeMdwsEntitiesFromTractorBeam(Entity entity, double speed, nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead head, CallbackInfo callbackInfo) {
        if (CorruptedEntity.isMdwsEntity(entity)) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "consumeEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$excludeMdwsEntitiesFromConsumption(Entity entity, int amount, CallbackInfo callbackInfo) {
        if (CorruptedEntity.isMdwsEntity(entity)) {
            callbackInfo.cancel();
        }
    }

    /**
     * Every particle the storm's tick spawns with the force flag goes through here: morph avatars
     * and pets spawn none at all, and other storms forward the call with the particle swapped for
     * their command block appearance.
     */
    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;ZDDDDDD)V"))
    private void mdws$suppressStormAvatarMorphParticles(net.minecraft.world.level.Level level, net.minecraft.core.particles.ParticleOptions particle, boolean force, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (!StormAvatarMorphEntities.shouldDisableAi((WitherStormEntity) (Object) this) && !this.mdws$petWitherStorm) {
            level.m_6493_(this.mdws$particleForStormAppearance(particle), force, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }

    /**
     * Same suppression and swap for the particles spawned without the force flag during aiStep.
     */
    @Redirect(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"))
    private void mdws$suppressStormAvatarMorphAmbientParticles(net.minecraft.world.level.Level level, net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        if (!StormAvatarMorphEntities.shouldDisableAi((WitherStormEntity) (Object) this) && !this.mdws$petWitherStorm) {
            level.m_7106_(this.mdws$particleForStormAppearance(particle), x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }

    /**
     * Only the mod's COMMAND_BLOCK particle is swapped; any other particle passes through
     * unchanged. IMPULSE keeps the original. Because this is a switch expression without a
     * default, adding a constant to CommandBlockAppearance stops it compiling until a case is
     * added here.
     */
    @Unique
    private net.minecraft.core.particles.ParticleOptions mdws$particleForStormAppearance(net.minecraft.core.particles.ParticleOptions original) {
        if (original != WitherStormModParticleTypes.COMMAND_BLOCK.get()) {
            return original;
        }
        return switch (this.mdws$getCommandBlockAppearance()) {
            case IMPULSE -> original;
            case CHAIN -> (net.minecraft.core.particles.SimpleParticleType) ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> (net.minecraft.core.particles.SimpleParticleType) ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            case RAINBOW -> (net.minecraft.core.particles.SimpleParticleType) ModParticleTypes.STORM_COMMAND_BLOCK.get();
        };
    }

    /**
     * This catches every BlockState.is(TagKey) call inside customServerAiStep, not only the
     * blacklist check; any tag other than the blacklist falls through to a plain membership test
     * in mdws$testBlockTagForAbsorption.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;is(Lnet/minecraft/tags/TagKey;)Z"))
    private boolean mdws$allowDiamondTierBlocksPastBlacklistInAiStep(BlockState state, TagKey<Block> tag) {
        return this.mdws$testBlockTagForAbsorption(state, tag);
    }

    /**
     * The Forge event still decides whether destruction is allowed, and its result is returned
     * unchanged. Only when it is allowed and the block is the super beacon whose block entity
     * implements StormBeaconOwnerHolder is the beacon refunded. The lookup needs the block entity
     * at that position, so the refund has to happen while the block is still in place.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/event/ForgeEventFactory;onEntityDestroyBlock(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z", remap = false))
    private boolean mdws$refundStormBeaconBeforeAiDestruction(LivingEntity entity, BlockPos position, BlockState state) {
        boolean allowed = ForgeEventFactory.onEntityDestroyBlock(entity, position, state);
        if (allowed && state.m_60713_(WitherStormModBlocks.SUPER_BEACON.get()) && entity.m_9236_() instanceof ServerLevel level && level.m_7702_(position) instanceof StormBeaconOwnerHolder holder) {
            holder.mdws$refundStormBeacon(level);
        }
        return allowed;
    }

    /**
     * When the beacon at this position has already been refunded, the block is destroyed with
     * drops turned off so its item is not handed out a second time; every other block keeps the
     * caller's drop flag.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;destroyBlock(Lnet/minecraft/core/BlockPos;ZLnet/minecraft/world/entity/Entity;)Z"))
    private boolean mdws$avoidDuplicateStormBeaconDrop(net.minecraft.world.level.Level level, BlockPos position, boolean dropBlock, Entity source) {
        if (dropBlock && level instanceof ServerLevel serverLevel && level.m_7702_(position) instanceof StormBeaconOwnerHolder holder && holder.mdws$hasStormBeaconRefunded()) {
            return level.m_46953_(position, false, source);
        }
        return level.m_46953_(position, dropBlock, source);
    }

    /**
     * Same blacklist rules for the clusters built in createClusterFromLook.
     */
    @Redirect(method = "createClusterFromLook", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;is(Lnet/minecraft/tags/TagKey;)Z"), remap = false)
    private boolean mdws$allowDiamondTierBlocksPastBlacklistInLookCluster(BlockState state, TagKey<Block> tag) {
        return this.mdws$testBlockTagForAbsorption(state, tag);
    }

    /**
     * Soul sand question storms skip ticking every block cluster source, so those sources collect
     * nothing for them.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/api/common/ai/witherstorm/clustersource/BlockClusterSource;tick(Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;)V", remap = false))
    private void mdws$disableSoulSandQuestionClusterSources(BlockClusterSource source, WitherStormEntity storm) {
        if (!this.mdws$soulSandQuestionStorm) {
            source.tick(storm);
        }
    }

    /**
     * For soul sand question storms, falling blocks that the AI step would discard stay in the
     * world; other storms discard them as before.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/item/FallingBlockEntity;discard()V"))
    private void mdws$keepFallingBlocksForSoulSandQuestionStorm(FallingBlockEntity fallingBlock) {
        if (!this.mdws$soulSandQuestionStorm) {
            fallingBlock.m_146870_();
        }
    }

    /**
     * Returning false reports the spawn to the caller as failed; non-cluster entities, and
     * clusters from other storms, still enter the world normally.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean mdws$preventSoulSandQuestionBlockClustersEnteringWorld(net.minecraft.world.level.Level level, Entity entity) {
        if (this.mdws$soulSandQuestionStorm && entity instanceof BlockClusterEntity) {
            return false;
        }
        return level.m_7967_(entity);
    }

    /**
     * Tracking is skipped only for block clusters of a soul sand question storm; every other
     * entity is still tracked for consumption.
     */
    @Redirect(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/ai/witherstorm/PersistentTrackedEntities;trackEntityToConsume(Lnet/minecraft/world/entity/Entity;)V", remap = false))
    private void mdws$preventSoulSandQuestionBlockClusterTracking(PersistentTrackedEntities trackedEntities, Entity entity) {
        if (!this.mdws$soulSandQuestionStorm || !(entity instanceof BlockClusterEntity)) {
            trackedEntities.trackEntityToConsume(entity);
        }
    }

    /**
     * Returns plain tag membership with two exceptions, both limited to the blacklist tag. The
     * super beacon is reported as not blacklisted whether or not it is tagged. A blacklisted block
     * is also reported as not blacklisted when it is in BlockTags.f_144284_ and
     * mdws$canAbsorbDiamondTierBlocks holds, or when the storm is rainbow and the block has
     * negative hardness. For example, a rainbow storm testing a blacklisted block with hardness -1
     * gets false, so the caller's blacklist check no longer stops it.
     */
    @Unique
    private boolean mdws$testBlockTagForAbsorption(BlockState state, TagKey<Block> tag) {
        if (tag.equals(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST) && state.m_60713_(WitherStormModBlocks.SUPER_BEACON.get())) {
            return false;
        }
        boolean tagged = state.m_204336_(tag);
        if (tagged
                && tag.equals(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST)
                && ((state.m_204336_(BlockTags.f_144284_) && this.mdws$canAbsorbDiamondTierBlocks())
                        || (this.mdws$isRainbowStorm() && this.mdws$isUnbreakable(state)))) {
            return false;
        }
        return tagged;
    }

    /**
     * Argument index 2 is the Predicate passed to populateWithRadius, so replacing it changes
     * which blocks a newly built AI cluster gathers.
     */
    @ModifyArg(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/BlockClusterEntity;populateWithRadius(Lnet/minecraft/core/BlockPos;FLjava/util/function/Predicate;)V", remap = false), index = 2)
    private Predicate<BlockState> mdws$includeDiamondTierBlocksInAiClusters(Predicate<BlockState> original) {
        return this.mdws$extendClusterPredicate(original);
    }

    /**
     * Same predicate change for clusters built from the head's look direction.
     */
    @ModifyArg(method = "createClusterFromLook", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/BlockClusterEntity;populateWithRadius(Lnet/minecraft/core/BlockPos;FLjava/util/function/Predicate;)V", remap = false), index = 2, remap = false)
    private Predicate<BlockState> mdws$includeDiamondTierBlocksInLookClusters(Predicate<BlockState> original) {
        return this.mdws$extendClusterPredicate(original);
    }

    /**
     * Soul sand question storms get a filter that matches nothing, so their clusters gather no
     * blocks. All other storms never gather the super beacon. When one of the extra rules applies,
     * a block also passes if it is in BlockTags.f_144284_ or has negative hardness. Both rule
     * flags are read once, when the predicate is built, so a rule change while a cluster is being
     * filled does not affect that cluster.
     */
    @Unique
    private Predicate<BlockState> mdws$extendClusterPredicate(Predicate<BlockState> original) {
        if (this.mdws$soulSandQuestionStorm) {
            return state -> false;
        }
        boolean absorbDiamondTier = this.mdws$canAbsorbDiamondTierBlocks();
        boolean absorbUnbreakable = this.mdws$isRainbowStorm();
        if (!absorbDiamondTier && !absorbUnbreakable) {
            return state -> !state.m_60713_(WitherStormModBlocks.SUPER_BEACON.get()) && original.test(state);
        }
        return state -> !state.m_60713_(WitherStormModBlocks.SUPER_BEACON.get())
                && (original.test(state)
                        || (absorbDiamondTier && state.m_204336_(BlockTags.f_144284_))
                        || (absorbUnbreakable && this.mdws$isUnbreakable(state)));
    }

    /**
     * Rainbow is decided by the synced appearance, so clients see the same answer as the server.
     */
    @Unique
    private boolean mdws$isRainbowStorm() {
        return this.mdws$getCommandBlockAppearance() == CommandBlockAppearance.RAINBOW;
    }

    /**
     * Treats a negative destroy speed as unbreakable. It is measured at the storm's own position
     * rather than at the block's position, so blocks whose hardness depends on position are judged
     * by where the storm is.
     */
    @Unique
    private boolean mdws$isUnbreakable(BlockState state) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return state.m_60800_(storm.m_9236_(), storm.m_20183_()) < 0.0F;
    }

    /**
     * Client-side storms and a missing overworld always give false. On the server this needs
     * active storm-escape data plus either that data's diamond-tier flag or a rainbow appearance,
     * so a rainbow storm absorbs these blocks even when the flag is off.
     */
    @Unique
    private boolean mdws$canAbsorbDiamondTierBlocks() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (storm.m_9236_() instanceof ServerLevel level) {
            ServerLevel overworld = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46428_);
            if (overworld == null) {
                return false;
            }
            StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
            return data != null && data.isActive() && (data.canWitherStormAbsorbDiamondTierBlocks() || this.mdws$getCommandBlockAppearance() == CommandBlockAppearance.RAINBOW);
        }
        return false;
    }

    /**
     * Both soul sand question storms and pets build no look clusters at all.
     */
    @Inject(method = "createClusterFromLook", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$preventSoulSandQuestionLookClusters(float x, float y, int time, int head, CallbackInfo callbackInfo) {
        if (this.mdws$soulSandQuestionStorm || this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    /**
     * Pets cancel every consumption, while soul sand question storms cancel only the consumption
     * of block clusters. For a rainbow storm, the cluster's blocks with negative hardness are
     * counted before consumption proceeds; for example, a cluster of 10 blocks holding 3 such
     * blocks adds 3 to the running total.
     */
    @Inject(method = "consumeEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$countAbsorbedUnbreakableBlocks(Entity entity, int amount, CallbackInfo callbackInfo) {
        if (this.mdws$petWitherStorm || (this.mdws$soulSandQuestionStorm && entity instanceof BlockClusterEntity)) {
            callbackInfo.cancel();
            return;
        }
        if (!this.mdws$isRainbowStorm() || !(entity instanceof BlockClusterEntity cluster)) {
            return;
        }
        int unbreakableBlocks = (int) cluster.getBlocks().values().stream().filter(this::mdws$isUnbreakable).count();
        this.mdws$addRainbowUnbreakableBlocksAbsorbed(unbreakableBlocks);
    }

    /**
     * Hits only server-side living targets that are not storms themselves and not already dying,
     * and only while the given head's beam is active. Damage also needs active storm-escape data
     * whose active appearance is RAINBOW and whose rainbow tractor-damage rule is on.
     */
    @Inject(method = "pullInTarget", at = @At("HEAD"), remap = false)
    private void mdws$damageEntitiesInRainbowTractorBeam(Entity target, double speed, nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead head, CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$petWitherStorm || !(storm.m_9236_() instanceof ServerLevel level) || !(target instanceof LivingEntity living) || target instanceof WitherStormEntity || living.m_21224_() || head == null || !storm.tractorBeamActive(head.getIndex())) {
            return;
        }

        ServerLevel overworld = level.m_7654_().m_129783_();
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (data == null || !data.isActive() || data.getActiveCommandBlockAppearance() != CommandBlockAppearance.RAINBOW || !data.hasRainbowTractorBeamDamage()) {
            return;
        }

        int now = storm.f_19797_;
        java.util.UUID targetId = living.m_20148_();
        // The first sighting records both the start tick and the last-hit tick as now, so the
        // first hit comes 20 ticks after the grab rather than at once. The active tick is
        // refreshed on every call, so the tick-end cleanup keeps this target for as long as the
        // beam keeps pulling it.
        this.mdws$rainbowTractorDamageStartTicks.putIfAbsent(targetId, now);
        this.mdws$rainbowTractorDamageLastTicks.putIfAbsent(targetId, now);
        this.mdws$rainbowTractorDamageActiveTicks.put(targetId, now);
        int lastDamage = this.mdws$rainbowTractorDamageLastTicks.get(targetId);
        if (now - lastDamage < MDWS_RAINBOW_TRACTOR_DAMAGE_INTERVAL) {
            return;
        }
        this.mdws$rainbowTractorDamageLastTicks.put(targetId, now);

        // Integer division makes the damage step up once per 100 ticks. For a target grabbed at
        // tick 100: at tick 120 elapsed is 20 and damage is 1.0; at tick 200 it is 2.0; at tick
        // 300 it is 3.0.
        int elapsed = Math.max(0, now - this.mdws$rainbowTractorDamageStartTicks.get(targetId));
        float damage = 1.0F + (float) (elapsed / MDWS_RAINBOW_TRACTOR_DAMAGE_RAMP_INTERVAL);
        this.mdws$applyFixedTractorBeamDamage(storm, living, damage);
    }

    /**
     * Runs at the end of each tick: any target whose active tick is not the current tick was not
     * pulled this tick, so all three of its entries are dropped. If it is grabbed again later, its
     * ramp and its 20-tick wait start over.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$resetRainbowTractorDamageAfterEscape(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        int now = storm.f_19797_;
        this.mdws$rainbowTractorDamageActiveTicks.entrySet().removeIf(entry -> {
            if (entry.getValue() == now) {
                return false;
            }

            java.util.UUID targetId = entry.getKey();
            this.mdws$rainbowTractorDamageStartTicks.remove(targetId);
            this.mdws$rainbowTractorDamageLastTicks.remove(targetId);
            return true;
        });
    }

    /**
     * Applies only to server-side storms in the Nether that are neither pets nor morph avatars,
     * and only after the overworld's storm-escape data has started.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$clampNetherFlightHeight(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$petWitherStorm || StormAvatarMorphEntities.shouldDisableAi(storm) || !(storm.m_9236_() instanceof ServerLevel level) || !StormNetherFlightRules.isNether(level)) {
            return;
        }
        ServerLevel overworld = level.m_7654_().m_129783_();
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (data == null || !data.hasStarted()) {
            return;
        }
        // Ease toward the anchor player's height, then keep the storm inside the Nether flight band.
        ServerPlayer anchor = this.mdws$netherHeightAnchor(level, storm);
        if (anchor != null) {
            double wantedY = StormNetherFlightRules.targetY(anchor.m_20186_());
            double error = wantedY - storm.m_20186_();
            // Within 0.3 blocks nothing moves; beyond that, each tick moves at most 2 blocks.
            // Example: wanted Y 70 with the storm at 75 gives error -5, a step of -2, and a new Y
            // of 73. If the storm's vertical velocity points away from the wanted height, that
            // velocity is halved.
            if (Math.abs(error) > 0.3D) {
                double step = Math.max(-2.0D, Math.min(2.0D, error));
                storm.m_6034_(storm.m_20185_(), storm.m_20186_() + step, storm.m_20189_());
                Vec3 movement = storm.m_20184_();
                if (movement.f_82480_ * error < 0.0D) {
                    storm.m_20334_(movement.f_82479_, movement.f_82480_ * 0.5D, movement.f_82481_);
                }
            }
        }
        // The position is only rewritten when clamping changes it, so a storm already inside the
        // band keeps its exact Y and velocity.
        double clampedY = StormNetherFlightRules.clampY(storm.m_20186_());
        if (clampedY == storm.m_20186_()) {
            return;
        }
        storm.m_6034_(storm.m_20185_(), clampedY, storm.m_20189_());
        Vec3 movement = storm.m_20184_();
        // Upward speed is removed once the clamped Y is at or above 80, and downward speed once it
        // is at or below 50, so velocity does not keep pushing the storm past the value it was
        // just clamped to.
        if ((clampedY >= 80.0D && movement.f_82480_ > 0.0D)
                || (clampedY <= 50.0D && movement.f_82480_ < 0.0D)) {
            storm.m_20334_(movement.f_82479_, 0.0D, movement.f_82481_);
        }
    }

    /** Player whose height the storm anchors to in the Nether; locked target wins, else nearest present player. */
    @Unique
    private ServerPlayer mdws$netherHeightAnchor(ServerLevel level, WitherStormEntity storm) {
        LivingEntity target = storm.getUltimateTarget();
        if (target instanceof ServerPlayer player && player.m_6084_() && !player.m_5833_() && player.m_9236_() == level) {
            return player;
        }
        // Compares squared distances, which picks the same nearest player without a square root;
        // returns null when the level has no live, non-spectator player.
        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || !player.m_6084_()) {
                continue;
            }
            double distance = player.m_20280_(storm);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * Writes health directly, clamped at 0, instead of going through a hurt call, so the fixed
     * amount is taken in full. Players passing the m_7500_ check take none. For example, 2.0
     * damage to a target at 1.5 health sets it to 0, and because the remainder -0.5 is not
     * positive, death is triggered.
     */
    @Unique
    private void mdws$applyFixedTractorBeamDamage(WitherStormEntity storm, LivingEntity target, float damage) {
        if (target instanceof ServerPlayer player && player.m_7500_()) {
            return;
        }

        float remainingHealth = target.m_21223_() - damage;
        target.m_21153_(Math.max(0.0F, remainingHealth));
        if (remainingHealth <= 0.0F) {
            // Attribute the kill to the storm itself.
            target.m_6667_(storm.m_269291_().m_269333_(storm));
        }
    }

    /**
     * Runs on the same pullInTarget head as the damage hook. When active storm-escape data enables
     * fall protection after a tractor-beam failure, it records the head index on the target's
     * TractorBeamFallProtectionHolder; what the marking leads to is handled by that holder.
     */
    @Inject(method = "pullInTarget", at = @At("HEAD"), remap = false)
    private void mdws$protectFallAfterTractorBeamGrab(Entity target, double speed, nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead head, CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$petWitherStorm || head == null || !storm.tractorBeamActive(head.getIndex()) || !(target instanceof LivingEntity living) || !(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerLevel overworld = level.m_7654_().m_129783_();
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (data == null || !data.isActive() || !data.ignoresFallDamageAfterTractorBeamFailure() || !(living instanceof TractorBeamFallProtectionHolder holder)) {
            return;
        }

        holder.mdws$markTractorBeamGrab(head.getIndex());
    }

    /**
     * Adds the defaults at the end of the storm's own synced-data setup: IMPULSE appearance, no
     * owner, a feed count of 0, and every flag false.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void mdws$defineCommandBlockAppearance(CallbackInfo callbackInfo) {
        WitherStormEntity entity = (WitherStormEntity) (Object) this;
        entity.m_20088_().m_135372_(MDWS_COMMAND_BLOCK_APPEARANCE, CommandBlockAppearance.IMPULSE.ordinal());
        entity.m_20088_().m_135372_(MDWS_SOUL_SAND_QUESTION_STORM, false);
        entity.m_20088_().m_135372_(MDWS_PET_WITHER_STORM, false);
        entity.m_20088_().m_135372_(MDWS_PET_OWNER, Optional.empty());
        entity.m_20088_().m_135372_(MDWS_PET_FEED_COUNT, 0);
        entity.m_20088_().m_135372_(MDWS_PET_PHASE_SIX_UNLOCKED, false);
        entity.m_20088_().m_135372_(MDWS_PET_PHASE_SEVEN_UNLOCKED, false);
        entity.m_20088_().m_135372_(MDWS_STORM_ESCAPE_INITIAL_RULES, false);
    }

    @Override
    public boolean mdws$usesStormEscapeInitialRules() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return storm.m_20088_().m_135370_(MDWS_STORM_ESCAPE_INITIAL_RULES);
    }

    /**
     * Called each AI step with the current state. Disabling clears both the timer flag and the
     * count. While enabled, the timer starts the first time phaseZero is true and then counts up
     * to 1200 even if the phase later changes, so the constant black hole is reached one minute of
     * AI steps after phase 0 was first seen.
     */
    @Override
    public void mdws$refreshStormEscapeInitialRules(boolean enabled, boolean phaseZero) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        storm.m_20088_().m_135381_(MDWS_STORM_ESCAPE_INITIAL_RULES, enabled);
        if (!enabled) {
            this.mdws$phaseZeroRuleTimerStarted = false;
            this.mdws$phaseZeroRuleTicks = 0;
            return;
        }
        if (!this.mdws$phaseZeroRuleTimerStarted && phaseZero) {
            this.mdws$phaseZeroRuleTimerStarted = true;
        }
        if (this.mdws$phaseZeroRuleTimerStarted && this.mdws$phaseZeroRuleTicks < MDWS_CONSTANT_BLACKHOLE_DELAY_TICKS) {
            this.mdws$phaseZeroRuleTicks++;
        }
    }

    /**
     * Reads only the counter, so once it reaches 1200 it stays true until the rules are disabled
     * and the count is reset.
     */
    @Override
    public boolean mdws$hasConstantBlackhole() {
        return this.mdws$phaseZeroRuleTicks >= MDWS_CONSTANT_BLACKHOLE_DELAY_TICKS;
    }

    @Override
    public boolean mdws$isPetWitherStorm() {
        return this.mdws$petWitherStorm;
    }

    /**
     * Sets both the plain field and the synced value, then refreshes the entity's dimensions so
     * the getDimensions hook's pet scaling takes effect at once.
     */
    @Override
    public void mdws$setPetWitherStorm(boolean petWitherStorm) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        this.mdws$petWitherStorm = petWitherStorm;
        storm.m_20088_().m_135381_(MDWS_PET_WITHER_STORM, petWitherStorm);
        storm.m_6210_();
    }

    @Override
    public java.util.UUID mdws$getPetOwner() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return storm.m_20088_().m_135370_(MDWS_PET_OWNER).orElse(null);
    }

    /**
     * A null owner is stored as an empty Optional; the getter turns it back into null.
     */
    @Override
    public void mdws$setPetOwner(java.util.UUID owner) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        storm.m_20088_().m_135381_(MDWS_PET_OWNER, java.util.Optional.ofNullable(owner));
    }

    @Override
    public java.util.UUID mdws$getPetSpaceId() {
        return this.mdws$petSpaceId;
    }

    @Override
    public void mdws$setPetSpaceId(java.util.UUID spaceId) {
        this.mdws$petSpaceId = spaceId;
    }

    @Override
    public int mdws$getPetFeedCount() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return storm.m_20088_().m_135370_(MDWS_PET_FEED_COUNT);
    }

    /**
     * Negative counts are stored as 0; no upper limit is applied here, unlike mdws$addPetFeed and
     * the load path.
     */
    @Override
    public void mdws$setPetFeedCount(int count) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        storm.m_20088_().m_135381_(MDWS_PET_FEED_COUNT, Math.max(0, count));
    }

    @Override
    public boolean mdws$isPetPhaseSixUnlocked() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return storm.m_20088_().m_135370_(MDWS_PET_PHASE_SIX_UNLOCKED);
    }

    @Override
    public void mdws$setPetPhaseSixUnlocked(boolean unlocked) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        storm.m_20088_().m_135381_(MDWS_PET_PHASE_SIX_UNLOCKED, unlocked);
    }

    @Override
    public boolean mdws$isPetPhaseSevenUnlocked() {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        return storm.m_20088_().m_135370_(MDWS_PET_PHASE_SEVEN_UNLOCKED);
    }

    @Override
    public void mdws$setPetPhaseSevenUnlocked(boolean unlocked) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        storm.m_20088_().m_135381_(MDWS_PET_PHASE_SEVEN_UNLOCKED, unlocked);
    }

    /**
     * Accepts only what is still needed to reach the maximum, and returns 0 for non-pets and
     * non-positive amounts. Example: current 7, maximum 10, amount 5 gives min(5, 3) = 3 accepted,
     * the count becomes 10, and growth is reapplied. A pet already at the maximum accepts 0 and is
     * left unchanged.
     */
    @Override
    public int mdws$addPetFeed(int amount) {
        if (!this.mdws$petWitherStorm || amount <= 0) {
            return 0;
        }
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        int current = this.mdws$getPetFeedCount();
        int requirement = PetWitherStorms.getMaxFeedCount(storm);
        int accepted = Math.min(amount, Math.max(0, requirement - current));
        if (accepted > 0) {
            storm.m_20088_().m_135381_(MDWS_PET_FEED_COUNT, current + accepted);
            PetWitherStorms.applyGrowthFromFeedCount(storm);
        }
        return accepted;
    }

    /**
     * On clients the pet field is not set directly, so it is copied from the synced value whenever
     * that value changes, and the dimensions are refreshed so the pet scaling shows.
     */
    @Inject(method = "onSyncedDataUpdated", at = @At("TAIL"))
    private void mdws$refreshSyncedPetState(net.minecraft.network.syncher.EntityDataAccessor<?> parameter, CallbackInfo callbackInfo) {
        if (parameter.equals(MDWS_PET_WITHER_STORM)) {
            WitherStormEntity storm = (WitherStormEntity) (Object) this;
            this.mdws$petWitherStorm = storm.m_20088_().m_135370_(MDWS_PET_WITHER_STORM);
            storm.m_6210_();
        }
    }

    /**
     * Pets keep the shape the storm computed but are scaled by a factor of 0.1.
     */
    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void mdws$scalePetDimensions(net.minecraft.world.entity.Pose pose, CallbackInfoReturnable<net.minecraft.world.entity.EntityDimensions> callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.setReturnValue(callbackInfo.getReturnValue().m_20388_(0.1F));
        }
    }

    /**
     * Returning the input vector unchanged skips the storm's own flight logic, leaving pet
     * movement to mdws$tickPetFollow.
     */
    @Inject(method = "doFlying", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$disablePetNativeFlying(Vec3 vector, CallbackInfoReturnable<Vec3> callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.setReturnValue(vector);
        }
    }

    /**
     * Pets pull nothing; their heads are also reported inactive by the tractorBeamActive hook
     * below.
     */
    @Inject(method = "pullInTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$disablePetTractorBeam(Entity target, double speed, nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head.WitherStormHead head, CallbackInfo callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    /**
     * Reports every head as inactive for pets, which also makes the rainbow-damage and
     * fall-protection hooks return early for them.
     */
    @Inject(method = "tractorBeamActive", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$disablePetTractorBeamState(int head, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * Skipping the consumption-amount check stops pets from growing through consumption; their
     * growth comes only from the feed count.
     */
    @Inject(method = "checkConsumptionAmount", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$lockPetGrowth(CallbackInfo callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "isStillValidForChunkLoading", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$disablePetChunkLoading(CallbackInfoReturnable<Boolean> callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * The appearance is decoded from the synced ordinal, so clients read the same appearance as
     * the server.
     */
    @Override
    public CommandBlockAppearance mdws$getCommandBlockAppearance() {
        WitherStormEntity entity = (WitherStormEntity) (Object) this;
        return CommandBlockAppearance.byId(entity.m_20088_().m_135370_(MDWS_COMMAND_BLOCK_APPEARANCE));
    }

    /**
     * Stored as the ordinal, which means the order of the CommandBlockAppearance constants is part
     * of what is synced.
     */
    @Override
    public void mdws$setCommandBlockAppearance(CommandBlockAppearance appearance) {
        WitherStormEntity entity = (WitherStormEntity) (Object) this;
        entity.m_20088_().m_135381_(MDWS_COMMAND_BLOCK_APPEARANCE, appearance.ordinal());
    }

    @Override
    public int mdws$getRainbowUnbreakableBlocksAbsorbed() {
        return this.mdws$rainbowUnbreakableBlocksAbsorbed;
    }

    /**
     * Non-positive amounts are ignored. A sum that overflows int wraps negative and is stored as
     * 0.
     */
    @Override
    public void mdws$addRainbowUnbreakableBlocksAbsorbed(int amount) {
        if (amount > 0) {
            this.mdws$rainbowUnbreakableBlocksAbsorbed = Math.max(0, this.mdws$rainbowUnbreakableBlocksAbsorbed + amount);
        }
    }

    @Override
    public boolean mdws$isSoulSandQuestionStorm() {
        WitherStormEntity entity = (WitherStormEntity) (Object) this;
        return entity.m_20088_().m_135370_(MDWS_SOUL_SAND_QUESTION_STORM);
    }

    /**
     * Setting true marks the advancement as pending; setting false leaves a pending advancement as
     * it is.
     */
    @Override
    public void mdws$setSoulSandQuestionStorm(boolean soulSandQuestionStorm) {
        WitherStormEntity entity = (WitherStormEntity) (Object) this;
        this.mdws$soulSandQuestionStorm = soulSandQuestionStorm;
        entity.m_20088_().m_135381_(MDWS_SOUL_SAND_QUESTION_STORM, soulSandQuestionStorm);
        if (soulSandQuestionStorm) {
            this.mdws$soulSandQuestionAdvancementPending = true;
        }
    }

    /**
     * Returning false reports the phase change as rejected; calls with phase 0 go through.
     */
    @Inject(method = "setPhase(I)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$blockSoulSandQuestionPhaseChange(int phase, CallbackInfoReturnable<Boolean> callbackInfo) {
        // Soul sand question storms accept only phase 0.
        if (this.mdws$soulSandQuestionStorm && phase != 0) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * Same rule for the overload that also takes a consumed-entity count.
     */
    @Inject(method = "setPhase(II)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$blockSoulSandQuestionPhaseChangeWithSubPhase(int phase, int consumedEntities, CallbackInfoReturnable<Boolean> callbackInfo) {
        if (this.mdws$soulSandQuestionStorm && phase != 0) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * Pets never rebuild or create body segments, through either entry point.
     */
    @Inject(method = "readdSegments", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$preventPetStormSegments(CallbackInfo callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    @Inject(method = "addSegments", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$preventPetStormSegmentCreation(CallbackInfo callbackInfo) {
        if (this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    /**
     * Evolution is cancelled for both soul sand question storms and pets, so neither leaves its
     * phase through evolveToPhase.
     */
    @Inject(method = "evolveToPhase", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$preventSoulSandQuestionEvolution(int phase, CallbackInfo callbackInfo) {
        if (this.mdws$soulSandQuestionStorm || this.mdws$petWitherStorm) {
            callbackInfo.cancel();
        }
    }

    /**
     * Forcing false makes a soul sand question storm damageable whatever the storm's own
     * invulnerability logic would say.
     */
    @Inject(method = "isCompletelyInvulnerable", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$makeSoulSandQuestionStormKillable(CallbackInfoReturnable<Boolean> callbackInfo) {
        if (this.mdws$soulSandQuestionStorm) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * Runs after the storm's own save. UUIDs are written only when present, and the loader checks
     * for their keys before reading them.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void mdws$saveSoulSandQuestionStorm(CompoundTag compound, CallbackInfo callbackInfo) {
        compound.m_128379_("MdwsSoulSandQuestionStorm", this.mdws$soulSandQuestionStorm);
        compound.m_128379_("MdwsSoulSandQuestionAdvancementPending", this.mdws$soulSandQuestionAdvancementPending);
        compound.m_128379_("MdwsPetWitherStorm", this.mdws$petWitherStorm);
        compound.m_128379_("MdwsStormBeaconSummoned", this.mdws$stormBeaconSummoned);
        compound.m_128379_("MdwsStormBeaconStarDropped", this.mdws$stormBeaconStarDropped);
        UUID owner = this.mdws$getPetOwner();
        if (owner != null) {
            compound.m_128362_("MdwsPetOwner", owner);
        }
        UUID spaceId = this.mdws$getPetSpaceId();
        if (spaceId != null) {
            compound.m_128362_("MdwsPetSpaceId", spaceId);
        }
        compound.m_128405_("MdwsPetFeedCount", this.mdws$getPetFeedCount());
        compound.m_128379_("MdwsPetPhaseSixUnlocked", this.mdws$isPetPhaseSixUnlocked());
        compound.m_128379_("MdwsPetPhaseSevenUnlocked", this.mdws$isPetPhaseSevenUnlocked());
        compound.m_128379_("MdwsPhaseZeroRuleTimerStarted", this.mdws$phaseZeroRuleTimerStarted);
        compound.m_128405_("MdwsPhaseZeroRuleTicks", this.mdws$phaseZeroRuleTicks);
        compound.m_128405_("MdwsRainbowUnbreakableBlocksAbsorbed", this.mdws$rainbowUnbreakableBlocksAbsorbed);
    }

    /**
     * Order matters here: mdws$setSoulSandQuestionStorm(true) sets the advancement as pending, so
     * the saved pending value is read afterwards to override it. The pet flag and the phase unlock
     * flags are restored before getMaxFeedCount runs to clamp the saved feed count. The phase tick
     * count is clamped to 0..1200, and a pet saved without a space id gets the storm's own UUID.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void mdws$loadSoulSandQuestionStorm(CompoundTag compound, CallbackInfo callbackInfo) {
        this.mdws$setSoulSandQuestionStorm(compound.m_128471_("MdwsSoulSandQuestionStorm"));
        this.mdws$soulSandQuestionAdvancementPending = compound.m_128471_("MdwsSoulSandQuestionAdvancementPending");
        this.mdws$setPetOwner(compound.m_128403_("MdwsPetOwner") ? compound.m_128342_("MdwsPetOwner") : null);
        this.mdws$setPetWitherStorm(compound.m_128471_("MdwsPetWitherStorm"));
        this.mdws$stormBeaconSummoned = compound.m_128471_("MdwsStormBeaconSummoned");
        this.mdws$stormBeaconStarDropped = compound.m_128471_("MdwsStormBeaconStarDropped");
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        this.mdws$setPetSpaceId(compound.m_128403_("MdwsPetSpaceId") ? compound.m_128342_("MdwsPetSpaceId") : this.mdws$petWitherStorm ? storm.m_20148_() : null);
        this.mdws$setPetPhaseSixUnlocked(compound.m_128471_("MdwsPetPhaseSixUnlocked"));
        this.mdws$setPetPhaseSevenUnlocked(compound.m_128471_("MdwsPetPhaseSevenUnlocked"));
        this.mdws$phaseZeroRuleTimerStarted = compound.m_128471_("MdwsPhaseZeroRuleTimerStarted");
        this.mdws$phaseZeroRuleTicks = Math.max(0, Math.min(MDWS_CONSTANT_BLACKHOLE_DELAY_TICKS, compound.m_128451_("MdwsPhaseZeroRuleTicks")));
        this.mdws$rainbowUnbreakableBlocksAbsorbed = Math.max(0, compound.m_128451_("MdwsRainbowUnbreakableBlocksAbsorbed"));
        storm.m_20088_().m_135381_(MDWS_PET_FEED_COUNT, Math.max(0, Math.min(PetWitherStorms.getMaxFeedCount(storm), compound.m_128451_("MdwsPetFeedCount"))));
        if (this.mdws$petWitherStorm) {
            PetWitherStorms.applyGrowthFromFeedCount(storm);
        }
    }

    /**
     * On the server, a soul sand question storm's death immediately continues into m_6074_, whose
     * head hook below drops its item.
     */
    @Inject(method = "die", at = @At("TAIL"))
    private void mdws$immediatelyFinishSoulSandQuestionDeath(DamageSource source, CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$soulSandQuestionStorm && !storm.m_9236_().f_46443_) {
            storm.m_6074_();
        }
    }

    /**
     * The dropped flag is set before the drop, so repeated kill calls drop only one stack. The
     * flag is not saved, so it is false again after a reload.
     */
    @Inject(method = "kill", at = @At("HEAD"))
    private void mdws$dropSoulSandQuestionNetherStar(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$soulSandQuestionStorm && !this.mdws$soulSandQuestionNetherStarDropped && !storm.m_9236_().f_46443_) {
            this.mdws$soulSandQuestionNetherStarDropped = true;
            storm.m_19998_(Items.f_42686_);
        }
    }

    /**
     * STORE with ordinal 0 rewrites the first ItemStack local stored in dropDropsAt. With require
     * = 0, a missing target does not stop the mixin from applying. Only the withered nether star
     * is tagged, with this storm's appearance.
     */
    @ModifyVariable(
            method = "dropDropsAt",
            at = @At("STORE"),
            ordinal = 0,
            remap = false,
            require = 0
    )
    private ItemStack mdws$tagStormStarWithCommandBlockAppearance(ItemStack stormStar) {
        if (stormStar.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            StormCommandBlockAppearanceTag.store(stormStar, this.mdws$getCommandBlockAppearance());
        }

        return stormStar;
    }

    /**
     * Runs on the one tick when getDeathTime() equals 360, only for beacon-summoned storms past
     * phase 3 whose star has not been handed out yet.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$dropStarForDistantBeaconPlayers(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!this.mdws$stormBeaconSummoned || this.mdws$stormBeaconStarDropped || storm.m_9236_().f_46443_ || storm.getPhase() <= 3 || storm.getDeathTime() != 360) {
            return;
        }

        // If any player is within the storm's attribute value plus 50 blocks, nothing is done here
        // and the star is left to the storm's own drop. Otherwise the flag is set first, so the
        // star is created only once.
        double nativeDropRange = storm.m_21133_(Attributes.f_22277_) + 50.0D;
        if (storm.m_9236_().m_45924_(storm.m_20185_(), storm.m_20186_(), storm.m_20189_(), nativeDropRange, false) != null) {
            return;
        }

        this.mdws$stormBeaconStarDropped = true;
        ItemStack stormStar = new ItemStack(WitherStormModItems.WITHERED_NETHER_STAR.get());
        StormCommandBlockAppearanceTag.store(stormStar, this.mdws$getCommandBlockAppearance());
        Player recipient = storm.m_9236_().m_45924_(
                storm.m_20185_(),
                storm.m_20186_(),
                storm.m_20189_(),
                MDWS_STORM_STAR_RECIPIENT_RANGE,
                false
        );
        // The tagged star goes through the same item-spawn call on the nearest player within 500
        // blocks, or on the storm itself when nobody is that close.
        if (recipient != null) {
            recipient.m_19983_(stormStar);
        } else {
            storm.m_19983_(stormStar);
        }
    }

    @Override
    public boolean mdws$isStormBeaconSummoned() {
        return this.mdws$stormBeaconSummoned;
    }

    @Override
    public void mdws$setStormBeaconSummoned(boolean beaconSummoned) {
        this.mdws$stormBeaconSummoned = beaconSummoned;
    }

    /**
     * Retries every tick while pending: nothing changes when the advancement is not loaded or no
     * ServerPlayer is within the storm's box grown by 50 blocks. Once some player is nearby, every
     * criterion is awarded to each of them and the pending flag is cleared, so players who arrive
     * later get nothing from this storm.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void mdws$awardOriginalSoupOriginalFood(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!this.mdws$soulSandQuestionAdvancementPending || !(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Advancement advancement = level.m_7654_().m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("mdws", "main/original_soup_original_food"));
        if (advancement == null) {
            return;
        }

        List<ServerPlayer> nearbyPlayers = level.m_45976_(ServerPlayer.class, storm.m_20191_().m_82400_(50.0D));
        if (nearbyPlayers.isEmpty()) {
            return;
        }

        for (ServerPlayer player : nearbyPlayers) {
            for (String criterion : advancement.m_138325_().keySet()) {
                player.m_8960_().m_135988_(advancement, criterion);
            }
        }

        this.mdws$soulSandQuestionAdvancementPending = false;
    }

    /**
     * Server-side pets are reset to a passive state every tick: no gravity, no chunk loading, no
     * parts, no sound loops, no target, consumption locked, and the boss bar hidden. These are set
     * each tick, so any code that turns them back on is overridden by the next tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$tickPetFollow(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!this.mdws$petWitherStorm || !(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double currentY = storm.m_20186_();
        double actualDeltaY = Double.isNaN(this.mdws$petPreviousY) ? 0.0D : currentY - this.mdws$petPreviousY;
        this.mdws$petPreviousY = currentY;
        storm.m_20242_(true);
        storm.chunkloads = false;
        storm.partsEnabled = false;
        storm.shouldPlaySoundLoop = false;
        storm.shouldPlayGlobalSounds = false;
        storm.m_6710_(null);
        storm.makeConsumptionLocked(true);
        storm.getBossInfo().ifPresent(event -> event.m_8321_(false));
        UUID ownerId = this.mdws$getPetOwner();
        ServerPlayer owner = ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(ownerId);
        // Without an owner online in the same level who is not spectating, the pet only slows
        // down, keeping 80% of its velocity each tick.
        if (owner == null || owner.m_9236_() != level || owner.m_5833_()) {
            storm.m_20256_(storm.m_20184_().m_82490_(0.8D));
            return;
        }

        Vec3 destination = owner.m_20182_().m_82520_(0.0D, 1.75D, 0.0D);
        Vec3 offset = destination.m_82546_(storm.m_20182_());
        double distance = offset.m_82553_();
        // The destination is 1.75 blocks above the owner. Beyond 32 blocks the pet teleports there
        // and stops. Between 3.5 and 32 blocks the new velocity is 65% of the old plus 35% of a
        // desired velocity of min(0.35, distance * 0.06) toward the owner; at distance 4 that is
        // 0.24, and from about 5.8 blocks on it is 0.35. Within 3.5 blocks the velocity decays to
        // 75% each tick.
        if (distance > 32.0D) {
            storm.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            storm.m_20256_(Vec3.f_82478_);
        } else if (distance > 3.5D) {
            Vec3 desiredMovement = offset.m_82541_().m_82490_(Math.min(0.35D, distance * 0.06D));
            storm.m_20256_(storm.m_20184_().m_82490_(0.65D).m_82549_(desiredMovement.m_82490_(0.35D)));
            // atan2(z, x) gives the heading in radians; it is converted to degrees and shifted by
            // -90 for the yaw.
            storm.m_146922_((float) (Mth.m_14136_(offset.f_82481_, offset.f_82479_) * (180.0D / Math.PI)) - 90.0F);
        } else {
            storm.m_20256_(storm.m_20184_().m_82490_(0.75D));
        }

        // The debug line shows the current Y, the Y change since the last tick, the vertical
        // velocity and the destination Y, on the owner's action bar.
        if (PetWitherStormDebug.shouldShowYDebug(owner, storm)) {
            owner.m_5661_(Component.m_237110_(
                    "debug.mdws.pet_wither_storm.y",
                    String.format(java.util.Locale.ROOT, "%.3f", currentY),
                    String.format(java.util.Locale.ROOT, "%+.4f", actualDeltaY),
                    String.format(java.util.Locale.ROOT, "%+.4f", storm.m_20184_().f_82480_),
                    String.format(java.util.Locale.ROOT, "%.3f", destination.f_82480_)
            ), true);
        }
    }

    /**
     * When the rule is off or the target is not a player in this level, the target and countdown
     * are cleared, so the next valid target gets a message at once.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mdws$showStormStatusWhenTargeted(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerLevel overworld = level.m_7654_().m_129783_();
        StormEscapeSavedData settings = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (settings == null || !settings.hasStarted() || !settings.showsStormStatusWhenTargeted()) {
            this.mdws$stormStatusTarget = null;
            this.mdws$stormStatusRefreshTicks = 0;
            return;
        }

        // The countdown is decreased before the check, so the same target is messaged every 20
        // ticks: sent at tick 0 with 20 set, it counts down to 0 on tick 20, and the message is
        // sent again on that tick.
        if (this.mdws$stormStatusRefreshTicks > 0) {
            this.mdws$stormStatusRefreshTicks--;
        }

        LivingEntity target = storm.getUltimateTarget();
        if (!(target instanceof ServerPlayer player) || player.m_9236_() != level) {
            this.mdws$stormStatusTarget = null;
            this.mdws$stormStatusRefreshTicks = 0;
            return;
        }

        java.util.UUID targetId = player.m_20148_();
        if (targetId.equals(this.mdws$stormStatusTarget) && this.mdws$stormStatusRefreshTicks > 0) {
            return;
        }

        player.m_5661_(Component.m_237110_(
                "message.mdws.storm_escape.storm_status",
                storm.getPhase(),
                storm.getConsumedEntities()
        ), true);
        this.mdws$stormStatusTarget = targetId;
        this.mdws$stormStatusRefreshTicks = 20;
    }

    /**
     * Runs after each AI step while storm-escape data is active. While invulnerable ticks remain,
     * health is set on a line from 1 to maximum health as the ticks run out. For example, with 200
     * starting ticks, 150 remaining and a maximum of 301, progress is 0.25 and health is 1 + 300 *
     * 0.25 = 76. Storms with no starting invulnerable ticks are left alone.
     */
    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void mdws$finishInitialHealingWithInvulnerability(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!(storm.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerLevel overworld = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        if (data == null || !data.isActive()) {
            this.mdws$trackingInitialInvulnerability = false;
            return;
        }

        int startingTicks = storm.getStartingInvulnerableTicks();
        int remainingTicks = storm.getInvulnerableTicks();
        if (startingTicks <= 0) {
            return;
        }

        if (remainingTicks > 0) {
            this.mdws$trackingInitialInvulnerability = true;
            float progress = 1.0F - Math.min(1.0F, (float) remainingTicks / (float) startingTicks);
            float targetHealth = 1.0F + (storm.m_21233_() - 1.0F) * progress;
            storm.m_21153_(targetHealth);
            return;
        }

        // When the ramp ends, the last value falls just short of full because remaining ticks
        // never reach 0 inside the ramp, so the storm is set to full health here, once.
        if (this.mdws$trackingInitialInvulnerability) {
            storm.m_21153_(storm.m_21233_());
            this.mdws$trackingInitialInvulnerability = false;
        }
    }

    /**
     * For a storm at phase 5 or higher that is not dead or playing dead, the explosion is
     * cancelled when the storm-escape rule for it is on, and the storm is moved straight to phase
     * 6 instead.
     */
    @Inject(method = "explode", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$skipFormidibombFakeDeath(CallbackInfo callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (!(storm.m_9236_() instanceof ServerLevel level) || storm.getPhase() < 5 || storm.isDeadOrPlayingDead()) {
            return;
        }

        ServerLevel overworld = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46428_);
        if (overworld == null) {
            return;
        }

        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        if (data == null || !data.isActive() || !data.doesFormidibombSkipFakeDeath()) {
            return;
        }

        if (storm.getPhase() != 6) {
            storm.setPhase(6);
        }

        callbackInfo.cancel();
    }

    /**
     * Hard-mode storms with the dimensional-lock rule may always change dimensions, whatever the
     * storm's own check returned.
     */
    @Inject(method = "canChangeDimensions", at = @At("RETURN"), cancellable = true)
    private void mdws$allowHardModeDimensionPursuit(CallbackInfoReturnable<Boolean> callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$usesHardPursuitRule(storm, StormEscapeSavedData::hasDimensionalLock)) {
            callbackInfo.setReturnValue(true);
        }
    }

    /**
     * Forces speeding up only while the target is a live player in the same level holding an
     * amulet, and only with the relentless-pursuit rule on in hard mode.
     */
    @Inject(method = "shouldSpeedUp", at = @At("RETURN"), cancellable = true, remap = false)
    private void mdws$forceRelentlessChasing(CallbackInfoReturnable<Boolean> callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        if (this.mdws$hasAmuletTarget(storm) && this.mdws$usesHardPursuitRule(storm, StormEscapeSavedData::hasRelentlessPursuit)) {
            callbackInfo.setReturnValue(true);
        }
    }

    /**
     * Without hard-mode data or an amulet-holding target, the speed is left unchanged and the
     * longing state is reset. Otherwise the returned speed is multiplied by the pursuit-speed
     * multiplier from the data and, with longing pursuit on, by the longing factor.
     */
    @Inject(method = "getFlyingSpeed", at = @At("RETURN"), cancellable = true, remap = false)
    private void mdws$applyHardPursuitSpeed(Vec3 direction, CallbackInfoReturnable<Double> callbackInfo) {
        WitherStormEntity storm = (WitherStormEntity) (Object) this;
        StormEscapeSavedData data = this.mdws$getHardPursuitData(storm);
        if (data == null || !this.mdws$hasAmuletTarget(storm)) {
            this.mdws$longingTarget = null;
            this.mdws$longingMultiplier = 1.0D;
            return;
        }

        double multiplier = data.getPursuitSpeed().multiplier();
        if (data.hasLongingPursuit()) {
            // The cast is covered by mdws$hasAmuletTarget, which has already required the target
            // to be a ServerPlayer.
            ServerPlayer target = (ServerPlayer) storm.getUltimateTarget();
            if (!target.m_20148_().equals(this.mdws$longingTarget)) {
                this.mdws$longingTarget = target.m_20148_();
                this.mdws$longingMultiplier = 1.0D;
            }
            double distance = storm.m_20270_(target);
            // Within 24 blocks the factor drops back to 1. Farther away it is 1 + distance / 128,
            // capped at 5, and the larger value is kept: at 256 blocks it becomes 3.0 and stays at
            // 3.0 when the storm closes to 100 blocks, where the new value would be about 1.78.
            // From 512 blocks on, the factor is 5.
            if (distance <= 24.0D) {
                this.mdws$longingMultiplier = 1.0D;
            } else {
                double distanceMultiplier = Math.min(5.0D, 1.0D + distance / 128.0D);
                this.mdws$longingMultiplier = Math.max(this.mdws$longingMultiplier, distanceMultiplier);
            }
            multiplier *= this.mdws$longingMultiplier;
        } else {
            this.mdws$longingTarget = null;
            this.mdws$longingMultiplier = 1.0D;
        }

        callbackInfo.setReturnValue(callbackInfo.getReturnValue() * multiplier);
    }

    /**
     * Returns the overworld's data only for a server-side storm that StormEscapeInitialRules
     * applies to, once the data has started in hard mode; otherwise null, which turns off every
     * hard-pursuit rule.
     */
    @Unique
    private StormEscapeSavedData mdws$getHardPursuitData(WitherStormEntity storm) {
        if (!(storm.m_9236_() instanceof ServerLevel level) || !StormEscapeInitialRules.appliesTo(storm)) {
            return null;
        }

        ServerLevel overworld = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        return data != null && data.hasStarted() && data.isHardMode() ? data : null;
    }

    @Unique
    private boolean mdws$usesHardPursuitRule(WitherStormEntity storm, java.util.function.Predicate<StormEscapeSavedData> rule) {
        StormEscapeSavedData data = this.mdws$getHardPursuitData(storm);
        return data != null && rule.test(data);
    }

    /**
     * The target must be a live, non-spectator player in the storm's own level for whom
     * StormEscapeAmuletRules reports an amulet.
     */
    @Unique
    private boolean mdws$hasAmuletTarget(WitherStormEntity storm) {
        return storm.getUltimateTarget() instanceof ServerPlayer player
                && player.m_9236_() == storm.m_9236_()
                && player.m_6084_()
                && !player.m_5833_()
                && StormEscapeAmuletRules.holdsAnyAmulet(player);
    }
}
