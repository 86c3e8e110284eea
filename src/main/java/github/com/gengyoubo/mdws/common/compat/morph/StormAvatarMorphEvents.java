/*
 * Runs a server-side game mode in which one player, morphed into a Wither Storm, grows by eating
 * blocks and creatures. At the end of each player tick, onPlayerTick checks the morph and the
 * match state, then either strips the avatar or runs flight enforcement, the invulnerable start-up
 * freeze, growth and boss-bar syncing. Growth state (phase, consumed count, absorb-rate samples,
 * freeze anchor, last synced values) lives in the player's persistent NBT, so setAvatarPhase,
 * tickAvatarGrowth and clearAvatarForGameEnd must agree on its keys. Two static maps keyed by
 * player UUID hold rainbow beam damage timers and the storm whose boss bar is shown, and game-end
 * clearing empties both.
 */
package github.com.gengyoubo.mdws.common.compat.morph;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.entity.StormEscapeInitialRulesHolder;
import github.com.gengyoubo.mdws.common.event.ModItemEvents;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.RainbowAbsorptionHolder;
import github.com.gengyoubo.mdws.common.world.SmallFormidibombExplosions;
import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.capability.WitherStormBowelsManager;
import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormHeadEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModDamageTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModBlockTags;

/**
 * Registered on the Forge event bus for mod id "mdws"; every member is static and the private
 * constructor blocks instances.
 */
@Mod.EventBusSubscriber(modid = "mdws")
public final class StormAvatarMorphEvents {
    /**
     * Ticks between passive heals in onPlayerTick; with 1.0 per interval the avatar regains one
     * health point per second at 20 ticks per second.
     */
    private static final int NATURAL_HEAL_INTERVAL = 20;
    private static final float NATURAL_HEAL_AMOUNT = 1.0F;
    /**
     * Highest phase; every phase read from NBT or passed to setAvatarPhase is clamped to 0..7
     * before use.
     */
    private static final int AVATAR_MAX_PHASE = 7;
    /**
     * Indexed by phase: updateAvatarConsumption moves the avatar out of phase p once its consumed
     * count is strictly greater than entry p, so phase 0 ends above 100 and phase 1 above 400.
     * getAvatarConsumptionThreshold doubles every entry when the initial rules apply.
     */
    private static final int[] AVATAR_CONSUMPTION_THRESHOLDS = {
        100, 200 * 2, 600 * 2, 9400 * 2, 97500 * 2, 175700 * 2, 290400 * 2, 1062500 * 2
    };
    private static final int AVATAR_STATUS_INTERVAL = 20;
    /**
     * Default tick period between cluster spawns; getAvatarClusterCreateInterval lowers it to 6
     * when the storm carries initial rules and reports a constant blackhole.
     */
    private static final int AVATAR_CLUSTER_CREATE_INTERVAL = 8;
    /**
     * Cap on live owned clusters near the avatar, per beam; with three beams from phase 4 the cap
     * is 24.
     */
    private static final int AVATAR_ACTIVE_CLUSTER_LIMIT_PER_BEAM = 8;
    /**
     * A held target takes rainbow beam damage at most once per 20 ticks.
     */
    private static final int AVATAR_RAINBOW_TRACTOR_DAMAGE_INTERVAL = 20;
    /**
     * Rainbow damage per hit grows by 1 for each full 100 ticks since the target was first caught
     * (integer division).
     */
    private static final int AVATAR_RAINBOW_TRACTOR_DAMAGE_RAMP_INTERVAL = 100;
    /**
     * Phases up to and including 3 use hunchback rules (hunchback entity selector, fixed 0.2
     * spiral, growing consumption radius, faster base pull); later phases use destroyer rules.
     */
    public static final int AVATAR_MIN_ALTITUDE_PHASE = 3;
    public static final double AVATAR_MIN_FLIGHT_ALTITUDE = 40.0D;
    public static final double AVATAR_CORRECTION_ALTITUDE = 70.0D;
    /**
     * Max health target up to phase 3; applyAvatarAttributes reaches it with an addition modifier
     * on top of the attribute's base value.
     */
    private static final double AVATAR_BASE_MAX_HEALTH = 400.0D;
    /**
     * Max health target from phase 4 on, 1024.
     */
    private static final double AVATAR_DESTROYER_MAX_HEALTH = 512.0D * 2.0D;
    /**
     * Armor is 8 up to phase 3; from phase 4 it is 8 + (phase + 1) * 2, e.g. 18 at phase 4 and 24
     * at phase 7.
     */
    private static final double AVATAR_BASE_ARMOR = 8.0D;
    private static final float AVATAR_CONSUME_HEAL_AMOUNT = 10.0F;
    /**
     * Half-extents of the box around a beam mouth in which a chompable entity is eaten outright: 2
     * blocks sideways, 4 below and 2 above the mouth.
     */
    private static final double AVATAR_HEAD_CHOMP_HORIZONTAL_RADIUS = 2.0D;
    private static final double AVATAR_HEAD_CHOMP_DOWN_RADIUS = 4.0D;
    private static final double AVATAR_HEAD_CHOMP_UP_RADIUS = 2.0D;
    /**
     * Horizontal search radius for fallback cluster blocks before phase 3; from phase 3 on the
     * radius is 40.
     */
    private static final int AVATAR_ABSORB_HORIZONTAL_RADIUS = 16;
    /**
     * At most three blocks are eaten per contact pass, and contact passes run on even ticks only.
     */
    private static final int AVATAR_CONTACT_BLOCK_LIMIT = 3;
    /**
     * Distance from a beam mouth at which a pulled cluster is consumed; spawned fallback clusters
     * also receive it as their tractor-beam threshold.
     */
    private static final double AVATAR_CLUSTER_CONSUME_DISTANCE = 1.8D;
    /**
     * Hunchback consumption radius is 12 plus round(consumed * 0.00445), capped at 48; destroyer
     * phases use a flat 80. E.g. 4000 consumed blocks give 12 + round(17.8) = 30.
     */
    private static final double AVATAR_ENTITY_CONSUMPTION_SCALE = 0.00445D;
    private static final double AVATAR_MIN_ENTITY_CONSUMPTION_RADIUS = 12.0D;
    private static final double AVATAR_MAX_HUNCH_ENTITY_CONSUMPTION_RADIUS = 48.0D;
    private static final double AVATAR_FULL_ENTITY_CONSUMPTION_RADIUS = 80.0D;
    /**
     * Beam length and search radius add 50 to the consumption radius and a further 100 from phase
     * 6, so a phase 6 beam reaches 80 + 50 + 100 = 230 blocks.
     */
    private static final double AVATAR_ENTITY_SEARCH_EXTRA_RADIUS = 50.0D;
    private static final double AVATAR_LATE_ENTITY_SEARCH_EXTRA_RADIUS = 100.0D;
    /**
     * The mouth point sits 3 blocks along each beam from its origin; clusters and entities are
     * pulled toward it and consumed there.
     */
    private static final double AVATAR_TRACTOR_BEAM_MOUTH_DISTANCE = 3.0D;
    /**
     * Side beams in the player-look fallback start 2.4 blocks to either side of the eyes and lean
     * 0.24 of the side vector outward before the direction is normalised.
     */
    private static final double AVATAR_SIDE_BEAM_HEAD_OFFSET = 2.40D;
    private static final double AVATAR_SIDE_BEAM_FORWARD_BIAS = 0.24D;
    /**
     * Avatar clusters carry this entity tag plus the owner UUID and beam index in their persistent
     * data; isAvatarCluster requires both the tag and a matching owner, while
     * clearAllAvatarsForGameEnd removes by tag alone.
     */
    private static final String AVATAR_CLUSTER_TAG = "mdws_storm_avatar_absorb_cluster";
    private static final String AVATAR_CLUSTER_OWNER_KEY = "mdws:storm_avatar_cluster_owner";
    private static final String AVATAR_CLUSTER_BEAM_INDEX_KEY = "mdws:storm_avatar_cluster_beam_index";
    /**
     * Player NBT keys for the avatar. hasAvatarState treats a subset of them as proof of leftover
     * avatar state; clearAvatarForGameEnd and clearAvatarAttributes remove them, after which the
     * last synced phase is written again as -1.
     */
    private static final String AVATAR_PHASE_KEY = "mdws:storm_avatar_phase";
    private static final String AVATAR_PLAY_DEAD_PENDING_KEY = "mdws:storm_avatar_play_dead_pending";
    private static final String AVATAR_CONSUMED_BLOCKS_KEY = "mdws:storm_avatar_consumed_blocks";
    private static final String AVATAR_LAST_RATE_SAMPLE_TICK_KEY = "mdws:storm_avatar_last_rate_sample_tick";
    private static final String AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY = "mdws:storm_avatar_last_rate_sample_consumed";
    private static final String AVATAR_ABSORB_RATE_KEY = "mdws:storm_avatar_absorb_rate";
    private static final String AVATAR_LAST_MAX_HEALTH_KEY = "mdws:storm_avatar_last_max_health";
    private static final String AVATAR_LAST_SYNCED_PHASE_KEY = "mdws:storm_avatar_last_synced_phase";
    private static final String AVATAR_PREV_MAYFLY_KEY = "mdws:storm_avatar_prev_mayfly";
    private static final String AVATAR_LAST_SYNCED_FLIGHT_KEY = "mdws:storm_avatar_last_synced_flight";
    private static final String AVATAR_ANCHOR_X_KEY = "mdws:storm_avatar_anchor_x";
    private static final String AVATAR_ANCHOR_Y_KEY = "mdws:storm_avatar_anchor_y";
    private static final String AVATAR_ANCHOR_Z_KEY = "mdws:storm_avatar_anchor_z";
    /**
     * Fixed modifier ids let applyAdditionModifier replace the avatar's health and armor bonus in
     * place and let clearAvatarAttributes strip exactly that bonus.
     */
    private static final UUID AVATAR_HEALTH_MODIFIER_ID = UUID.fromString("c0fe8745-c379-4f3e-8f31-2a2a874e1bd1");
    private static final UUID AVATAR_ARMOR_MODIFIER_ID = UUID.fromString("7029a791-093e-43f2-9e74-1ad9836c24f8");
    // Probe effect used to check whether an entity can be affected by wither at all.
    private static final MobEffectInstance WITHER_IMMUNITY_PROBE =
        new MobEffectInstance(MobEffects.f_19615_, 1);
    /**
     * Per avatar owner, per target UUID timers for rainbow beam damage; a target entry drops once
     * it was not hit on this or the previous tick, and the owner entry goes when empty or on game
     * end.
     */
    private static final Map<UUID, Map<UUID, AvatarRainbowTractorDamage>> AVATAR_RAINBOW_TRACTOR_DAMAGE = new HashMap<>();
    /**
     * Storm entity whose boss bar each avatar player currently drives; when a different storm
     * takes the slot, the old storm's bar is cleared from every online player.
     */
    private static final Map<UUID, WitherStormEntity> AVATAR_BOSS_REPRESENTATIONS = new HashMap<>();

    private StormAvatarMorphEvents() {
    }

    /**
     * Order matters here: skull wear is enforced before the avatar check, a non-avatar player is
     * fully stripped, a player outside a running hunter-escape match loses the morph, and a storm
     * that is dead, playing dead or awaiting phase 6 after a fake death halts growth for the tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the start phase, client levels and non-server players, so each NBT write below
        // happens once per tick on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Runs even for non-avatars, so the chosen avatar player holds the skull during lobby
        // preparation, before the morph exists.
        enforceAvatarStormHeadWear(player);

        // A non-avatar player, or one failing the death check, loses the boss bar, the play-dead
        // flag and the attribute bonus, and the client is told phase -1; that packet goes out only
        // when it differs from the last synced value, so repeated ticks send nothing.
        if (!StormAvatarMorphs.active().isWitherStormAvatar(player) || player.m_21224_()) {
            detachAvatarBossBar(player);
            player.getPersistentData().m_128473_(AVATAR_PLAY_DEAD_PENDING_KEY);
            clearAvatarAttributes(player);
            syncAvatarPhaseToClient(player, -1);
            return;
        }

        // Null when the overworld or its saved data is missing, which shouldKeepAvatarState treats
        // as the match being over.
        StormEscapeSavedData stormEscapeData = getStormEscapeData(player);
        if (!shouldKeepAvatarState(player, stormEscapeData)) {
            clearAvatarForGameEnd(player);
            return;
        }

        // Flight is forced on every tick the avatar is kept; the original may-fly flag was saved
        // on the first call.
        enforceAvatarFlight(player);
        if (ModList.get().isLoaded("walkers")) {
            WoodwalkersStormAvatarAbilityCompat.ensureRegisteredForCurrentShape(player);
        }
        // The morph's storm entity may be null; then play-dead handling is skipped and growth
        // still runs.
        WitherStormEntity avatarStorm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (avatarStorm != null) {
            // The initial rules are refreshed on the storm before its dead and phase state are
            // read.
            StormEscapeInitialRules.refresh(avatarStorm);
            CompoundTag avatarData = player.getPersistentData();
            boolean playDeadPending = avatarData.m_128471_(AVATAR_PLAY_DEAD_PENDING_KEY);
            // While the storm is dead or playing dead, its play-dead manager is ticked here unless
            // it is truly dead, the pending flag is set, and growth, healing and head driving are
            // skipped.
            if (avatarStorm.isDeadOrPlayingDead()) {
                if (!avatarStorm.m_21224_()) {
                    avatarStorm.getPlayDeadManager().tick();
                }
                avatarData.m_128379_(AVATAR_PLAY_DEAD_PENDING_KEY, true);
                syncAvatarPhaseToClient(player, avatarStorm.getPhase());
                syncAvatarBossBar(player);
                return;
            }

            // After the fake death ends, growth stays paused until the storm itself reports phase
            // 6; then the avatar is set to phase 6, which also resets the consumed count to that
            // phase's entry value.
            if (playDeadPending) {
                if (avatarStorm.getPhase() == 6) {
                    avatarData.m_128473_(AVATAR_PLAY_DEAD_PENDING_KEY);
                    setAvatarPhase(player, 6);
                } else {
                    syncAvatarPhaseToClient(player, avatarStorm.getPhase());
                }
                syncAvatarBossBar(player);
                return;
            }
        }

        // During the storm's invulnerable countdown the avatar is held at its anchor and does not
        // grow or heal.
        if (tickAvatarInitialProcess(player)) {
            syncAvatarBossBar(player);
            return;
        }

        // Growth runs before head driving; the passive heal then adds 1 health every 20 ticks
        // while below maximum.
        tickAvatarGrowth(player);
        StormAvatarHeadControl.driveAvatarHeadsOnServer(player);
        if (player.f_19797_ % NATURAL_HEAL_INTERVAL == 0 && player.m_21223_() < player.m_21233_()) {
            player.m_5634_(NATURAL_HEAL_AMOUNT);
        }
        syncAvatarBossBar(player);
    }

    /**
     * Intercepts formidibomb damage aimed at an avatar at highest priority and cancels it whenever
     * the avatar has a storm, so the player takes none of it. Small bombs only open the bowels at
     * phase 7; other bombs call the storm's explosion behaviour above phase 3, whose result may
     * start play-dead or set phase 6.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAvatarFormidibombAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }
        if (!isFormidibombDamage(event.getSource()) || !StormAvatarMorphs.active().isWitherStormAvatar(player)) {
            return;
        }

        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm == null) {
            return;
        }

        // A small bomb counts when the small-explosion flag is active or the direct source is a
        // formidibomb carrying the small F bomb block.
        if (isSmallFormidibombDamage(event.getSource())) {
            if (storm.getPhase() == 7) {
                try {
                    // Bowels are entered only when WitherStormMod.bowels yields a value; a runtime
                    // failure is logged and the attack is still cancelled below.
                    if (WitherStormMod.bowels(player.m_284548_()) != null) {
                        WitherStormBowelsManager.enter(player.m_284548_(), storm, player);
                    }
                } catch (RuntimeException exception) {
                    MoreDifficultWitherStorm.LOGGER.error(
                        "Unable to open CWSM bowels for avatar {}",
                        player.m_36316_().getName(),
                        exception
                    );
                }
            }
            event.setCanceled(true);
            return;
        }

        try {
            // explode() runs only above phase 3 and while the storm is neither dead nor playing
            // dead; its outcome is read back to set the play-dead flag that onPlayerTick waits on,
            // or to sync the avatar to phase 6.
            if (storm.getPhase() > 3 && !storm.isDeadOrPlayingDead()) {
                storm.explode();
                if (storm.isDeadOrPlayingDead()) {
                    player.getPersistentData().m_128379_(AVATAR_PLAY_DEAD_PENDING_KEY, true);
                } else if (storm.getPhase() == 6) {
                    setAvatarPhase(player, 6);
                }
            }
        } catch (RuntimeException exception) {
            MoreDifficultWitherStorm.LOGGER.error(
                "Unable to trigger Formidibomb fake death for avatar {}",
                player.m_36316_().getName(),
                exception
            );
        }

        event.setCanceled(true);
    }

    /**
     * Matches both the player-thrown and the general formidibomb damage types.
     */
    private static boolean isFormidibombDamage(DamageSource source) {
        return source.m_276093_(WitherStormModDamageTypes.PLAYER_FORMIDIBOMB)
            || source.m_276093_(WitherStormModDamageTypes.FORMIDIBOMB);
    }

    /**
     * True for every formidibomb hit while SmallFormidibombExplosions reports active; otherwise
     * only when the direct entity is a formidibomb holding the small F bomb block.
     */
    private static boolean isSmallFormidibombDamage(DamageSource source) {
        if (SmallFormidibombExplosions.isActive()) {
            return true;
        }
        Entity directEntity = source.m_7640_();
        return directEntity instanceof FormidibombEntity bomb && bomb.getBlockState().m_60713_(ModBlocks.SMALL_F_BOMB.get());
    }

    /**
     * Points the current storm's boss bar at this avatar: renames it with the player's name, shows
     * it to match participants while the lobby is open (or only to the avatar otherwise) and hides
     * it from every other online player, then sets its progress to the player's health fraction.
     * Title and progress are written only when they changed.
     */
    private static void syncAvatarBossBar(ServerPlayer player) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm == null) {
            detachAvatarBossBar(player);
            return;
        }
        replaceAvatarBossRepresentation(player, storm);
        storm.getBossInfo().ifPresent(info -> {
            Component expected = Component.m_237113_("凋灵风暴（" + player.m_36316_().getName() + "）");
            if (!expected.equals(info.m_18861_())) {
                info.m_6456_(expected);
            }
            StormEscapeSavedData data = getStormEscapeData(player);
            for (ServerPlayer viewer : player.f_8924_.m_6846_().m_11314_()) {
                // With open lobby data, visibility follows participant membership, so the avatar
                // sees its own bar only if it is a participant; with null data or a closed lobby
                // only the avatar sees it.
                boolean visible = data != null && data.isMultiplayerLobbyOpen()
                    ? data.isMultiplayerParticipant(viewer.m_20148_())
                    : viewer == player;
                if (visible) {
                    info.m_6543_(viewer);
                } else {
                    info.m_6539_(viewer);
                }
            }
            float progress = getAvatarHealthProgress(player);
            // Progress changes of 0.0001 or less are ignored.
            if (Math.abs(info.m_142717_() - progress) > 0.0001F) {
                info.m_142711_(progress);
            }
        });
    }

    /**
     * Records the storm as this player's bar owner; if a different storm held the slot, its bar is
     * cleared so the old one does not linger beside the new one.
     */
    private static void replaceAvatarBossRepresentation(ServerPlayer player, WitherStormEntity current) {
        WitherStormEntity previous = AVATAR_BOSS_REPRESENTATIONS.put(player.m_20148_(), current);
        if (previous != null && previous != current) {
            clearAvatarBossInfo(previous, player.f_8924_);
        }
    }

    /**
     * Called whenever the avatar has no storm or stops being an avatar; removing the map entry
     * lets a later storm start fresh.
     */
    private static void detachAvatarBossBar(ServerPlayer player) {
        WitherStormEntity previous = AVATAR_BOSS_REPRESENTATIONS.remove(player.m_20148_());
        if (previous != null) {
            clearAvatarBossInfo(previous, player.f_8924_);
        }
    }

    /**
     * Removes every online player from the bar and sets its visibility flag to false; the bar
     * object itself stays with the storm.
     */
    private static void clearAvatarBossInfo(WitherStormEntity storm, MinecraftServer server) {
        storm.getBossInfo().ifPresent(info -> {
            for (ServerPlayer viewer : server.m_6846_().m_11314_()) {
                info.m_6539_(viewer);
            }
            info.m_8321_(false);
        });
    }

    /**
     * Health divided by max health clamped to 0..1; a non-positive max gives 0 instead of dividing
     * by zero. E.g. 300 of 400 gives 0.75.
     */
    private static float getAvatarHealthProgress(ServerPlayer player) {
        float maxHealth = player.m_21233_();
        return maxHealth <= 0.0F ? 0.0F : Mth.m_14036_(player.m_21223_() / maxHealth, 0.0F, 1.0F);
    }

    /**
     * Counts the storm's invulnerable ticks down by one per player tick and returns true while
     * frozen. When the count reaches zero the storm explodes at its position with strength 7 and
     * no fire, fires a level event unless silent, zeroes the counter, messages the player and
     * returns false so growth resumes on that same tick.
     */
    private static boolean tickAvatarInitialProcess(ServerPlayer player) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm == null || storm.getInvulnerableTicks() <= 0) {
            return false;
        }

        // Example: with 3 ticks left, the next two calls store 2 and 1 and freeze; the third
        // computes 0, explodes and returns false.
        int remaining = storm.getInvulnerableTicks() - 1;
        if (remaining <= 0) {
            storm.m_9236_().m_255391_(
                storm,
                storm.m_20185_(),
                storm.m_20188_(),
                storm.m_20189_(),
                7.0F,
                false,
                Level.ExplosionInteraction.MOB
            );
            if (!storm.m_20067_()) {
                storm.m_9236_().m_46796_(1023, storm.m_20183_(), 0);
            }
            storm.setInvulnerableTicks(0);
            player.m_5661_(Component.m_237113_("凋灵风暴无敌时间结束，已进入 0 阶段。"), true);
            return false;
        }

        storm.setInvulnerableTicks(remaining);
        freezeAvatarPosition(player);
        return true;
    }

    /**
     * Holds the player at the anchor saved by startAvatarInitialProcess: velocity is zeroed every
     * tick, and a drift of more than 0.001 blocks (squared distance above 1e-6) moves the player
     * back with unchanged rotation and resyncs the connection. Without an anchor nothing is held.
     */
    private static void freezeAvatarPosition(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(AVATAR_ANCHOR_X_KEY)) {
            return;
        }
        double fx = data.m_128459_(AVATAR_ANCHOR_X_KEY);
        double fy = data.m_128459_(AVATAR_ANCHOR_Y_KEY);
        double fz = data.m_128459_(AVATAR_ANCHOR_Z_KEY);
        player.m_20256_(Vec3.f_82478_);
        double dx = player.m_20185_() - fx;
        double dy = player.m_20186_() - fy;
        double dz = player.m_20189_() - fz;
        if (dx * dx + dy * dy + dz * dz > 1.0E-6D) {
            float yRot = player.m_146908_();
            float xRot = player.m_146909_();
            player.m_7678_(fx, fy, fz, yRot, xRot);
            player.f_8906_.m_9774_(fx, fy, fz, yRot, xRot);
            player.f_8906_.m_9953_();
        }
    }

    /**
     * Starts the initial process with the default message.
     */
    public static boolean startAvatarInitialProcess(ServerPlayer player) {
        return startAvatarInitialProcess(player, null);
    }

    /**
     * Returns the avatar to its placed-skull start: phase 0 with zero consumed, storm made
     * invulnerable, anchor saved at the player's current position. While an escape is active the
     * countdown is the configured seconds times 20 (negatives become 0); otherwise the storm's
     * current countdown becomes its starting value. Returns false with no changes when there is no
     * storm.
     */
    public static boolean startAvatarInitialProcess(ServerPlayer player, Supplier<Component> messageFactory) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm == null) {
            return false;
        }
        setAvatarPhase(player, 0);
        storm.makeInvulnerable();
        StormEscapeSavedData escapeData = getStormEscapeData(player);
        if (escapeData != null && escapeData.isActive()) {
            int invulnerabilityTicks = Math.max(0, escapeData.getInvulnerabilitySeconds() * 20);
            storm.setStartingInvulnerableTicks(invulnerabilityTicks);
            storm.setInvulnerableTicks(invulnerabilityTicks);
        } else {
            storm.setStartingInvulnerableTicks(storm.getInvulnerableTicks());
        }
        CompoundTag data = player.getPersistentData();
        data.m_128347_(AVATAR_ANCHOR_X_KEY, player.m_20185_());
        data.m_128347_(AVATAR_ANCHOR_Y_KEY, player.m_20186_());
        data.m_128347_(AVATAR_ANCHOR_Z_KEY, player.m_20189_());
        // Whole seconds only, e.g. 250 ticks show as 12.
        int seconds = storm.getInvulnerableTicks() / 20;
        Component message = messageFactory != null
            ? messageFactory.get()
            : Component.m_237113_("回到放置头颅状态：无敌时间 " + seconds + " 秒后进入 0 阶段。");
        player.m_5661_(message, true);
        return true;
    }

    /**
     * Escape data is read from the overworld whichever dimension the player is in.
     */
    private static StormEscapeSavedData getStormEscapeData(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        return overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
    }

    /**
     * Applies only during lobby preparation, before the storm head is placed, and only to the
     * player named as avatar: every skull at inventory indices other than 36 to 39 is removed, and
     * armor entry 3 is made to hold a single skull.
     */
    private static void enforceAvatarStormHeadWear(ServerPlayer player) {
        StormEscapeSavedData data = getStormEscapeData(player);
        if (data == null
            || !data.isMultiplayerLobbyOpen()
            || !data.isPreparation()
            || data.isWitherStormHeadPlaced()
            || !player.m_20148_().equals(data.getMultiplayerStormAvatarPlayer())) {
            return;
        }

        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (i < 36 || i > 39) {
                ItemStack stack = inventory.m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
                    inventory.m_6836_(i, ItemStack.f_41583_);
                }
            }
        }

        // Runs every tick, so a skull taken off is put back on the next tick.
        ItemStack helmet = inventory.f_35975_.get(3);
        if (!helmet.m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
            if (!helmet.m_41619_()) {
                // The old helmet is handed to the inventory as a copy before the skull overwrites
                // it. Whatever does not fit is dropped.
                ItemStack oldHelmet = helmet.m_41777_();
                inventory.m_36054_(oldHelmet);
                if (!oldHelmet.m_41619_()) {
                    player.m_36176_(oldHelmet, false);
                }
            }
            inventory.f_35975_.set(3, new ItemStack(ModItems.WITHER_STORM_SKULL.get()));
        }
    }

    /**
     * Saves the original may-fly flag only when absent, so later ticks cannot overwrite it with
     * the forced true value; clearAvatarAttributes restores it.
     */
    private static void enforceAvatarFlight(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(AVATAR_PREV_MAYFLY_KEY)) {
            data.m_128379_(AVATAR_PREV_MAYFLY_KEY, player.m_150110_().f_35936_);
        }
        player.m_150110_().f_35936_ = true;
        player.m_150110_().f_35935_ = true;
        syncAvatarFlightToClient(player, data);
    }

    /**
     * Packs may-fly as 2 and flying as 1 (both true gives 3) and calls the ability update only
     * when that value changes. A missing key reads as 0, so the first tick with either flag set
     * sends an update.
     */
    private static void syncAvatarFlightToClient(ServerPlayer player, CompoundTag data) {
        boolean mayfly = player.m_150110_().f_35936_;
        boolean flying = player.m_150110_().f_35935_;
        int flags = (mayfly ? 2 : 0) | (flying ? 1 : 0);
        if (data.m_128451_(AVATAR_LAST_SYNCED_FLIGHT_KEY) != flags) {
            data.m_128405_(AVATAR_LAST_SYNCED_FLIGHT_KEY, flags);
            player.m_6885_();
        }
    }

    /**
     * Per-tick growth: clusters reaching a beam mouth plus blocks and small mobs touching the
     * avatar are counted first, then from phase 2 living entities caught by beams. Each count
     * feeds updateAvatarConsumption, which may raise the phase, and later steps use the raised
     * phase. Then damage timers are pruned, attributes and compat morphs get the phase, clusters
     * spawn on schedule, and every 20 ticks the absorb rate and status line refresh.
     */
    private static void tickAvatarGrowth(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Phase and count are read from NBT each tick, clamped to 0..7 and to at least 0, so a
        // missing value acts as phase 0 with nothing consumed.
        int phase = Mth.m_14045_(data.m_128451_(AVATAR_PHASE_KEY), 0, AVATAR_MAX_PHASE);
        int consumed = Math.max(0, data.m_128451_(AVATAR_CONSUMED_BLOCKS_KEY));

        int consumedThisTick = pullAvatarClusters(player.m_284548_(), player, phase, consumed);
        consumedThisTick += consumeAvatarContactTargets(player.m_284548_(), player, phase);
        if (consumedThisTick > 0) {
            consumed += consumedThisTick;
            phase = updateAvatarConsumption(player, data, phase, consumed);
        }
        // Beams pull living entities only from phase 2, matching the status text's unlock point.
        if (phase >= 2) {
            int chomped = pullAvatarLivingEntities(player.m_284548_(), player, phase, consumed);
            if (chomped > 0) {
                consumed += chomped;
                phase = updateAvatarConsumption(player, data, phase, consumed);
            }
        }

        // Pruning follows the beam pass, so targets held this tick keep their timers.
        pruneAvatarRainbowTractorDamage(player);

        applyAvatarAttributes(player, phase);
        if (ModList.get().isLoaded("walkers")) {
            WoodwalkersStormAvatarAbilityCompat.syncCurrentShapePhase(player, phase);
        }
        if (ModList.get().isLoaded("identity2")) {
            Identity2StormAvatarMorphCompat.syncCurrentMorphPhase(player, phase);
        }
        if (ModList.get().isLoaded("identity")) {
            LegacyIdentityStormAvatarMorphCompat.syncCurrentIdentityPhase(player, phase);
        }
        syncAvatarPhaseToClient(player, phase);

        // On each spawn tick one cluster is tried per beam in order, stopping once owned clusters
        // near the player reach 8 per beam; the count is queried again before each spawn.
        int beamCount = getAvatarTractorBeamCount(phase);
        if (player.f_19797_ % getAvatarClusterCreateInterval(player) == 0) {
            int clusterLimit = AVATAR_ACTIVE_CLUSTER_LIMIT_PER_BEAM * beamCount;
            for (int beamIndex = 0; beamIndex < beamCount && countAvatarClusters(player.m_284548_(), player) < clusterLimit; beamIndex++) {
                createAbsorbClusterWithWitherStormRules(player.m_284548_(), player, beamIndex, phase, consumed);
            }
        }
        // Rate sample and status share the 20-tick period, so the rate is measured over 20-tick
        // windows.
        if (player.f_19797_ % AVATAR_STATUS_INTERVAL == 0) {
            updateAbsorbRate(data, player.f_19797_, consumed);
            showAvatarStatus(player, phase, consumed, data.m_128459_(AVATAR_ABSORB_RATE_KEY));
        }
    }

    /**
     * Moves each owned cluster within the search radius toward the mouth of the beam it was tagged
     * with. A cluster within 1.8 blocks of that mouth is removed and its size added to the result,
     * with a heal and a sound; others get a velocity made of direct pull, sideways spiral and a
     * correction back onto the beam line, with gravity and physics off.
     */
    private static int pullAvatarClusters(ServerLevel level, ServerPlayer player, int phase, int consumedBlocks) {
        AABB searchBox = player.m_20191_().m_82400_(getAvatarClusterSearchRadius(phase, consumedBlocks));
        int consumed = 0;
        for (BlockClusterEntity cluster : level.m_6443_(BlockClusterEntity.class, searchBox, candidate -> isAvatarCluster(candidate, player.m_20148_()))) {
            // The index is clamped to the current beam count, so side-beam clusters fall back to
            // beam 0 while the phase has one beam.
            int beamIndex = getClusterBeamIndex(cluster, phase);
            AvatarTractorBeam beam = getAvatarTractorBeam(player, beamIndex);
            Vec3 target = beam.origin().m_82549_(beam.direction().m_82490_(AVATAR_TRACTOR_BEAM_MOUTH_DISTANCE));
            Vec3 toTarget = target.m_82546_(cluster.m_20182_());
            double distance = toTarget.m_82553_();
            if (distance <= AVATAR_CLUSTER_CONSUME_DISTANCE) {
                // Unbreakable blocks are counted before the cluster is discarded, while its block
                // map is still read.
                countRainbowUnbreakableBlocks(player, cluster);
                cluster.m_146870_();
                consumed += cluster.getSize();
                healAvatarFromConsumption(player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.HOSTILE, 0.7F, 0.6F + level.f_46441_.m_188501_() * 0.4F);
                continue;
            }

            Vec3 direction = toTarget.m_82541_();
            double pullSpeed = getAvatarClusterPullSpeed(player, cluster, phase, distance);
            Vec3 spiral = getAvatarClusterSpiralVelocity(cluster, direction, phase);
            Vec3 beamCorrection = getAvatarBeamCorrectionVelocity(cluster.m_20182_(), beam.origin(), beam.direction());
            // Sum of three parts; e.g. a hunchback cluster 10 blocks out with time 0 gets pull
            // 0.125 (distance factor capped at 1) plus a 0.2 spiral plus the beam correction.
            Vec3 movement = direction.m_82490_(pullSpeed).m_82549_(spiral).m_82549_(beamCorrection);
            cluster.m_20256_(movement);
            cluster.f_19812_ = true;
            cluster.m_20242_(true);
            cluster.setPhysics(false);
            // Fade settings are re-applied every tick toward the player's current block position.
            cluster.setFadePos(player.m_20183_());
            cluster.setFadeStrength(20.0F);
            cluster.setFadeDistanceOffset(4);
        }
        return consumed;
    }

    /**
     * Scans each beam's padded box for living entities the current phase may pull. The identity
     * set keeps an entity eaten by one beam from being counted again by a later beam; entities
     * only dragged are not added, so overlapping beams may each drag them in one tick. Returns how
     * many were eaten.
     */
    private static int pullAvatarLivingEntities(ServerLevel level, ServerPlayer player, int phase, int consumedBlocks) {
        int beamCount = getAvatarTractorBeamCount(phase);
        int consumed = 0;
        Set<LivingEntity> handled = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int beamIndex = 0; beamIndex < beamCount; beamIndex++) {
            AvatarTractorBeam beam = getAvatarTractorBeam(player, beamIndex);
            AABB searchBox = getAvatarBeamSearchBox(beam, phase, consumedBlocks);
            for (LivingEntity target : level.m_6443_(LivingEntity.class, searchBox, entity -> isAvatarLivingEntityCandidate(entity, player)
                && !handled.contains(entity)
                && canAvatarTractorBeamPull(entity, phase))) {
                if (pullAvatarLivingEntity(player, beam, target, phase, consumedBlocks)) {
                    handled.add(target);
                    consumed++;
                }
            }
        }
        return consumed;
    }

    /**
     * Phases 0 to 3 use the storm's hunchback selector, phases 4 and up the destroyer selector.
     */
    private static Predicate<LivingEntity> getAvatarLivingSelector(int phase) {
        return phase <= AVATAR_MIN_ALTITUDE_PHASE
            ? WitherStormEntity.HUNCHBACK_LIVING_ENTITY_SELECTOR
            : WitherStormEntity.DESTROYER_LIVING_ENTITY_SELECTOR;
    }

    /**
     * Storms and storm heads are never targets, nor entities ModItemEvents marks as withered, nor
     * entities whose effect check rejects the one-tick wither probe.
     */
    public static boolean canAvatarTargetLiving(LivingEntity entity) {
        return !(entity instanceof WitherStormEntity)
            && !((Object) entity instanceof WitherStormHeadEntity)
            && !isWitheredTarget(entity)
            && entity.m_7301_(WITHER_IMMUNITY_PROBE);
    }

    private static boolean isWitheredTarget(LivingEntity entity) {
        return ModItemEvents.isWitheredTarget(entity);
    }

    /**
     * Pulling does not exclude players itself, unlike chomping, so a player passing the selector
     * can be dragged and rainbow-damaged but not eaten.
     */
    private static boolean canAvatarTractorBeamPull(LivingEntity entity, int phase) {
        return canAvatarTargetLiving(entity) && getAvatarLivingSelector(phase).test(entity);
    }

    /**
     * Box spans from the beam origin to its far end, padded on every side by the consumption
     * radius. E.g. phase 4: length 80 + 50 = 130, padding 80.
     */
    private static AABB getAvatarBeamSearchBox(AvatarTractorBeam beam, int phase, int consumedBlocks) {
        Vec3 start = beam.origin();
        double length = getAvatarTractorBeamLength(phase, consumedBlocks);
        Vec3 end = beam.origin().m_82549_(beam.direction().m_82490_(length));
        double padding = getAvatarEntityConsumptionRadius(phase, consumedBlocks);
        return new AABB(
            Math.min(start.f_82479_, end.f_82479_),
            Math.min(start.f_82480_, end.f_82480_),
            Math.min(start.f_82481_, end.f_82481_),
            Math.max(start.f_82479_, end.f_82479_),
            Math.max(start.f_82480_, end.f_82480_),
            Math.max(start.f_82481_, end.f_82481_)
        ).m_82400_(padding);
    }

    /**
     * Projects the target's eye position onto the beam; targets behind the origin or past the beam
     * length are left alone. The allowed distance from the beam widens from 2 at the origin to 2
     * plus the consumption radius at the far end. Chompable targets inside the mouth box are eaten
     * and return true; the rest are dragged toward the mouth and the beam centre, may take rainbow
     * damage, and return false.
     */
    private static boolean pullAvatarLivingEntity(ServerPlayer player, AvatarTractorBeam beam, LivingEntity target, int phase, int consumedBlocks) {
        Vec3 targetPos = target.m_146892_();
        Vec3 toTarget = targetPos.m_82546_(beam.origin());
        double projected = toTarget.m_82526_(beam.direction());
        double length = getAvatarTractorBeamLength(phase, consumedBlocks);
        if (projected < 0.0D || projected > length) {
            return false;
        }

        Vec3 closestPoint = beam.origin().m_82549_(beam.direction().m_82490_(projected));
        double distanceToBeam = targetPos.m_82554_(closestPoint);
        double progress = length <= 0.0D ? 0.0D : projected / length;
        // Example: phase 4, length 130, target 65 blocks along: progress 0.5, allowed radius 2 +
        // 80 * 0.5 = 42.
        double allowedRadius = 2.0D + getAvatarEntityConsumptionRadius(phase, consumedBlocks) * progress;
        if (distanceToBeam > allowedRadius) {
            return false;
        }

        Vec3 mouth = beam.origin().m_82549_(beam.direction().m_82490_(AVATAR_TRACTOR_BEAM_MOUTH_DISTANCE));
        if (canAvatarChompEntity(target, phase) && getAvatarHeadChompBox(mouth).m_82381_(target.m_20191_())) {
            return chompAvatarEntity(player, target, phase);
        }

        Vec3 toMouth = mouth.m_82546_(target.m_20182_());
        double mouthDistance = toMouth.m_82553_();
        // Mouth pull speed is 0.08 + 0.035 per block of distance clamped to 0.12..0.85, e.g. 10
        // blocks gives 0.43; a near-zero vector stays zero instead of being normalised.
        Vec3 mouthPull = mouthDistance < 0.0001D
            ? Vec3.f_82478_
            : toMouth.m_82541_().m_82490_(Mth.m_14008_(0.08D + mouthDistance * 0.035D, 0.12D, 0.85D));

        Vec3 centerCorrection = closestPoint.m_82546_(targetPos);
        double correctionDistance = centerCorrection.m_82553_();
        // Centring pull is 0.08 per block off the beam line, capped at 0.35.
        Vec3 beamPull = correctionDistance < 0.0001D
            ? Vec3.f_82478_
            : centerCorrection.m_82541_().m_82490_(Mth.m_14008_(correctionDistance * 0.08D, 0.0D, 0.35D));
        // Existing velocity is kept at 35% before both pulls are added, so the beam dominates the
        // target's own motion.
        target.m_20256_(target.m_20184_().m_82490_(0.35D).m_82549_(mouthPull).m_82549_(beamPull));
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;
        applyAvatarRainbowTractorBeamDamage(player, target);
        return false;
    }

    /**
     * Contact entities are eaten before contact blocks; the sum feeds the consumption count.
     */
    private static int consumeAvatarContactTargets(ServerLevel level, ServerPlayer player, int phase) {
        int consumed = consumeAvatarContactEntities(level, player, phase);
        consumed += consumeAvatarContactBlocks(level, player, phase);
        return consumed;
    }

    /**
     * Eats every candidate in the contact box that passes the chomp rules and stays within the
     * 2.75 and 3.5 size limits.
     */
    private static int consumeAvatarContactEntities(ServerLevel level, ServerPlayer player, int phase) {
        AABB contactBox = getAvatarContactBox(player, phase);
        int consumed = 0;
        for (LivingEntity target : level.m_6443_(LivingEntity.class, contactBox, entity -> isAvatarLivingEntityCandidate(entity, player)
            && canAvatarContactConsumeEntity(entity, phase))) {
            if (chompAvatarEntity(player, target, phase)) {
                consumed++;
            }
        }
        return consumed;
    }

    private static boolean isAvatarLivingEntityCandidate(LivingEntity entity, ServerPlayer player) {
        return entity != player && entity.m_6084_() && !entity.m_5833_();
    }

    /**
     * On even ticks only, breaks up to three absorbable blocks nearest the player's block
     * position, healing once per block the level reports destroyed. Before phase 3 the reach is 2
     * sideways, 8 down and 4 up; from phase 3 it is 40, 64 and 16.
     */
    private static int consumeAvatarContactBlocks(ServerLevel level, ServerPlayer player, int phase) {
        if (player.f_19797_ % 2 != 0) {
            return 0;
        }

        int radius = getAvatarContactBlockRadius(phase);
        int downReach = getAvatarBlockAbsorbDownReach(phase);
        int upReach = getAvatarBlockAbsorbUpReach(phase);
        BlockPos center = player.m_20183_();
        int consumed = 0;
        for (BlockPos bestPos : findNearestAbsorbableBlocks(level, player, center, radius, downReach, upReach, AVATAR_CONTACT_BLOCK_LIMIT)) {
            // The state is read before destruction so the particles show the broken block.
            BlockState destroyed = level.m_8055_(bestPos);
            if (level.m_46953_(bestPos, false, player)) {
                consumed++;
                healAvatarFromConsumption(player);
                level.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, destroyed),
                    bestPos.m_123341_() + 0.5D,
                    bestPos.m_123342_() + 0.5D,
                    bestPos.m_123343_() + 0.5D,
                    12,
                    0.3D,
                    0.3D,
                    0.3D,
                    0.05D
                );
                // Sound only on ticks divisible by 10, which is every fifth contact pass.
                if (player.f_19797_ % 10 == 0) {
                    level.m_5594_(null, bestPos, SoundEvents.f_215735_, SoundSource.BLOCKS, 0.45F, 0.65F + level.f_46441_.m_188501_() * 0.2F);
                }
            }
        }
        return consumed;
    }

    /**
     * Single-result wrapper; returns null when nothing qualifies.
     */
    private static BlockPos findNearestAbsorbableBlock(ServerLevel level, ServerPlayer player, BlockPos center, int horizontalRadius, int downReach, int upReach, Set<BlockPos> exclude) {
        List<BlockPos> matches = findNearestAbsorbableBlocks(level, player, center, horizontalRadius, downReach, upReach, 1, exclude);
        return matches.isEmpty() ? null : matches.get(0);
    }

    private static List<BlockPos> findNearestAbsorbableBlocks(ServerLevel level, ServerPlayer player, BlockPos center, int horizontalRadius, int downReach, int upReach, int maxResults) {
        return findNearestAbsorbableBlocks(level, player, center, horizontalRadius, downReach, upReach, maxResults, null);
    }

    /**
     * Scans a square grid of columns around center and takes at most one block per column: the
     * heightmap surface block when it lies inside the vertical window, or, when the surface is
     * above the window, the first absorbable block walking down from the window top through air.
     * Columns whose surface is below the window yield nothing. A bounded max-heap keeps the
     * maxResults closest by squared 3D distance, returned nearest first.
     */
    private static List<BlockPos> findNearestAbsorbableBlocks(ServerLevel level, ServerPlayer player, BlockPos center, int horizontalRadius, int downReach, int upReach, int maxResults, Set<BlockPos> exclude) {
        // The window is clipped to the level's height bounds.
        int minY = Math.max(center.m_123342_() - downReach, level.m_141937_());
        int maxY = Math.min(center.m_123342_() + upReach, level.m_151558_() - 1);
        // Max-heap on distance so the farthest kept candidate can be evicted first.
        PriorityQueue<BlockCandidate> matches = new PriorityQueue<>(maxResults, Comparator.comparingInt(BlockCandidate::distanceSquared).reversed());
        for (int x = center.m_123341_() - horizontalRadius; x <= center.m_123341_() + horizontalRadius; x++) {
            for (int z = center.m_123343_() - horizontalRadius; z <= center.m_123343_() + horizontalRadius; z++) {
                // The heightmap value is the first free y above the top motion-blocking block, so
                // subtracting one lands on that block.
                int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
                if (surfaceY < minY) {
                    continue;
                }
                if (surfaceY <= maxY) {
                    addAbsorbableBlockCandidate(level, player, center, new BlockPos(x, surfaceY, z), exclude, maxResults, matches);
                    continue;
                }
                for (int y = maxY; y >= minY; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (exclude != null && exclude.contains(pos)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    if (canAvatarAbsorbBlock(level, player, pos, state)) {
                        addBlockCandidate(center, pos, maxResults, matches);
                        break;
                    }
                    // A non-air block that cannot be absorbed ends the column, so the downward
                    // walk never passes through solid blocks.
                    if (!state.m_60795_()) {
                        break;
                    }
                }
            }
        }

        // Heap iteration order is unsorted, so results are sorted ascending by distance before
        // returning.
        List<BlockPos> result = new ArrayList<>(matches.size());
        matches.stream()
            .sorted(Comparator.comparingInt(BlockCandidate::distanceSquared))
            .map(BlockCandidate::pos)
            .forEach(result::add);
        return result;
    }

    private static void addAbsorbableBlockCandidate(
        ServerLevel level,
        ServerPlayer player,
        BlockPos center,
        BlockPos pos,
        Set<BlockPos> exclude,
        int maxResults,
        PriorityQueue<BlockCandidate> matches
    ) {
        if ((exclude == null || !exclude.contains(pos)) && canAvatarAbsorbBlock(level, player, pos, level.m_8055_(pos))) {
            addBlockCandidate(center, pos, maxResults, matches);
        }
    }

    /**
     * Adds while below capacity; when full, replaces the farthest kept candidate only if the new
     * one is strictly closer, so ties keep the earlier find. E.g. with maxResults 3 holding
     * distances 4, 9 and 16, a new 9 evicts 16.
     */
    private static void addBlockCandidate(BlockPos center, BlockPos pos, int maxResults, PriorityQueue<BlockCandidate> matches) {
        int dx = pos.m_123341_() - center.m_123341_();
        int dy = pos.m_123342_() - center.m_123342_();
        int dz = pos.m_123343_() - center.m_123343_();
        BlockCandidate candidate = new BlockCandidate(pos, dx * dx + dy * dy + dz * dz);
        if (matches.size() < maxResults) {
            matches.add(candidate);
        } else if (candidate.distanceSquared() < matches.peek().distanceSquared()) {
            matches.poll();
            matches.add(candidate);
        }
    }

    /**
     * Heals the avatar first, then hits the target with the storm mob-attack source for
     * Float.MAX_VALUE; if the two state checks show it survived, it is killed by the direct call.
     * Returns true whenever the chomp rules pass.
     */
    private static boolean chompAvatarEntity(ServerPlayer player, LivingEntity target, int phase) {
        if (!canAvatarChompEntity(target, phase)) {
            return false;
        }
        healAvatarFromConsumption(player);
        target.m_6469_(WitherStormModDamageTypes.witherStormAttackMob(player), Float.MAX_VALUE);
        if (!target.m_213877_() && target.m_6084_()) {
            target.m_6074_();
        }
        player.m_284548_().m_5594_(null, target.m_20183_(), SoundEvents.f_12557_, SoundSource.HOSTILE, 0.6F, 0.65F + player.m_284548_().f_46441_.m_188501_() * 0.25F);
        return true;
    }

    /**
     * Players are never chompable; everything else follows canAvatarTargetLiving and the phase
     * selector.
     */
    private static boolean canAvatarChompEntity(LivingEntity entity, int phase) {
        return !(entity instanceof Player) && canAvatarTargetLiving(entity) && getAvatarLivingSelector(phase).test(entity);
    }

    private static boolean canAvatarContactConsumeEntity(LivingEntity entity, int phase) {
        if (!canAvatarChompEntity(entity, phase)) {
            return false;
        }
        return entity.m_20205_() <= 2.75F && entity.m_20206_() <= 3.50F;
    }

    /**
     * Each consumed cluster, contact block or eaten entity heals 10 while below maximum.
     */
    private static void healAvatarFromConsumption(ServerPlayer player) {
        if (player.m_21223_() < player.m_21233_()) {
            player.m_5634_(AVATAR_CONSUME_HEAL_AMOUNT);
        }
    }

    private static AABB getAvatarHeadChompBox(Vec3 mouth) {
        return new AABB(
            mouth.f_82479_ - AVATAR_HEAD_CHOMP_HORIZONTAL_RADIUS,
            mouth.f_82480_ - AVATAR_HEAD_CHOMP_DOWN_RADIUS,
            mouth.f_82481_ - AVATAR_HEAD_CHOMP_HORIZONTAL_RADIUS,
            mouth.f_82479_ + AVATAR_HEAD_CHOMP_HORIZONTAL_RADIUS,
            mouth.f_82480_ + AVATAR_HEAD_CHOMP_UP_RADIUS,
            mouth.f_82481_ + AVATAR_HEAD_CHOMP_HORIZONTAL_RADIUS
        );
    }

    /**
     * Box around the player's position: before phase 4 it reaches 2.5 sideways, 2 down and 3 up;
     * from phase 4, 8, 5 and 12.
     */
    private static AABB getAvatarContactBox(ServerPlayer player, int phase) {
        double horizontal = getAvatarContactEntityRadius(phase);
        double down = phase >= 4 ? 5.0D : 2.0D;
        double up = phase >= 4 ? 12.0D : 3.0D;
        Vec3 center = player.m_20182_();
        return new AABB(
            center.f_82479_ - horizontal,
            center.f_82480_ - down,
            center.f_82481_ - horizontal,
            center.f_82479_ + horizontal,
            center.f_82480_ + up,
            center.f_82481_ + horizontal
        );
    }

    private static double getAvatarContactEntityRadius(int phase) {
        return phase >= 4 ? 8.0D : 2.5D;
    }

    /**
     * Contact block radius jumps from 2 to 40 at phase 3, so contact eating then scans an 81 by 81
     * grid of columns.
     */
    private static int getAvatarContactBlockRadius(int phase) {
        return phase >= 3 ? 40 : 2;
    }

    private static int getAvatarBlockAbsorbHorizontalRadius(int phase) {
        return phase >= 3 ? 40 : AVATAR_ABSORB_HORIZONTAL_RADIUS;
    }

    private static int getAvatarBlockAbsorbDownReach(int phase) {
        return phase >= 3 ? 64 : 8;
    }

    private static int getAvatarBlockAbsorbUpReach(int phase) {
        return phase >= 3 ? 16 : 4;
    }

    /**
     * Phase 6 and up under initial rules pull at a flat 5. Otherwise the base is 0.125 (hunchback)
     * or 0.0625 (destroyer), plus 0.005 per unit of cluster time, scaled by distance clamped to
     * 0.1..1 and capped at 1.25. E.g. destroyer, time 20, distance 5: (0.0625 + 0.1) * 1 = 0.1625.
     */
    private static double getAvatarClusterPullSpeed(ServerPlayer player, BlockClusterEntity cluster, int phase, double distance) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (phase >= 6 && storm != null && StormEscapeInitialRules.appliesTo(storm)) {
            return 5.0D;
        }
        double speed = phase <= AVATAR_MIN_ALTITUDE_PHASE ? 0.125D : 0.0625D;
        speed += cluster.time * 0.005D;
        // Within one block of the mouth the speed shrinks with distance, easing the cluster in.
        speed *= Mth.m_14008_(distance, 0.1D, 1.0D);
        return Math.min(speed, 1.25D);
    }

    /**
     * Spawns every 6 ticks instead of 8 when the storm has initial rules and reports a constant
     * blackhole.
     */
    private static int getAvatarClusterCreateInterval(ServerPlayer player) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        return storm != null
            && StormEscapeInitialRules.appliesTo(storm)
            && storm instanceof StormEscapeInitialRulesHolder rules
            && rules.mdws$hasConstantBlackhole()
            ? 6
            : AVATAR_CLUSTER_CREATE_INTERVAL;
    }

    /**
     * Sideways velocity from crossing the pull direction with up or down, chosen by the
     * RotateClockwise tag, so clusters orbit while being pulled. A vertical direction makes that
     * cross product vanish, so the x axis is tried; if that vanishes too there is no spiral.
     * Hunchback phases spin at 0.2, later phases use getAvatarClusterRotationSpeed.
     */
    private static Vec3 getAvatarClusterSpiralVelocity(BlockClusterEntity cluster, Vec3 direction, int phase) {
        Vec3 side = direction.m_82537_(new Vec3(0.0D, cluster.m_19880_().contains("RotateClockwise") ? 1.0D : -1.0D, 0.0D));
        if (side.m_82556_() < 0.0001D) {
            side = direction.m_82537_(new Vec3(1.0D, 0.0D, 0.0D));
        }
        if (side.m_82556_() < 0.0001D) {
            return Vec3.f_82478_;
        }
        double speed = phase <= AVATAR_MIN_ALTITUDE_PHASE ? 0.2D : getAvatarClusterRotationSpeed(cluster);
        return side.m_82541_().m_82490_(speed);
    }

    /**
     * Speed is min(0.0002 + time * 60 + time * 15 * size^-0.25, size^-0.25), so it never exceeds
     * size^-0.25. E.g. size 16 gives a cap of 0.5: time 0 yields 0.0002, and any time of 0.01 or
     * more reaches the cap.
     */
    private static double getAvatarClusterRotationSpeed(BlockClusterEntity cluster) {
        double base = 0.0002D + cluster.time * 15.0D * 4.0D;
        double sizeModifier = Math.pow(Math.max(1, cluster.getSize()), -0.25D);
        return Math.min(base + cluster.time * 15.0D * sizeModifier, sizeModifier);
    }

    /**
     * Pulls a cluster back toward the nearest point on the beam line, with the projection clamped
     * to 0..200 along the beam. Within 0.5 blocks no correction applies; beyond that the speed is
     * 0.08 per extra block capped at 0.45, e.g. 3 blocks off gives 0.2.
     */
    private static Vec3 getAvatarBeamCorrectionVelocity(Vec3 clusterPos, Vec3 beamOrigin, Vec3 beamDirection) {
        double projected = clusterPos.m_82546_(beamOrigin).m_82526_(beamDirection);
        projected = Mth.m_14008_(projected, 0.0D, 200.0D);
        Vec3 closestPoint = beamOrigin.m_82549_(beamDirection.m_82490_(projected));
        Vec3 toBeam = closestPoint.m_82546_(clusterPos);
        double distance = toBeam.m_82553_();
        if (distance <= 0.5D) {
            return Vec3.f_82478_;
        }
        double speed = Mth.m_14008_((distance - 0.5D) * 0.08D, 0.0D, 0.45D);
        return toBeam.m_82541_().m_82490_(speed);
    }

    /**
     * Stored phase clamped to 0..7; a player without the key reads as phase 0.
     */
    public static int getAvatarPhase(ServerPlayer player) {
        return Mth.m_14045_(
            player.getPersistentData().m_128451_(AVATAR_PHASE_KEY),
            0,
            AVATAR_MAX_PHASE
        );
    }

    public static int getAvatarMaxPhase() {
        return AVATAR_MAX_PHASE;
    }

    /**
     * Forces a phase and resets the count to the previous phase's threshold, the value at which
     * growth would have entered it; phase 0 resets to 0. E.g. phase 3 stores 1200, or 2400 with
     * initial rules. Rate samples are dropped so the next estimate starts fresh, then attributes,
     * compat morphs, client phase and boss bar are updated. Returns the clamped phase.
     */
    public static int setAvatarPhase(ServerPlayer player, int phase) {
        int clampedPhase = Mth.m_14045_(phase, 0, AVATAR_MAX_PHASE);
        CompoundTag data = player.getPersistentData();
        data.m_128405_(AVATAR_PHASE_KEY, clampedPhase);
        data.m_128405_(
            AVATAR_CONSUMED_BLOCKS_KEY,
            clampedPhase <= 0 ? 0 : getAvatarConsumptionThreshold(player, clampedPhase - 1)
        );
        data.m_128473_(AVATAR_LAST_RATE_SAMPLE_TICK_KEY);
        data.m_128473_(AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY);
        data.m_128473_(AVATAR_ABSORB_RATE_KEY);
        applyAvatarAttributes(player, clampedPhase);
        if (ModList.get().isLoaded("walkers")) {
            WoodwalkersStormAvatarAbilityCompat.syncCurrentShapePhase(player, clampedPhase);
        }
        if (ModList.get().isLoaded("identity2")) {
            Identity2StormAvatarMorphCompat.syncCurrentMorphPhase(player, clampedPhase);
        }
        if (ModList.get().isLoaded("identity")) {
            LegacyIdentityStormAvatarMorphCompat.syncCurrentIdentityPhase(player, clampedPhase);
        }
        syncAvatarPhaseToClient(player, clampedPhase);
        syncAvatarBossBar(player);
        return clampedPhase;
    }

    /**
     * For players carrying avatar keys, clears everything once the given data no longer describes
     * a running hunter-escape match that names them as avatar.
     */
    public static void reconcileAvatarState(ServerPlayer player, StormEscapeSavedData data) {
        if (!hasAvatarState(player)) {
            return;
        }
        if (!shouldKeepAvatarState(player, data)) {
            clearAvatarForGameEnd(player);
        }
    }

    /**
     * Removes this owner's tagged clusters in every loaded level and drops their beam damage
     * timers; a null owner does nothing. Each level's entities are copied to a list first, so
     * removal does not happen while walking the level's own collection.
     */
    public static void discardAvatarClusters(MinecraftServer server, UUID owner) {
        if (owner == null) {
            return;
        }
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : StreamSupport.stream(level.m_8583_().spliterator(), false).toList()) {
                if (entity instanceof BlockClusterEntity cluster && isAvatarCluster(cluster, owner)) {
                    cluster.m_146870_();
                }
            }
        }
        AVATAR_RAINBOW_TRACTOR_DAMAGE.remove(owner);
    }

    /**
     * Strips the morph and the avatar's NBT, attributes, boss bar and damage timers. Returns true
     * when the player was an avatar or carried any avatar key.
     */
    public static boolean clearAvatarForGameEnd(ServerPlayer player) {
        detachAvatarBossBar(player);
        StormAvatarMorphCompat compat = StormAvatarMorphs.active();
        boolean wasAvatar = compat.isWitherStormAvatar(player);
        boolean hadAvatarState = hasAvatarState(player);
        if (wasAvatar) {
            compat.clearMorph(player);
        }

        clearAvatarAttributes(player);
        CompoundTag data = player.getPersistentData();
        data.m_128473_(AVATAR_PHASE_KEY);
        data.m_128473_(AVATAR_PLAY_DEAD_PENDING_KEY);
        data.m_128473_(AVATAR_CONSUMED_BLOCKS_KEY);
        data.m_128473_(AVATAR_LAST_RATE_SAMPLE_TICK_KEY);
        data.m_128473_(AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY);
        data.m_128473_(AVATAR_ABSORB_RATE_KEY);
        data.m_128473_(AVATAR_LAST_SYNCED_PHASE_KEY);
        data.m_128473_(AVATAR_ANCHOR_X_KEY);
        data.m_128473_(AVATAR_ANCHOR_Y_KEY);
        data.m_128473_(AVATAR_ANCHOR_Z_KEY);
        AVATAR_RAINBOW_TRACTOR_DAMAGE.remove(player.m_20148_());
        // The last synced phase was just removed, so this call always sends -1 to the client.
        syncAvatarPhaseToClient(player, -1);
        return wasAvatar || hadAvatarState;
    }

    /**
     * Clears every online player who is morphed or has avatar keys, then discards every entity
     * with the avatar cluster tag whatever its owner, so clusters of offline avatars go too, and
     * finally empties both static maps.
     */
    public static void clearAllAvatarsForGameEnd(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!StormAvatarMorphs.active().isWitherStormAvatar(player) && !hasAvatarState(player)) {
                continue;
            }
            clearAvatarForGameEnd(player);
        }

        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : StreamSupport.stream(level.m_8583_().spliterator(), false).toList()) {
                if (entity.m_19880_().contains(AVATAR_CLUSTER_TAG)) {
                    entity.m_146870_();
                }
            }
        }

        AVATAR_RAINBOW_TRACTOR_DAMAGE.clear();
        AVATAR_BOSS_REPRESENTATIONS.clear();
    }

    /**
     * True if any key marking a started avatar is present; rate samples and synced values alone do
     * not count.
     */
    private static boolean hasAvatarState(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        return data.m_128441_(AVATAR_PHASE_KEY)
            || data.m_128441_(AVATAR_PLAY_DEAD_PENDING_KEY)
            || data.m_128441_(AVATAR_CONSUMED_BLOCKS_KEY)
            || data.m_128441_(AVATAR_LAST_MAX_HEALTH_KEY)
            || data.m_128441_(AVATAR_PREV_MAYFLY_KEY)
            || data.m_128441_(AVATAR_ANCHOR_X_KEY)
            || data.m_128441_(AVATAR_ANCHOR_Y_KEY)
            || data.m_128441_(AVATAR_ANCHOR_Z_KEY);
    }

    /**
     * Avatar state survives only while the escape has started, the multiplayer lobby is open, the
     * match has started, the mode is the hunter escape variant and this player is the chosen
     * avatar.
     */
    private static boolean shouldKeepAvatarState(ServerPlayer player, StormEscapeSavedData data) {
        return data != null
            && data.hasStarted()
            && data.isMultiplayerLobbyOpen()
            && data.isMultiplayerMatchStarted()
            && data.getMultiplayerMode() == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
            && player.m_20148_().equals(data.getMultiplayerStormAvatarPlayer());
    }

    /**
     * Sends the phase packet only when nothing was stored or the stored value differs; -1 means no
     * avatar.
     */
    private static void syncAvatarPhaseToClient(ServerPlayer player, int phase) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(AVATAR_LAST_SYNCED_PHASE_KEY)
            || data.m_128451_(AVATAR_LAST_SYNCED_PHASE_KEY) != phase) {
            data.m_128405_(AVATAR_LAST_SYNCED_PHASE_KEY, phase);
            ModNetworking.updateStormAvatarPhase(player, phase);
        }
    }

    /**
     * Sets health and armor modifiers so the totals equal the phase targets whatever the base
     * values, then fixes current health: on the first application health is filled to the new max,
     * when the target changed since last time the previous health fraction is kept, otherwise
     * health is only capped. E.g. 200 of 400 moving to phase 4 gives 512 of 1024.
     */
    private static void applyAvatarAttributes(ServerPlayer player, int phase) {
        double targetMaxHealth = getAvatarMaxHealthForPhase(phase);
        double targetArmor = getAvatarArmorForPhase(phase);
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (maxHealth == null || armor == null) {
            return;
        }

        // The old max is floored at 1 so the ratio cannot divide by zero.
        float previousMaxHealth = Math.max(1.0F, player.m_21233_());
        float previousHealthRatio = Mth.m_14036_(player.m_21223_() / previousMaxHealth, 0.0F, 1.0F);
        CompoundTag data = player.getPersistentData();
        double previousTargetMaxHealth = data.m_128459_(AVATAR_LAST_MAX_HEALTH_KEY);

        // Modifier amount is target minus base, e.g. a base of 20 gets +380 to reach 400.
        applyAdditionModifier(maxHealth, AVATAR_HEALTH_MODIFIER_ID, "MDWS storm avatar health", targetMaxHealth - maxHealth.m_22115_());
        applyAdditionModifier(armor, AVATAR_ARMOR_MODIFIER_ID, "MDWS storm avatar armor", targetArmor - armor.m_22115_());

        float currentMaxHealth = player.m_21233_();
        // A missing last-target key reads as 0, marking the first application.
        if (previousTargetMaxHealth <= 0.0D) {
            player.m_21153_(currentMaxHealth);
        } else if (Math.abs(targetMaxHealth - previousTargetMaxHealth) > 1.0E-6D) {
            player.m_21153_(currentMaxHealth * previousHealthRatio);
        } else if (player.m_21223_() > currentMaxHealth) {
            player.m_21153_(currentMaxHealth);
        }

        data.m_128347_(AVATAR_LAST_MAX_HEALTH_KEY, targetMaxHealth);
    }

    /**
     * Removes both modifiers, forgets the last target so the next application refills health, caps
     * health to the restored max, restores the saved may-fly flag (forcing flying off when it was
     * false) and calls the ability update if a flight sync had been recorded.
     */
    private static void clearAvatarAttributes(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22120_(AVATAR_HEALTH_MODIFIER_ID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(AVATAR_ARMOR_MODIFIER_ID);
        }
        player.getPersistentData().m_128473_(AVATAR_LAST_MAX_HEALTH_KEY);
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }

        CompoundTag data = player.getPersistentData();
        if (data.m_128441_(AVATAR_PREV_MAYFLY_KEY)) {
            boolean previousMayfly = data.m_128471_(AVATAR_PREV_MAYFLY_KEY);
            data.m_128473_(AVATAR_PREV_MAYFLY_KEY);
            if (player.m_150110_().f_35936_ != previousMayfly) {
                player.m_150110_().f_35936_ = previousMayfly;
            }
            if (!previousMayfly) {
                player.m_150110_().f_35935_ = false;
            }
        }
        if (data.m_128441_(AVATAR_LAST_SYNCED_FLIGHT_KEY)) {
            data.m_128473_(AVATAR_LAST_SYNCED_FLIGHT_KEY);
            player.m_6885_();
        }
    }

    /**
     * Removes any existing modifier with the id before adding, so the same id is never added
     * twice; an amount within 1e-6 of zero leaves no modifier at all.
     */
    private static void applyAdditionModifier(AttributeInstance attribute, UUID id, String name, double amount) {
        attribute.m_22120_(id);
        if (Math.abs(amount) > 1.0E-6D) {
            attribute.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    private static double getAvatarMaxHealthForPhase(int phase) {
        return phase >= 4 ? AVATAR_DESTROYER_MAX_HEALTH : AVATAR_BASE_MAX_HEALTH;
    }

    private static double getAvatarArmorForPhase(int phase) {
        return phase >= 4 ? AVATAR_BASE_ARMOR + (phase + 1) * 2.0D : AVATAR_BASE_ARMOR;
    }

    /**
     * Beam length equals the entity search radius, e.g. phase 2 with 1000 consumed: 12 +
     * round(4.45) = 16, plus 50 gives 66.
     */
    private static double getAvatarTractorBeamLength(int phase, int consumedBlocks) {
        return getAvatarEntitySearchRadius(phase, consumedBlocks);
    }

    private static double getAvatarEntitySearchRadius(int phase, int consumedBlocks) {
        double radius = getAvatarEntityConsumptionRadius(phase, consumedBlocks) + AVATAR_ENTITY_SEARCH_EXTRA_RADIUS;
        if (phase >= 6) {
            radius += AVATAR_LATE_ENTITY_SEARCH_EXTRA_RADIUS;
        }
        return radius;
    }

    private static double getAvatarClusterSearchRadius(int phase, int consumedBlocks) {
        return getAvatarEntitySearchRadius(phase, consumedBlocks);
    }

    private static double getAvatarEntityConsumptionRadius(int phase, int consumedBlocks) {
        if (phase > AVATAR_MIN_ALTITUDE_PHASE) {
            return AVATAR_FULL_ENTITY_CONSUMPTION_RADIUS;
        }
        return getAvatarEntityConsumptionRadiusHunch(consumedBlocks);
    }

    /**
     * Negative counts are treated as zero before scaling.
     */
    private static double getAvatarEntityConsumptionRadiusHunch(int consumedBlocks) {
        double radius = AVATAR_MIN_ENTITY_CONSUMPTION_RADIUS
            + Math.round(Math.max(0, consumedBlocks) * AVATAR_ENTITY_CONSUMPTION_SCALE);
        return Math.min(AVATAR_MAX_HUNCH_ENTITY_CONSUMPTION_RADIUS, radius);
    }

    /**
     * One beam before phase 4, three from phase 4.
     */
    private static int getAvatarTractorBeamCount(int phase) {
        return phase >= 4 ? 3 : 1;
    }

    private static int getClusterBeamIndex(BlockClusterEntity cluster, int phase) {
        int beamCount = getAvatarTractorBeamCount(phase);
        return Mth.m_14045_(
            cluster.getPersistentData().m_128451_(AVATAR_CLUSTER_BEAM_INDEX_KEY),
            0,
            beamCount - 1
        );
    }

    /**
     * Beam 0 always follows the player's eyes and look vector. Beams 1 and 2 use the storm's head
     * position and rotation when that head index exists and yields a usable direction; otherwise
     * they start 2.4 blocks to opposite sides of the eyes and 0.15 lower, angled slightly outward.
     */
    private static AvatarTractorBeam getAvatarTractorBeam(ServerPlayer player, int beamIndex) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm != null && beamIndex > 0 && beamIndex < Math.max(1, storm.getTotalHeads())) {
            Vec3 headPos = storm.getHeadPos(beamIndex);
            Vec3 headDir = storm.getViewVector(storm.getHeadXRot(beamIndex), storm.getHeadYRot(beamIndex), 1.0F).m_82541_();
            if (headDir.m_82556_() > 0.0001D) {
                return new AvatarTractorBeam(headPos, headDir);
            }
        }

        Vec3 look = player.m_20154_().m_82541_();
        // Looking straight up or down makes the cross product vanish, so the x axis stands in as
        // the side direction.
        Vec3 right = look.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 0.0001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }
        if (beamIndex == 1 || beamIndex == 2) {
            double side = beamIndex == 1 ? -1.0D : 1.0D;
            Vec3 origin = player.m_146892_()
                .m_82549_(right.m_82490_(side * AVATAR_SIDE_BEAM_HEAD_OFFSET))
                .m_82520_(0.0D, -0.15D, 0.0D);
            Vec3 direction = look.m_82549_(right.m_82490_(side * AVATAR_SIDE_BEAM_FORWARD_BIAS)).m_82541_();
            return new AvatarTractorBeam(origin, direction);
        }
        return new AvatarTractorBeam(player.m_146892_(), look);
    }

    /**
     * Rotation used to aim a storm-created cluster: the real head angles when that head exists,
     * else angles derived from the fallback beam direction.
     */
    private static Vec2 getAvatarHeadRotation(ServerPlayer player, int beamIndex) {
        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        if (storm != null && beamIndex > 0 && beamIndex < Math.max(1, storm.getTotalHeads())) {
            return new Vec2(storm.getHeadXRot(beamIndex), storm.getHeadYRot(beamIndex));
        }
        AvatarTractorBeam beam = getAvatarTractorBeam(player, beamIndex);
        return new Vec2(getXRotFromDirection(beam.direction()), getYRotFromDirection(beam.direction()));
    }

    /**
     * Counts owned clusters in the same radius pullAvatarClusters searches, reading phase and
     * count fresh from NBT so the limit tracks growth made earlier this tick.
     */
    private static int countAvatarClusters(ServerLevel level, ServerPlayer player) {
        int phase = Mth.m_14045_(player.getPersistentData().m_128451_(AVATAR_PHASE_KEY), 0, AVATAR_MAX_PHASE);
        int consumed = Math.max(0, player.getPersistentData().m_128451_(AVATAR_CONSUMED_BLOCKS_KEY));
        AABB searchBox = player.m_20191_().m_82400_(getAvatarClusterSearchRadius(phase, consumed));
        return level.m_6443_(BlockClusterEntity.class, searchBox, cluster -> isAvatarCluster(cluster, player.m_20148_())).size();
    }

    /**
     * A cluster without a stored UUID is rejected before the owner comparison.
     */
    private static boolean isAvatarCluster(Entity entity, UUID owner) {
        CompoundTag data = entity.getPersistentData();
        return entity.m_19880_().contains(AVATAR_CLUSTER_TAG)
            && data.m_128403_(AVATAR_CLUSTER_OWNER_KEY)
            && owner.equals(data.m_128342_(AVATAR_CLUSTER_OWNER_KEY));
    }

    /**
     * Stores the new count and advances the phase while the count is strictly above the current
     * phase's threshold, so one large gain can skip phases. E.g. phase 1 with 1300 consumed and no
     * initial rules: above 400 gives 2, above 1200 gives 3, and 1300 is below 18800 so it stops at
     * 3. The phase never drops here.
     */
    private static int updateAvatarConsumption(ServerPlayer player, CompoundTag data, int phase, int consumed) {
        data.m_128405_(AVATAR_CONSUMED_BLOCKS_KEY, consumed);

        int oldPhase = phase;
        while (phase < AVATAR_MAX_PHASE && consumed > getAvatarConsumptionThreshold(player, phase)) {
            phase++;
        }

        if (phase != oldPhase) {
            // A phase change only writes the phase key, messages the player and plays a sound;
            // attributes follow later in tickAvatarGrowth.
            data.m_128405_(AVATAR_PHASE_KEY, phase);
            String suffix = phase >= AVATAR_MAX_PHASE ? "（当前上限）" : "";
            player.m_5661_(Component.m_237113_("凋灵风暴阶段提升：" + phase + suffix), true);
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.HOSTILE, 1.0F, 0.7F);
        }
        return phase;
    }

    /**
     * With the shape compat loaded and a storm shape present, lets the storm spawn its own cluster
     * from the head rotation, then claims every unseen untagged cluster within 240 blocks for this
     * avatar. If none was claimed, or the compat is absent, a fallback cluster is built from a
     * nearby block.
     */
    private static void createAbsorbClusterWithWitherStormRules(
        ServerLevel level,
        ServerPlayer player,
        int beamIndex,
        int phase,
        int consumedBlocks
    ) {
        if (ModList.get().isLoaded("walkers")) {
            WitherStormEntity storm = WoodwalkersStormAvatarAbilityCompat.getCurrentWitherStormShape(player);
            if (storm != null) {
                WoodwalkersStormAvatarAbilityCompat.syncCurrentShapePose(player, storm);
                Set<UUID> before = getNearbyBlockClusterIds(level, player);
                Vec2 headRotation = getAvatarHeadRotation(player, beamIndex);
                storm.createClusterFromLook(headRotation.f_82470_, headRotation.f_82471_, player.f_19797_, beamIndex);
                if (tagNewAvatarClusters(level, player, beamIndex, before)) {
                    return;
                }
            }
        }

        createFallbackAbsorbClusterFromNearbyBlock(level, player, beamIndex, phase, consumedBlocks);
    }

    /**
     * Snapshot of cluster ids within 240 blocks, taken before the storm spawns, so new ones can be
     * told apart afterwards.
     */
    private static Set<UUID> getNearbyBlockClusterIds(ServerLevel level, ServerPlayer player) {
        Set<UUID> ids = new HashSet<>();
        for (BlockClusterEntity cluster : level.m_45976_(BlockClusterEntity.class, player.m_20191_().m_82400_(240.0D))) {
            ids.add(cluster.m_20148_());
        }
        return ids;
    }

    /**
     * Claims every cluster that appeared since the snapshot and lacks the avatar tag; returns
     * whether any was claimed.
     */
    private static boolean tagNewAvatarClusters(ServerLevel level, ServerPlayer player, int beamIndex, Set<UUID> before) {
        boolean tagged = false;
        for (BlockClusterEntity cluster : level.m_6443_(
            BlockClusterEntity.class,
            player.m_20191_().m_82400_(240.0D),
            candidate -> !before.contains(candidate.m_20148_()) && !candidate.m_19880_().contains(AVATAR_CLUSTER_TAG)
        )) {
            tagAvatarCluster(cluster, player, beamIndex);
            tagged = true;
        }
        return tagged;
    }

    /**
     * Pitch in degrees from the normalised direction: asin of negative y, converted from radians
     * and clamped to ±90, e.g. straight down (y = -1) gives 90.
     */
    private static float getXRotFromDirection(Vec3 direction) {
        return Mth.m_14036_(
            (float) (Math.asin(-direction.m_82541_().f_82480_) * 57.2957763671875D),
            -90.0F,
            90.0F
        );
    }

    /**
     * Yaw in degrees from -x and z of the normalised direction, using the same radian-to-degree
     * factor as the pitch helper.
     */
    private static float getYRotFromDirection(Vec3 direction) {
        Vec3 normalized = direction.m_82541_();
        return (float) (Mth.m_14136_(-normalized.f_82479_, normalized.f_82481_) * 57.2957763671875D);
    }

    /**
     * Picks the nearest absorbable block around a point on the beam at 35% of its length but no
     * farther than 24 blocks, builds a cluster around it from getAvatarClusterRadius limited to
     * absorbable states, sets it to float without physics and be consumed at 1.8 blocks,
     * randomises spin and direction, tags it and spawns it. Nothing spawns if no block is found or
     * the entity cannot be created.
     */
    private static void createFallbackAbsorbClusterFromNearbyBlock(ServerLevel level, ServerPlayer player, int beamIndex, int phase, int consumedBlocks) {
        AvatarTractorBeam beam = getAvatarTractorBeam(player, beamIndex);
        // E.g. phase 4: length 130 times 0.35 is 45.5, so the point sits 24 blocks out.
        BlockPos origin = BlockPos.m_274446_(
            beam.origin().m_82549_(beam.direction().m_82490_(Math.min(24.0D, getAvatarTractorBeamLength(phase, consumedBlocks) * 0.35D)))
        );
        BlockPos bestPos = findNearestAbsorbableBlock(
            level,
            player,
            origin,
            getAvatarBlockAbsorbHorizontalRadius(phase),
            getAvatarBlockAbsorbDownReach(phase),
            getAvatarBlockAbsorbUpReach(phase),
            null
        );
        if (bestPos == null) {
            return;
        }

        BlockState bestState = level.m_8055_(bestPos);

        BlockClusterEntity cluster = WitherStormModEntityTypes.BLOCK_CLUSTER.get().m_20615_(level);
        if (cluster == null) {
            return;
        }

        float radius = getAvatarClusterRadius(phase, level.f_46441_);
        cluster.populateWithRadius(bestPos, radius, state -> isAvatarClusterAbsorbableBlock(player, state));
        cluster.m_20242_(true);
        cluster.setPhysics(false);
        cluster.setForceRender(true);
        cluster.setCreatedFromTractorBeam(true);
        cluster.setShouldntCountToConsumedEntities(true);
        cluster.setTractorBeamDistanceThreshold(AVATAR_CLUSTER_CONSUME_DISTANCE);
        cluster.setRotationDelta(new Vec2(
            (level.f_46441_.m_188501_() - 0.5F) * 1.8F,
            (level.f_46441_.m_188501_() - 0.5F) * 1.8F
        ));
        if (level.f_46441_.m_188499_()) {
            cluster.m_20049_("RotateClockwise");
        }
        tagAvatarCluster(cluster, player, beamIndex);

        // Particle count grows with cluster size, 4 plus 2 per block up to 32, e.g. 5 blocks give
        // 14.
        level.m_8767_(
            new BlockParticleOption(ParticleTypes.f_123794_, bestState),
            bestPos.m_123341_() + 0.5D,
            bestPos.m_123342_() + 0.5D,
            bestPos.m_123343_() + 0.5D,
            Math.min(32, 4 + cluster.getSize() * 2),
            0.3D,
            0.3D,
            0.3D,
            0.05D
        );
        level.m_7967_(cluster);
        // Sound only on ticks divisible by 20.
        if (player.f_19797_ % 20 == 0) {
            level.m_5594_(null, bestPos, SoundEvents.f_215735_, SoundSource.BLOCKS, 0.5F, 0.7F);
        }
    }

    /**
     * Phases 4 to 7 draw a random radius of base + spread * draw, kept between 1 and a cap: bases
     * 1, 1, 1, 1.5, spreads 0.125, 0.5, 0.75, 1.25 and caps 1.5, 3, 4.5, 8. Earlier phases always
     * use 1.
     */
    private static float getAvatarClusterRadius(int phase, RandomSource random) {
        if (phase == 4) {
            return (float) Math.max(1.0D, Math.min(1.5D, 1.0D + 0.125D * random.m_188583_()));
        }
        if (phase == 5) {
            return (float) Math.max(1.0D, Math.min(3.0D, 1.0D + 0.5D * random.m_188583_()));
        }
        if (phase == 6) {
            return (float) Math.max(1.0D, Math.min(4.5D, 1.0D + 0.75D * random.m_188583_()));
        }
        if (phase == 7) {
            return (float) Math.max(1.0D, Math.min(8.0D, 1.5D + 1.25D * random.m_188583_()));
        }
        return 1.0F;
    }

    /**
     * States allowed inside a populated cluster: not blacklisted, not in the cannot-place tag,
     * with an empty fluid state, and passing the enhanced-block rule.
     */
    private static boolean isAvatarClusterAbsorbableBlock(ServerPlayer player, BlockState state) {
        return !state.m_204336_(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST)
            && !state.m_204336_(WitherStormModBlockTags.BLOCK_CLUSTERS_CANNOT_PLACE)
            && state.m_60819_().m_76178_()
            && canAvatarUseEnhancedBlockRules(player, state);
    }

    /**
     * Tagged clusters are also marked as not counting toward consumed entities, even when the
     * storm created them.
     */
    private static void tagAvatarCluster(BlockClusterEntity cluster, ServerPlayer player, int beamIndex) {
        cluster.m_20049_(AVATAR_CLUSTER_TAG);
        cluster.getPersistentData().m_128362_(AVATAR_CLUSTER_OWNER_KEY, player.m_20148_());
        cluster.getPersistentData().m_128405_(AVATAR_CLUSTER_BEAM_INDEX_KEY, beamIndex);
        cluster.setShouldntCountToConsumedEntities(true);
    }

    /**
     * Rejects air, states with a fluid, states failing the third state check, and blocks with
     * negative destroy speed unless the rainbow rule is on; then applies the same tag checks as
     * cluster population.
     */
    private static boolean canAvatarAbsorbBlock(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        if (state.m_60795_()
            || !state.m_60819_().m_76178_()
            || state.m_155947_()
            || (!canAvatarUseRainbowUnbreakableRule(player) && state.m_60800_(level, pos) < 0.0F)) {
            return false;
        }
        return !state.m_204336_(WitherStormModBlockTags.WITHER_STORM_BLOCK_BLACKLIST)
            && !state.m_204336_(WitherStormModBlockTags.BLOCK_CLUSTERS_CANNOT_PLACE)
            && canAvatarUseEnhancedBlockRules(player, state);
    }

    /**
     * Blocks in the checked vanilla tag are allowed only under the diamond-tier or rainbow rule.
     */
    private static boolean canAvatarUseEnhancedBlockRules(ServerPlayer player, BlockState state) {
        return !state.m_204336_(BlockTags.f_144284_)
            || canAvatarUseDiamondTierRule(player)
            || canAvatarUseRainbowUnbreakableRule(player);
    }

    /**
     * Requires an active escape with diamond-tier absorption enabled or the rainbow rule on.
     */
    private static boolean canAvatarUseDiamondTierRule(ServerPlayer player) {
        StormEscapeSavedData data = getStormEscapeData(player);
        return data != null && data.isActive()
            && (data.canWitherStormAbsorbDiamondTierBlocks() || canAvatarUseRainbowUnbreakableRule(player));
    }

    /**
     * Rainbow rule: escape active and the command block appearance set to rainbow.
     */
    private static boolean canAvatarUseRainbowUnbreakableRule(ServerPlayer player) {
        StormEscapeSavedData data = getStormEscapeData(player);
        return data != null && data.isActive()
            && data.getActiveCommandBlockAppearance() == CommandBlockAppearance.RAINBOW;
    }

    /**
     * Counts blocks in a consumed cluster whose destroy speed, measured at the player's position,
     * is negative, and credits them to the storm when it tracks rainbow absorption, else to the
     * saved data. Nothing is credited outside the rainbow rule or when the count is zero.
     */
    private static void countRainbowUnbreakableBlocks(ServerPlayer player, BlockClusterEntity cluster) {
        if (!canAvatarUseRainbowUnbreakableRule(player)) {
            return;
        }

        WitherStormEntity storm = StormAvatarHeadControl.resolveCurrentStormAvatar(player);
        int amount = (int) cluster.getBlocks().values().stream()
            .filter(state -> state.m_60800_(player.m_9236_(), player.m_20183_()) < 0.0F)
            .count();
        if (amount <= 0) {
            return;
        }
        if (storm instanceof RainbowAbsorptionHolder holder) {
            holder.mdws$addRainbowUnbreakableBlocksAbsorbed(amount);
            return;
        }
        StormEscapeSavedData data = getStormEscapeData(player);
        if (data != null) {
            data.addRainbowUnbreakableBlocksAbsorbed(amount);
        }
    }

    /**
     * While a rainbow escape with beam damage is active, a held target loses health directly every
     * 20 ticks by the owner's tick counter, first 20 ticks after contact, and dies with the storm
     * attack source once health reaches zero. Each hit removes 1 plus the whole 100-tick spans
     * since first contact, so after 250 ticks a hit removes 3.
     */
    private static void applyAvatarRainbowTractorBeamDamage(ServerPlayer owner, LivingEntity target) {
        StormEscapeSavedData data = getStormEscapeData(owner);
        if (data == null
            || !data.isActive()
            || data.getActiveCommandBlockAppearance() != CommandBlockAppearance.RAINBOW
            || !data.hasRainbowTractorBeamDamage()
            || target instanceof ServerPlayer player && player.m_7500_()) {
            return;
        }

        int now = owner.f_19797_;
        Map<UUID, AvatarRainbowTractorDamage> targets = AVATAR_RAINBOW_TRACTOR_DAMAGE.computeIfAbsent(owner.m_20148_(), ignored -> new HashMap<>());
        AvatarRainbowTractorDamage damage = targets.computeIfAbsent(target.m_20148_(), ignored -> new AvatarRainbowTractorDamage(now));
        damage.lastActiveTick = now;

        if (now - damage.lastDamageTick < AVATAR_RAINBOW_TRACTOR_DAMAGE_INTERVAL) {
            return;
        }

        damage.lastDamageTick = now;
        float amount = 1.0F + (now - damage.startTick) / AVATAR_RAINBOW_TRACTOR_DAMAGE_RAMP_INTERVAL;
        float remainingHealth = target.m_21223_() - amount;
        target.m_21153_(Math.max(0.0F, remainingHealth));
        if (remainingHealth <= 0.0F) {
            target.m_6667_(WitherStormModDamageTypes.witherStormAttackMob(owner));
        }
    }

    /**
     * Drops timers for targets not held on this tick or the previous one, so letting go restarts
     * the ramp at 1; removes the owner entry once empty.
     */
    private static void pruneAvatarRainbowTractorDamage(ServerPlayer player) {
        Map<UUID, AvatarRainbowTractorDamage> targets = AVATAR_RAINBOW_TRACTOR_DAMAGE.get(player.m_20148_());
        if (targets == null) {
            return;
        }
        int now = player.f_19797_;
        targets.entrySet().removeIf(entry -> now - entry.getValue().lastActiveTick > 1);
        if (targets.isEmpty()) {
            AVATAR_RAINBOW_TRACTOR_DAMAGE.remove(player.m_20148_());
        }
    }

    /**
     * Keeps a smoothed blocks-per-second rate: growth since the last sample becomes delta * 20 /
     * ticks and is blended 65% old, 35% new, with the first nonzero rate taken as is. A zero delta
     * leaves the rate unchanged; a missing or non-advancing sample only records a baseline. E.g.
     * 40 blocks in 20 ticks is 40 per second, so an old 20 becomes 27.
     */
    private static void updateAbsorbRate(CompoundTag data, int tickCount, int consumed) {
        int lastTick = data.m_128451_(AVATAR_LAST_RATE_SAMPLE_TICK_KEY);
        int lastConsumed = data.m_128451_(AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY);
        if (lastTick <= 0 || tickCount <= lastTick) {
            data.m_128405_(AVATAR_LAST_RATE_SAMPLE_TICK_KEY, tickCount);
            data.m_128405_(AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY, consumed);
            return;
        }

        int consumedDelta = consumed - lastConsumed;
        int tickDelta = tickCount - lastTick;
        if (consumedDelta > 0) {
            double instantRate = consumedDelta * 20.0D / tickDelta;
            double oldRate = data.m_128459_(AVATAR_ABSORB_RATE_KEY);
            double newRate = oldRate <= 0.0D ? instantRate : oldRate * 0.65D + instantRate * 0.35D;
            data.m_128347_(AVATAR_ABSORB_RATE_KEY, newRate);
        }
        data.m_128405_(AVATAR_LAST_RATE_SAMPLE_TICK_KEY, tickCount);
        data.m_128405_(AVATAR_LAST_RATE_SAMPLE_CONSUMED_KEY, consumed);
    }

    /**
     * Shows phase, count against the next threshold plus one, an estimate from remaining / rate
     * with a minimum of 1 second, and beam status. E.g. phase 1, 300 consumed, rate 20: needs 401,
     * 101 remain, estimate from 101 / 20 = 5.05. At phase 7 the line shows only phase, count and
     * status.
     */
    private static void showAvatarStatus(ServerPlayer player, int phase, int consumed, double absorbRate) {
        if (phase >= AVATAR_MAX_PHASE) {
            player.m_5661_(Component.m_237113_(
                "凋灵风暴阶段 " + phase + "（当前上限） | 吞噬量：" + consumed + " | 吸引方块：开 | "
                    + getAvatarTractorBeamStatus(phase)
            ), true);
            return;
        }

        int nextPhase = phase + 1;
        int nextRequirement = getAvatarConsumptionThreshold(player, phase) + 1;
        int remaining = Math.max(0, nextRequirement - consumed);
        String timeText = absorbRate > 0.0D
            ? "约 " + Math.max(1, Mth.m_14165_(remaining / absorbRate)) + " 秒"
            : "未知";
        player.m_5661_(Component.m_237113_(
            "凋灵风暴阶段 " + phase + " | 下一阶段 " + nextPhase + "：" + consumed + "/" + nextRequirement
                + " | 预计：" + timeText + " | 吸引方块：开 | " + getAvatarTractorBeamStatus(phase)
        ), true);
    }

    /**
     * Beam text unlocks at phase 2 and switches to three heads at phase 4, matching
     * getAvatarTractorBeamCount and the phase 2 entity pull.
     */
    private static String getAvatarTractorBeamStatus(int phase) {
        if (phase < 2) {
            return "牵引光束：2 阶段解锁";
        }
        if (phase < 4) {
            return "牵引光束：主首";
        }
        return "牵引光束：三首";
    }

    /**
     * Clamps the index into the table, then doubles the value under initial rules by dividing by
     * 0.5 and rounding up. E.g. phase 2 gives 1200 normally and 2400 with initial rules.
     */
    private static int getAvatarConsumptionThreshold(ServerPlayer player, int phase) {
        int index = Mth.m_14045_(phase, 0, AVATAR_CONSUMPTION_THRESHOLDS.length - 1);
        int baseThreshold = AVATAR_CONSUMPTION_THRESHOLDS[index];
        if (!StormEscapeInitialRules.appliesTo(player)) {
            return baseThreshold;
        }
        return (int) Math.ceil(baseThreshold / 0.5D);
    }

    /**
     * Beam origin and unit direction; the mouth point lies 3 blocks along the direction.
     */
    private record AvatarTractorBeam(Vec3 origin, Vec3 direction) {
    }

    /**
     * startTick drives the damage ramp, lastDamageTick the 20-tick spacing and lastActiveTick the
     * pruning; all three start at the first contact tick, which delays the first hit by one
     * interval.
     */
    private static final class AvatarRainbowTractorDamage {
        private final int startTick;
        private int lastDamageTick;
        private int lastActiveTick;

        private AvatarRainbowTractorDamage(int tick) {
            this.startTick = tick;
            this.lastDamageTick = tick;
            this.lastActiveTick = tick;
        }
    }

    /**
     * Position plus squared distance to the search centre, the key the heap and the final sort
     * order by.
     */
    private record BlockCandidate(BlockPos pos, int distanceSquared) {
    }
}
