package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarHeadControl;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphEvents;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphs;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;
import github.com.gengyoubo.mdws.common.entity.SymbiontDropProtection;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.result.EndTranslocationDetector;
import github.com.gengyoubo.mdws.common.result.StormEscapePerformanceTracker;
import github.com.gengyoubo.mdws.common.result.StormEscapeResultType;
import github.com.gengyoubo.mdws.common.result.StormEscapeResults;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.CorruptedPortalManager;
import github.com.gengyoubo.mdws.common.world.GravityReversalRules;
import github.com.gengyoubo.mdws.common.world.InternalBattleLoadout;
import github.com.gengyoubo.mdws.common.world.InternalBattleStory;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.common.world.PendingPracticeConfig;
import github.com.gengyoubo.mdws.common.world.PendingStormEscapeConfig;
import github.com.gengyoubo.mdws.common.world.PracticeWorldGenerator;
import github.com.gengyoubo.mdws.common.world.StormBeaconSummonContext;
import github.com.gengyoubo.mdws.common.world.StormBeaconSummonedStormHolder;
import github.com.gengyoubo.mdws.common.world.StormDimensionTransferContext;
import github.com.gengyoubo.mdws.common.world.StormEscapeAmuletRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeHunterCompassRules;
import github.com.gengyoubo.mdws.common.world.StormEscapePlayerRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormLightningRules;
import github.com.gengyoubo.mdws.common.world.StormLightningTargeting;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

@Mod.EventBusSubscriber(modid = "mdws")
/**
 * Runtime orchestration for the storm escape game loop: start/stop, preparation
 * protection, item awards, respawn behavior, and overworld-only lock-ins.
 */
public final class StormEscapeEvents {
    /**
     * Duration in ticks handed to both weather locks; at 20 ticks per second it spans 1200
     * seconds, while onServerTick refreshes the lock every 100 ticks during preparation or a
     * started run, so the weather cannot run out between refreshes.
     */
    private static final int LOCKED_WEATHER_TICKS = 24000;

    private StormEscapeEvents() {
    }

    /**
     * Order matters here: a consumed practice snapshot generates its world before restore runs,
     * and a consumed challenge snapshot begins the saved data before the checks below read it, so
     * a brand-new run is already in preparation when the border and weather are applied.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Dedicated servers do not use this mod's preparation/game loop, so clear
        // any pending config and skip all normal setup.
        MinecraftServer server = event.getServer();
        if (server.m_6982_()) {
            PendingStormEscapeConfig.clear();
            return;
        }

        // The challenge seeds, restores, and ticks in the overworld, so every
        // entry point below treats that level as the authority for game state.
        ServerLevel overworld = getOverworld(server);
        // With no overworld there is nowhere to keep challenge state, so the pending challenge
        // config is dropped instead of waiting for a later start.
        if (overworld == null) {
            PendingStormEscapeConfig.clear();
            return;
        }

        // Practice worlds are generated before the normal preparation flow.
        PendingPracticeConfig.consume()
                .ifPresent(snapshot -> PracticeWorldGenerator.generate(server, overworld, snapshot));
        // restore is called on every start, not only right after generate, so an existing practice
        // world is handled again after a reload.
        PracticeWorldGenerator.restore(overworld);
        // getOrCreate makes the saved data if the world had none, so a pending snapshot always has
        // somewhere to begin; without a snapshot nothing is created and data below may stay null.
        PendingStormEscapeConfig.consume()
                .ifPresent(snapshot -> StormEscapeSavedData.getOrCreate(overworld)
                .begin(overworld, snapshot));

        // Re-apply state that is derived from the saved data rather than trusted
        // to persist perfectly through world/server lifecycle transitions.
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        // Settlement data triggers the same server-wide avatar clear that onServerTick performs
        // each tick, so no player starts the session still morphed as the storm.
        if (data != null && data.hasSettlementData()) {
            clearStormAvatarGameState(server);
        }
        // The four checks are independent ifs, so one run can match several; a run in preparation
        // gets its border and clear weather, a started run gets protection stripped from everyone
        // online and the thunderstorm locked.
        if (data != null && data.isActive()) {
            data.applyKeepInventoryRule(overworld);
        }
        if (data != null && data.isPreparation()) {
            data.applyPreparationBorder(overworld);
            lockClearWeather(overworld);
        }
        if (data != null && data.hasStarted()) {
            removePreparationProtection(server);
            lockThunderstorm(overworld);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // If the server stops mid-run, mark the challenge data dirty and flush
        // the overworld data storage.
        ServerLevel overworld = getOverworld(event.getServer());
        if (overworld == null) {
            return;
        }

        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        // Only an active run is marked dirty and flushed at once; missing or inactive data is left
        // untouched here.
        if (data != null && data.isActive()) {
            data.m_77762_();
            overworld.m_8895_().m_78151_();
        }
    }

    /**
     * These helpers keep static state that outlives a server; clearing it after stop means a later
     * start in the same process begins with no leftover configs, practice or story state, or
     * performance records.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Static caches are server scoped; clear them at shutdown.
        PendingStormEscapeConfig.clear();
        PendingPracticeConfig.clear();
        PracticeWorldGenerator.reset();
        InternalBattleStory.reset();
        StormEscapePerformanceTracker.clear();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Logging straight into the bowels starts the internal battle story the same way entering
        // it by dimension change does, including the one-time loadout grant.
        if (player.m_9236_() instanceof ServerLevel level && isBowels(level)
                && PracticeWorldGenerator.shouldStartInternalBattleStory()) {
            InternalBattleLoadout.grantIfNeeded(player);
            InternalBattleStory.begin(player);
        }
        // The intro is sent on every login, before and regardless of any challenge data.
        PracticeWorldGenerator.sendIntro(player);

        StormEscapeSavedData data = getOverworldData(player.f_8924_);
        // With no challenge data the avatar state is still reconciled, with null, and nothing else
        // runs.
        if (data == null) {
            StormAvatarMorphEvents.reconcileAvatarState(player, null);
            return;
        }
        // Auto-adding only happens while the lobby is open and the match has not started; the
        // lobby view is broadcast only when the call reports that the player was actually added,
        // so repeat logins don't spam updates.
        if (data.isMultiplayerLobbyOpen() && !data.isMultiplayerMatchStarted()
                && data.autoAddMultiplayerParticipant(player.m_20148_())) {
            ModNetworking.broadcastMultiplayerLobbyView(data, player.f_8924_);
        }

        StormAvatarMorphEvents.reconcileAvatarState(player, data);
        // && binds tighter than ||, so this leaves when the run is inactive, or when a lobby is
        // open and this player is not a participant; with no lobby every player who logs into an
        // active run is initialized.
        if (!data.isActive() || data.isMultiplayerLobbyOpen() && !data.isMultiplayerParticipant(player.m_20148_())) {
            return;
        }

        initializeChallengePlayer(player, data);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Avatar state is reconciled on every dimension change, before the end-translocation
        // detector and the bowels logic.
        StormAvatarMorphEvents.reconcileAvatarState(player, getOverworldData(player.f_8924_));
        EndTranslocationDetector.onDimensionChanged(player, event.getFrom(), event.getTo());
        // The event fires with the player already in the destination, so the bowels check for the
        // origin has to read event.getFrom(), while the destination check below reads the player's
        // current level.
        boolean leftBowels = event.getFrom().m_135782_().m_135827_().equals("witherstormmod")
                && event.getFrom().m_135782_().m_135815_().equals("bowels");
        // Entering the bowels may start the story; any other destination clears story state for
        // this player, and only coming out of the bowels specifically tells the practice
        // generator.
        if (player.m_9236_() instanceof ServerLevel level && isBowels(level)) {
            if (PracticeWorldGenerator.shouldStartInternalBattleStory()) {
                InternalBattleLoadout.grantIfNeeded(player);
                InternalBattleStory.begin(player);
            }
        } else {
            InternalBattleStory.clear(player);
            if (leftBowels) {
                PracticeWorldGenerator.onPlayerLeftBowels(player);
            }
        }
    }

    /**
     * Called from login and from each new multiplayer leader round. It is a no-op without an
     * overworld or an active run; otherwise the first call per player UUID moves them to spawn and
     * hands out items, and later calls only re-apply effects, keep-inventory and items.
     */
    public static void initializeChallengePlayer(ServerPlayer player, StormEscapeSavedData data) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null || !data.isActive()) {
            return;
        }
        // Lobby spectators are switched to spectator mode and marked initialized so they are never
        // moved to spawn and never get challenge items.
        if (data.isMultiplayerLobbyOpen() && data.isMultiplayerSpectator(player.m_20148_())) {
            player.m_143403_(GameType.SPECTATOR);
            data.markPlayerInitialized(player.m_20148_());
            return;
        }
        if (data.isPreparation()) {
            // Preparation grace period: full hunger, Saturation and strong Resistance.
            applyPreparationProtection(player);
        } else {
            // Outside preparation the protective effects are removed.
            removePreparationProtection(player);
        }

        // The keep-inventory rule is re-applied on every call, including repeat logins of already
        // initialized players.
        data.applyKeepInventoryRule(overworld);
        BlockPos spawn = data.getSpawnPos();
        // Only during preparation is the landing column re-sampled; once the run has started the
        // stored spawn is reused as is.
        if (data.isPreparation()) {
            // The landing column is sampled again immediately before spawn.
            spawn = data.refreshSpawnPosition(overworld);
        }
        // Command-block mimicry is decided by data, not by the selected start dimension.
        // The reveal still waits until the target block is loaded.
        tryApplySelectedCommandBlockAppearance(overworld, data);
        // The appearance attempt above runs before this check, so every login of an already
        // initialized player retries it until a challenge block is found.
        if (data.hasInitializedPlayer(player.m_20148_())) {
            // Already initialized players only get their challenge items re-ensured.
            ensureChallengeItems(player, data);
            return;
        }
        // X and Z get +0.5 so the player lands in the middle of the spawn block; Y is the block's
        // own height and the player's current yaw and pitch are kept.
        player.m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        player.m_9158_(Level.f_46428_, spawn, 0.0F, true, false);
        ensureChallengeItems(player, data);
        // Marking comes last, after the move and the items, so a call that returned early above
        // never counts as the first initialization (except for lobby spectators, marked
        // separately).
        data.markPlayerInitialized(player.m_20148_());
    }

    /**
     * Called on every initialization, first or repeat, so a lost amulet or compass is replaced at
     * the next login or round start.
     */
    private static void ensureChallengeItems(ServerPlayer player, StormEscapeSavedData data) {
        // Hand out the protected amulet and, in hunter modes, the hunter compass
        // to the players that qualify for them.
        if (shouldReceiveStormEscapeAmulet(data, player.m_20148_())) {
            StormEscapeAmuletRules.ensureProtectedAmulet(player);
        }
        tryEnsureHunterCompass(player, data);
    }

    /**
     * 禁止玩家把受保护的护身符或猎人指南针丢到世界里。Q 或从背包拖出都会走 ItemTossEvent，
     * 这里直接取消本次丢出，并把物品放回背包或当前鼠标槽。
     */
    @SubscribeEvent
    public static void onProtectedAmuletTossed(ItemTossEvent event) {
        ItemStack stack = event.getEntity().m_32055_();
        boolean hunterCompass = StormEscapeHunterCompassRules.isHunterCompass(stack);
        // Client-side tosses and ordinary items fall through; only the amulet or the hunter
        // compass are stopped.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(StormEscapeAmuletRules.isProtected(stack) || hunterCompass)) {
            return;
        }

        event.setCanceled(true);
        // The cancelled toss keeps its original stack; a copy is what gets put back.
        ItemStack returned = stack.m_41777_();
        // The copy goes into the cursor slot only when m_36054_ returns false, the copy is not
        // empty and the cursor is currently empty.
        if (!player.m_150109_().m_36054_(returned) && !returned.m_41619_() && player.f_36096_.m_142621_().m_41619_()) {
            player.f_36096_.m_142503_(returned);
        }
        player.f_36096_.m_38946_();
        player.m_5661_(Component.m_237115_(hunterCompass
                ? "message.mdws.storm_escape.hunter_compass_cannot_leave_inventory"
                : "message.mdws.storm_escape.amulet_cannot_leave_inventory"), true);
    }

    /**
     * The compass is bound to the summoner, so it can only be handed out while the summoner is
     * online; if the lookup returns null nothing is given until a later ensureChallengeItems call.
     */
    private static void tryEnsureHunterCompass(ServerPlayer player, StormEscapeSavedData data) {
        if (!shouldReceiveHunterCompass(data, player.m_20148_())) {
            return;
        }
        ServerPlayer summoner = player.f_8924_.m_6846_().m_11259_(data.getMultiplayerSummonerPlayer());
        if (summoner != null) {
            StormEscapeHunterCompassRules.ensureHunterCompass(player, summoner);
        }
    }

    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        // Symbiont drops are handled here and the player logic below is skipped for them.
        if (event.getEntity() instanceof WitheredSymbiontEntity) {
            // Symbiont drops get the mod's drop protection.
            event.getDrops().forEach(SymbiontDropProtection::protect);
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }

        // removeIf both discards each protected item entity and takes it out of the drop list, so
        // neither the amulet nor the compass lands at the death position; onPlayerClone and
        // onPlayerRespawn re-issue the amulet afterwards.
        event.getDrops().removeIf(itemEntity -> {
            // The amulet/compass are protected by soulbound-like rules. Remove the
            // item entity immediately so it cannot appear at the death position.
            if (!StormEscapeAmuletRules.isProtected(itemEntity.m_32055_())
                    && !StormEscapeHunterCompassRules.isHunterCompass(itemEntity.m_32055_())) {
                return false;
            }
            itemEntity.m_146870_();
            return true;
        });
    }

    /**
     * Cancels lightning strikes on targeted players when the active lightning
     * targeting is NEVER.
     */
    @SubscribeEvent
    public static void onEntityStruckByLightning(EntityStruckByLightningEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        StormEscapeSavedData data = getStormEscapeData(player);
        // All three must hold: data exists, the active targeting mode is NEVER, and
        // StormLightningRules says this player is one of the targeted ones; otherwise the strike
        // proceeds.
        if (data != null && data.getActiveLightningTargeting() == StormLightningTargeting.NEVER
                && StormLightningRules.shouldBeTargeted(data, player.m_20148_())) {
            event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority places this listener after all higher-priority listeners of the same death
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Performance tracking attributes kills to the killing player.
        LivingEntity killed = event.getEntity();
        // killed != player skips self-caused deaths; any living entity killed by a tracked player
        // is passed on, not only hostile mobs.
        if (event.getSource().m_7639_() instanceof ServerPlayer player && killed != player && shouldTrackPerformance(player)) {
            StormEscapePerformanceTracker.recordHostileKill(player, killed);
        }

        // A player death returns after its own bookkeeping, so the symbiont and command-block
        // branches below only ever see non-player deaths.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Record the death for the challenge, end any storm avatar, and notify practice worlds.
            recordStormEscapePlayerDeath(player, event.getSource());
            if (StormAvatarMorphs.active().isWitherStormAvatar(player)) {
                StormAvatarMorphEvents.clearAvatarForGameEnd(player);
            }
            PracticeWorldGenerator.onPlayerDeath(player);
            return;
        }
        if (event.getEntity() instanceof WitheredSymbiontEntity symbiont) {
            PracticeWorldGenerator.onSymbiontDefeated(symbiont);
            return;
        }
        // Only a command block entity in BOSSFIGHT state on a server level counts; any other
        // command block death is ignored.
        if (!(event.getEntity() instanceof CommandBlockEntity commandBlock)
                || commandBlock.getState() != CommandBlockEntity.State.BOSSFIGHT
                || !(commandBlock.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // The dying entity can be in any dimension, but the challenge data is always read from the
        // overworld of the same server.
        ServerLevel overworld = getOverworld(level.m_7654_());
        if (overworld == null) {
            return;
        }
        PracticeWorldGenerator.onCommandBlockDefeated(commandBlock);
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        if (data != null) {
            data.recordWitherStormDefeated(overworld);
        }
    }

    /**
     * isStormEscapeActive returns true when the player is not in a running challenge (no data, an
     * inactive run, or not a participant of an open lobby), so such deaths are not recorded.
     */
    private static void recordStormEscapePlayerDeath(ServerPlayer player, DamageSource source) {
        if (isStormEscapeActive(player)) {
            return;
        }
        ServerLevel overworld = getOverworld(player.f_8924_);
        if (overworld == null) {
            return;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        if (data == null) {
            return;
        }
        // Without a lobby every death is a plain challenge death for this UUID.
        if (!data.isMultiplayerLobbyOpen()) {
            data.recordPlayerDeath(overworld, player.m_20148_());
            return;
        }
        // Lobby spectators never affect the result.
        if (data.isMultiplayerSpectator(player.m_20148_())) {
            return;
        }
        // Escape modes record each participant's death; hunter modes record only the summoner's
        // death or a storm defeat; any other mode reacts only to the leader's death.
        MultiplayerEscapeMode mode = data.getMultiplayerMode();
        if (mode.isEscapeMode()) {
            data.recordMultiplayerEscapePlayerDeath(overworld, player.m_20148_());
        } else if (mode.isHunterMode()) {
            // The summoner's death is recorded and returns, so the storm-avatar rule below never
            // applies to the summoner.
            if (data.isMultiplayerSummoner(player.m_20148_())) {
                data.recordMultiplayerSummonerDeath(overworld);
                return;
            }
            // Example: in HUNTER_ESCAPE_VARIANT, when the dying player is the storm-avatar player
            // and the source's causing entity is the summoner, the run counts the Wither Storm as
            // defeated; a death from any other cause records nothing.
            if (mode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
                    && player.m_20148_().equals(data.getMultiplayerStormAvatarPlayer())
                    && source.m_7639_() instanceof ServerPlayer attacker
                    && data.isMultiplayerSummoner(attacker.m_20148_())) {
                data.recordWitherStormDefeated(overworld);
            }
        } else if (data.isMultiplayerLeader(player.m_20148_())) {
            data.recordMultiplayerLeaderDeath(overworld);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Client-side impacts, hits on an entity (those are real hits, not misses) and
        // non-Projectile entities are skipped.
        if (event.getEntity().m_9236_().f_46443_ || event.getRayTraceResult().m_6662_() == HitResult.Type.ENTITY
                || !(event.getEntity() instanceof Projectile projectile)) {
            return;
        }
        // A projectile that hit no entity but whose recent path crossed close to a
        // player counts as a near miss for that player.
        for (ServerPlayer player : event.getEntity().m_9236_().m_45976_(ServerPlayer.class,
                event.getEntity().m_20191_().m_82400_(2.5))) {
            // start lies four velocity steps behind the current position; the segment between them
            // stands for the projectile's recent path.
            Vec3 end = projectile.m_20182_();
            Vec3 start = end.m_82546_(projectile.m_20184_().m_82490_(4.0));
            // The player's box, grown by 0.35, must cross that segment, and a projectile whose
            // m_19749_ entity is the player himself never counts.
            if (shouldTrackPerformance(player) && projectile.m_19749_() != player
                    && player.m_20191_().m_82400_(0.35).m_82371_(start, end).isPresent()) {
                StormEscapePerformanceTracker.recordProjectileNearMiss(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerBlockingAttack(LivingAttackEvent event) {
        // Only attacks with a causing entity that the raised shield can block are counted.
        if (event.getEntity() instanceof ServerPlayer player && player.m_21254_()
                && event.getSource().m_7639_() != null && player.m_21275_(event.getSource())
                && shouldTrackPerformance(player)) {
            StormEscapePerformanceTracker.recordShieldBlock(player);
        }
    }

    @SubscribeEvent
    public static void onPerformanceHurt(LivingHurtEvent event) {
        // The two checks look at opposite sides: damage a tracked player deals to a Monster, and
        // damage a tracked player takes from a hostile source.
        if (event.getSource().m_7639_() instanceof ServerPlayer player && event.getEntity() instanceof Monster monster
                && shouldTrackPerformance(player)) {
            // Record damage dealt to hostile mobs.
            StormEscapePerformanceTracker.recordHostileDamage(player, monster, event.getAmount());
        }
        // Zero-damage hits are not counted as dangerous, and isHostileDamageSource decides whether
        // the source was hostile.
        if (event.getEntity() instanceof ServerPlayer player && shouldTrackPerformance(player)
                && event.getAmount() > 0.0F && isHostileDamageSource(event.getSource(), player)) {
            StormEscapePerformanceTracker.recordDangerousDamage(player);
        }
    }

    /**
     * A Monster as the causing entity counts directly; otherwise the direct entity must be a
     * Projectile whose m_19749_ entity is a Monster other than this player.
     */
    private static boolean isHostileDamageSource(DamageSource source, ServerPlayer player) {
        if (source.m_7639_() instanceof Monster) {
            return true;
        }
        return source.m_7640_() instanceof Projectile projectile
                && projectile.m_19749_() instanceof Monster
                && projectile.m_19749_() != player;
    }

    @SubscribeEvent
    public static void onTotemUsed(LivingUseTotemEvent event) {
        // Totem uses are only counted while performance tracking is on for this player.
        if (!(event.getEntity() instanceof ServerPlayer player) || !shouldTrackPerformance(player)) {
            return;
        }

        StormEscapePerformanceTracker.recordTotemUse(player);
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Each attack on a living target counts as a melee attempt.
        if (event.getTarget() instanceof LivingEntity && shouldTrackPerformance(player)) {
            StormEscapePerformanceTracker.recordMeleeAttempt(player);
        }
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        // Only hits the event reports as vanilla criticals are counted.
        if (event.getEntity() instanceof ServerPlayer player && event.isVanillaCritical() && shouldTrackPerformance(player)) {
            StormEscapePerformanceTracker.recordCriticalHit(player);
        }
    }

    /**
     * This and onBlockPlaced both listen to EntityPlaceEvent; this one only records, and only once
     * the run has started with no lobby open.
     */
    @SubscribeEvent
    public static void onPerformanceBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!shouldTrackPerformance(player)) {
            return;
        }

        // Every placement is recorded with its position; ladders, lily pads and
        // obsidian are also recorded separately.
        StormEscapePerformanceTracker.recordBlockPlaced(player, event.getPos());
        if (event.getPlacedBlock().m_60713_(Blocks.f_50155_)) {
            StormEscapePerformanceTracker.recordLadderPlaced(player, event.getPos());
        }
        if (event.getPlacedBlock().m_60713_(Blocks.f_50196_)) {
            StormEscapePerformanceTracker.recordLilyPadPlaced(player, event.getPos());
        }
        if (event.getPlacedBlock().m_60713_(Blocks.f_50080_)) {
            StormEscapePerformanceTracker.recordObsidianPlaced(player, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onPerformanceRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!shouldTrackPerformance(player)) {
            return;
        }

        // Record bucket, boat and portal ignition item use at the clicked face.
        ItemStack stack = event.getItemStack();
        // Water, lava and boats are recorded at the block beside the clicked face, where they
        // would end up; portal ignition uses the clicked block itself. The else-if chain records
        // at most one kind per click.
        BlockPos placementPos = event.getPos().m_121945_(event.getFace());
        if (stack.m_150930_(Items.f_42447_)) {
            StormEscapePerformanceTracker.recordWaterBucketUse(player, placementPos);
        } else if (stack.m_150930_(Items.f_42448_)) {
            StormEscapePerformanceTracker.recordLavaBucketUse(player, placementPos);
        } else if (stack.m_41720_() instanceof BoatItem) {
            StormEscapePerformanceTracker.recordBoatUse(player, placementPos);
        } else if (stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_)) {
            StormEscapePerformanceTracker.recordPortalIgnition(player, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onPistonMoved(PistonEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Record piston pushes that touch a player's bounding box, either at the
        // block in front of the piston or at any moved block and its target.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (shouldTrackPerformance(player) && isInsidePistonPushArea(player, event)) {
                EndTranslocationDetector.recordPistonMovement(player, event.getPos(), event.getDirection());
            }
        }
    }

    /**
     * The player box grows by 0.05 and each cell box by 0.15, so touching counts even with a small
     * gap; the front cell is checked first, then each listed structure cell and the cell it moves
     * into, returning on the first overlap.
     */
    private static boolean isInsidePistonPushArea(ServerPlayer player, PistonEvent event) {
        AABB playerBox = player.m_20191_().m_82400_(0.05);
        // Example: a piston at (0,64,0) pushing east first tests the cell (1,64,0).
        if (playerBox.m_82381_(new AABB(event.getPos().m_121945_(event.getDirection())).m_82400_(0.15))) {
            return true;
        }
        for (BlockPos structurePos : event.getStructureHelper().m_60436_()) {
            if (playerBox.m_82381_(new AABB(structurePos).m_82400_(0.15))
                    || playerBox.m_82381_(new AABB(structurePos.m_121945_(event.getDirection())).m_82400_(0.15))) {
                return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death matter; clones from returning out of the End and similar are
        // ignored.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.isWasDeath()) {
            return;
        }

        // The avatar is cleared for every death clone, even outside a challenge, because this runs
        // before the not-in-challenge exit.
        StormAvatarMorphEvents.clearAvatarForGameEnd(player);
        if (isStormEscapeActive(player)) {
            return;
        }

        // Re-issue the amulet to the cloned player after death.
        StormEscapeSavedData data = getStormEscapeData(player);
        if (data != null && shouldReceiveStormEscapeAmulet(data, player.m_20148_())) {
            StormEscapeAmuletRules.ensureProtectedAmulet(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The practice generator gets the respawn first; when it returns true it has handled the
        // player and nothing below runs.
        if (PracticeWorldGenerator.onPlayerRespawn(player)) {
            return;
        }

        StormEscapeSavedData preliminaryData = getOverworldData(player.f_8924_);
        // The avatar is reconciled before the exit below, so it also happens for players who are
        // not in the challenge.
        StormAvatarMorphEvents.reconcileAvatarState(player, preliminaryData);

        if (isStormEscapeActive(player)) {
            return;
        }

        ServerLevel overworld = getOverworld(player.f_8924_);
        if (overworld == null) {
            return;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        if (data == null) {
            return;
        }
        // The amulet is handed out again after respawn under the same rules as at initialization.
        if (shouldReceiveStormEscapeAmulet(data, player.m_20148_())) {
            StormEscapeAmuletRules.ensureProtectedAmulet(player);
        }
        // The teammate move happens first, so an eliminated player is moved next to the leader and
        // then switched to spectator.
        teleportTeammateToLeaderOnRespawn(player, data);
        if (data.isMultiplayerPlayerEliminated(player.m_20148_())) {
            player.m_143403_(GameType.SPECTATOR);
        }
        // After a challenge defeat every respawning player in the run becomes a spectator, but the
        // result screen is sent only while the data says it is still pending; marking it shown
        // means a later respawn, or showPendingDefeatResult, won't send it again.
        if (!data.isChallengeDefeated()) {
            return;
        }
        player.m_143403_(GameType.SPECTATOR);
        if (!data.shouldShowDefeatResult()) {
            return;
        }
        // The last argument is true only when no lobby is open.
        ModNetworking.openResultScreen(player, StormEscapeResults.fromSavedData(
                data.getChallengeResultType(StormEscapeResultType.DEFEAT),
                data, overworld, player, !data.isMultiplayerLobbyOpen()));
        data.markDefeatResultShown();
    }

    /**
     * Only a non-leader, non-spectator participant of a started, undefeated leader-escape match is
     * moved.
     */
    private static void teleportTeammateToLeaderOnRespawn(ServerPlayer respawnedPlayer, StormEscapeSavedData data) {
        if (!data.isMultiplayerLobbyOpen() || !data.isMultiplayerMatchStarted()
                || !data.getMultiplayerMode().isLeaderEscape() || data.isChallengeDefeated()
                || !data.isMultiplayerParticipant(respawnedPlayer.m_20148_())
                || data.isMultiplayerSpectator(respawnedPlayer.m_20148_())
                || data.isMultiplayerLeader(respawnedPlayer.m_20148_())) {
            return;
        }
        ServerPlayer leader = respawnedPlayer.f_8924_.m_6846_().m_11259_(data.getMultiplayerLeader());
        // The leader must be online, pass the m_6084_ check and be in a ServerLevel; otherwise the
        // respawned player stays at the normal respawn point.
        if (leader == null || !leader.m_6084_() || !(leader.m_9236_() instanceof ServerLevel leaderLevel)) {
            return;
        }
        BlockPos leaderPos = leader.m_20183_();
        // With no safe column nearby the leader's own block is used; the player takes the leader's
        // yaw with pitch 0.
        BlockPos target = findTeammateRespawnNearLeader(leaderLevel, leaderPos);
        if (target == null) {
            target = leaderPos;
        }
        respawnedPlayer.m_8999_(leaderLevel, target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5,
                leader.m_146908_(), 0.0F);
    }

    /**
     * Searches square rings of radius 1 to 5 around the leader, nearest ring first, and returns
     * the first safe column; the leader's own column (radius 0) is never tried.
     */
    private static BlockPos findTeammateRespawnNearLeader(ServerLevel level, BlockPos center) {
        for (int radius = 1; radius <= 5; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // The continue skips interior cells, so ring r tests only its 8r border
                    // columns: 8 at radius 1, 120 over all five rings.
                    if (Math.max(Math.abs(x), Math.abs(z)) != radius) {
                        continue;
                    }
                    BlockPos result = findSafeRespawnColumn(level, center.m_7918_(x, 0, z));
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    private static BlockPos findSafeRespawnColumn(ServerLevel level, BlockPos column) {
        // Feet heights are tried from 3 above to 5 below the column's Y, top first, so the highest
        // fitting spot wins; for a column at Y=64 that is 67 down to 59, nine heights.
        for (int yOffset = 3; yOffset >= -5; yOffset--) {
            BlockPos feet = column.m_7918_(0, yOffset, 0);
            // Feet must be at least one above m_141937_ and the head block (feet + 1) below
            // m_151558_, so every block looked at below lies inside the level's height range.
            if (feet.m_123342_() < level.m_141937_() + 1 || feet.m_123342_() + 1 >= level.m_151558_()) {
                continue;
            }
            BlockPos ground = feet.m_7495_();
            // Feet and head blocks must both pass the shape check, and the block underneath must
            // pass the Direction.UP face check, before the spot is accepted.
            if (level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                    && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                    && level.m_8055_(ground).m_60783_(level, ground, Direction.UP)) {
                return feet;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onWitherStormSpawned(EntityJoinLevelEvent event) {
        // Only server-side joins are handled.
        if (event.getLevel().f_46443_ || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        ServerLevel overworld = getOverworld(level.m_7654_());
        if (overworld == null) {
            return;
        }

        // Segments, pets and non-storm entities pass through untouched; only a main, non-pet
        // Wither Storm drives the challenge.
        if (!(event.getEntity() instanceof WitherStormEntity storm)
                || storm instanceof WitherStormSegmentEntity || PetWitherStorms.isPet(storm)) {
            return;
        }
        // Outside a dimension transfer, a second non-pet storm anywhere on the server is cancelled
        // and discarded, keeping at most one; while the transfer context is active this check is
        // skipped.
        if (!StormDimensionTransferContext.isActive() && hasAnotherActiveWitherStorm(level.m_7654_(), storm)) {
            event.setCanceled(true);
            storm.m_146870_();
            return;
        }
        // The beacon flag is stored on the storm through the StormBeaconSummonedStormHolder
        // interface whether or not a challenge is running.
        boolean beaconSummoned = StormBeaconSummonContext.isActive();
        if (beaconSummoned) {
            ((StormBeaconSummonedStormHolder) storm).mdws$setStormBeaconSummoned(true);
        }

        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        boolean beaconRound = false;
        // Normally the storm only matters to an active run. A beacon summon also passes when the
        // run is neither in preparation nor started, but then it may only open a new beacon round
        // if settlement data exists or the debug beacon flag is set; every other case leaves the
        // storm untouched.
        if (data == null || !data.isActive() || beaconSummoned && !data.isPreparation() && !data.hasStarted()) {
            if (beaconSummoned && data != null && (data.hasSettlementData() || data.isDebugBeaconSettlementWithoutPreviousData())) {
                data = StormEscapeSavedData.getOrCreate(overworld);
                data.beginBeaconChallenge(overworld);
                // The new round is flushed to disk at once, like an active run at server stop.
                overworld.m_8895_().m_78151_();
                beaconRound = true;
            } else {
                return;
            }
        }
        if (event.getEntity() instanceof LivingEntity living) {
            // The storm's own gravity follows the saved reversal flag only in the bowels;
            // onEntityJoinsBowels also fires for this same join.
            GravityReversalRules.sync(living, isBowels(level) && data.isGravityReversed());
        }
        // A beacon round or a storm spawned during preparation starts a fresh run, so old
        // performance records are dropped.
        if (beaconRound || data.isPreparation()) {
            StormEscapePerformanceTracker.clear();
        }
        // If an avatar player takes the storm's place, the storm has been discarded and already
        // went through the end of preparation, so the appearance and invulnerability steps are
        // skipped.
        if (tryReplaceSpawnedStormWithAvatarPlayer(event, level, overworld, data, storm)) {
            return;
        }
        ((CommandBlockAppearanceHolder) storm).mdws$setCommandBlockAppearance(data.getActiveCommandBlockAppearance());
        // Storms that join after preparation keep their appearance but get no invulnerability and
        // don't touch the run's phase.
        if (!data.isPreparation()) {
            return;
        }
        // Example: 30 seconds gives 600 ticks for both invulnerability counters, and the m_21153_
        // value becomes 1.0F; with 0 seconds it is set to m_21233_ instead.
        int invulnerabilityTicks = data.getInvulnerabilitySeconds() * 20;
        storm.setStartingInvulnerableTicks(invulnerabilityTicks);
        storm.setInvulnerableTicks(invulnerabilityTicks);
        storm.m_21153_(invulnerabilityTicks > 0 ? 1.0F : storm.m_21233_());
        // Same closing sequence as the avatar path: end preparation, strip protection from
        // everyone online, lock the thunderstorm.
        data.finishPreparation(overworld);
        removePreparationProtection(level.m_7654_());
        lockThunderstorm(overworld);
    }

    @SubscribeEvent
    public static void onEntityJoinsBowels(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        ServerLevel overworld = getOverworld(level.m_7654_());
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        // Missing overworld or data, or any level but the bowels, means normal gravity.
        boolean reversed = isBowels(level) && data != null && data.isGravityReversed();
        GravityReversalRules.sync(event.getEntity(), reversed);
    }

    /**
     * Walks every loaded entity in every level, so its cost grows with the total entity count;
     * entities flagged by m_213877_ are skipped.
     */
    private static boolean hasAnotherActiveWitherStorm(MinecraftServer server, WitherStormEntity excluded) {
        // Only one non-pet Wither Storm may exist across all levels.
        for (ServerLevel candidateLevel : server.m_129785_()) {
            for (Entity entity : candidateLevel.m_8583_()) {
                if (entity instanceof WitherStormEntity storm
                        && !(storm instanceof WitherStormSegmentEntity)
                        && storm != excluded
                        && !storm.m_213877_()
                        && !PetWitherStorms.isPet(storm)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean tryReplaceSpawnedStormWithAvatarPlayer(EntityJoinLevelEvent event, ServerLevel level,
            ServerLevel overworld, StormEscapeSavedData data, WitherStormEntity storm) {
        // Replacement needs preparation, an open lobby in HUNTER_ESCAPE_VARIANT, a chosen avatar
        // player and a compatible morph mod; on any miss the caller keeps the real storm.
        if (!data.isPreparation() || !data.isMultiplayerLobbyOpen()
                || data.getMultiplayerMode() != MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
                || data.getMultiplayerStormAvatarPlayer() == null
                || !StormAvatarMorphs.hasCompatibleMorphMod()) {
            return false;
        }
        ServerPlayer avatarPlayer = level.m_7654_().m_6846_().m_11259_(data.getMultiplayerStormAvatarPlayer());
        if (avatarPlayer == null) {
            return false;
        }

        // The avatar player is moved to the storm's exact position and rotation before morphing,
        // so the avatar appears where the storm would have.
        avatarPlayer.m_8999_(level, storm.m_20185_(), storm.m_20186_(), storm.m_20189_(), storm.m_146908_(), storm.m_146909_());
        boolean changed = StormAvatarMorphs.active().becomeWitherStormAvatar(avatarPlayer);
        // Failure is only when the morph call changed nothing and the player is not already an
        // avatar; a player who was already the avatar counts as success.
        if (!changed && !StormAvatarMorphs.active().isWitherStormAvatar(avatarPlayer)) {
            avatarPlayer.m_5661_(Component.m_237115_("message.mdws.multiplayer.identity.wither_storm.replace_failed"), false);
            return false;
        }
        event.setCanceled(true);
        storm.m_146870_();
        // Phase 0 is set before the initial process starts.
        StormAvatarMorphEvents.setAvatarPhase(avatarPlayer, 0);
        // The supplier is evaluated later and reads the current avatar storm each time; integer
        // division truncates, so 599 ticks show as 29 seconds, and no storm shows 0.
        StormAvatarMorphEvents.startAvatarInitialProcess(avatarPlayer, () -> {
            WitherStormEntity currentStorm = StormAvatarHeadControl.resolveCurrentStormAvatar(avatarPlayer);
            int seconds = currentStorm == null ? 0 : currentStorm.getInvulnerableTicks() / 20;
            return Component.m_237110_("message.mdws.multiplayer.identity.wither_storm.invulnerability", seconds);
        });
        data.finishPreparation(overworld);
        removePreparationProtection(level.m_7654_());
        lockThunderstorm(overworld);
        // The announcement goes only to online lobby participants.
        for (ServerPlayer participant : level.m_7654_().m_6846_().m_11314_()) {
            if (data.isMultiplayerParticipant(participant.m_20148_())) {
                participant.m_5661_(Component.m_237110_(
                        "message.mdws.multiplayer.identity.wither_storm.replaced",
                        avatarPlayer.m_5446_()), false);
            }
        }
        return true;
    }

    private static boolean isCreativeBypass(Player player) {
        // Only a ServerPlayer whose game mode is CREATIVE bypasses the preparation restrictions.
        return player instanceof ServerPlayer serverPlayer && serverPlayer.f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        // The restriction applies only during preparation, to players isParticipatingPlayer
        // reports false for and who are not in creative.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !isPreparation(level)
                || isParticipatingPlayer(level, event.getPlayer().m_20148_())
                || isCreativeBypass(event.getPlayer())) {
            return;
        }
        // The two blocks accepted by isWitherSkeletonSkull may still be broken; anything else is
        // cancelled with an action-bar style message.
        if (!isWitherSkeletonSkull(event.getState())) {
            event.setCanceled(true);
            event.getPlayer().m_5661_(Component.m_237115_("message.mdws.storm_escape.preparation.break_restricted"), true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isPreparation(level)) {
            return;
        }
        // The placing entity may be something other than a player; such placements are restricted
        // too, just without a message.
        ServerPlayer player = event.getEntity() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        if (player != null && (isParticipatingPlayer(level, player.m_20148_()) || isCreativeBypass(player))) {
            return;
        }
        // Only a permitted skull placement reaches markAvatarHeadPlaced; every other placement is
        // cancelled.
        if (!isWitherSkeletonSkull(event.getPlacedBlock())) {
            event.setCanceled(true);
            if (player != null) {
                player.m_5661_(Component.m_237115_("message.mdws.storm_escape.preparation.place_restricted"), true);
            }
            return;
        }
        markAvatarHeadPlaced(level);
    }

    /**
     * The head is flagged as placed whenever a lobby with an avatar player exists, even if that
     * player is offline; only an online avatar also loses a WITHER_STORM_SKULL found at index 3 of
     * the f_35975_ list.
     */
    private static void markAvatarHeadPlaced(ServerLevel level) {
        StormEscapeSavedData data = getOverworldData(level.m_7654_());
        if (data == null || !data.isMultiplayerLobbyOpen() || data.getMultiplayerStormAvatarPlayer() == null) {
            return;
        }
        data.setWitherStormHeadPlaced(true);
        ServerPlayer avatar = level.m_7654_().m_6846_().m_11259_(data.getMultiplayerStormAvatarPlayer());
        if (avatar == null) {
            return;
        }
        ItemStack helmet = avatar.m_150109_().f_35975_.get(3);
        if (helmet.m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
            avatar.m_150109_().f_35975_.set(3, ItemStack.f_41583_);
        }
    }

    @SubscribeEvent
    public static void onBlockInteracted(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Only blocks whose block entity is a Container are blocked; other right-clicks go
        // through, and the FAIL result stops the interaction outright.
        if (isPreparation(level)
                && !isParticipatingPlayer(level, event.getEntity().m_20148_())
                && !isCreativeBypass(event.getEntity())
                && level.m_7702_(event.getPos()) instanceof Container) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            event.getEntity().m_5661_(Component.m_237115_("message.mdws.storm_escape.preparation.container_restricted"), true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires at START and END; working only at END makes everything below run
        // once per tick, after the tick's world updates.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Tick the world systems first, then advance the challenge state.
        for (ServerLevel level : event.getServer().m_129785_()) {
            SymbiontCardSpellController.tickProjectiles(level);
        }
        PracticeWorldGenerator.tick(event.getServer());
        InternalBattleStory.tick(event.getServer());
        CorruptedPortalManager.tick(event.getServer());
        ServerLevel overworld = getOverworld(event.getServer());
        if (overworld == null) {
            return;
        }

        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        if (data != null) {
            // Settlement data clears every player's avatar state on every tick while it is
            // present.
            if (data.hasSettlementData()) {
                clearStormAvatarGameState(event.getServer());
            }
            // begin and tick are called each tick for every online player, but only in a started
            // run with no lobby, matching shouldTrackPerformance.
            if (data.hasStarted() && !data.isMultiplayerLobbyOpen()) {
                for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                    StormEscapePerformanceTracker.begin(player);
                    StormEscapePerformanceTracker.tick(player);
                }
            }
            // Defeat is checked before victory on each tick.
            showPendingDefeatResult(event.getServer(), overworld, data);
            showPendingVictoryResult(event.getServer(), overworld, data);
            if (data.shouldStartNextMultiplayerRound(overworld)) {
                startNextMultiplayerLeaderRound(event.getServer(), overworld, data);
            }
            if (data.isPreparation()) {
                maintainPreparationProtection(event.getServer());
            }
            if (data.hasStarted() && data.keepsFullHungerDuringGame()) {
                maintainGameFullHunger(event.getServer());
            }
            // m_129921_ drives two cadences: at a value of 200 both the 20- and the 100-tick work
            // run, at 220 only the 20-tick work.
            if (event.getServer().m_129921_() % 20 == 0) {
                autoAddOnlinePlayersToLobby(event.getServer(), data);
                StormEscapeHunterCompassRules.syncHunterCompasses(event.getServer(), data);
                syncLoadedBowelsEntities(event.getServer(), data.isGravityReversed());
            }
            // Everything after this line runs only on ticks where the counter is a multiple of
            // 100.
            if (event.getServer().m_129921_() % 100 != 0) {
                return;
            }
            // The appearance scan is retried here until it finds a challenge block.
            tryApplySelectedCommandBlockAppearance(overworld, data);
            if (data.isPreparation()) {
                lockClearWeather(overworld);
            } else if (data.hasStarted()) {
                lockThunderstorm(overworld);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Cluster cleanup runs only for a player who is the storm avatar at logout.
        if (event.getEntity() instanceof ServerPlayer player
                && StormAvatarMorphs.active().isWitherStormAvatar(player)) {
            // Discard the avatar's clusters when the avatar player leaves.
            StormAvatarMorphEvents.discardAvatarClusters(player.f_8924_, player.m_20148_());
        }
    }

    /**
     * Clears the storm-avatar state of every player on the server; onServerStarted and
     * onServerTick call it when settlement data is present.
     */
    public static void clearStormAvatarGameState(MinecraftServer server) {
        // Clears avatar state for every player on the server.
        StormAvatarMorphEvents.clearAllAvatarsForGameEnd(server);
    }

    /**
     * Shows the victory result to all multiplayer participants, or otherwise to the
     * first living player in the overworld; a pending debug victory shows the
     * performance demo instead.
     */
    private static void showPendingVictoryResult(MinecraftServer server, ServerLevel overworld, StormEscapeSavedData data) {
        if (!data.shouldShowDebugVictoryResult() && !data.shouldShowVictoryResult()) {
            return;
        }
        // In a lobby, victory is marked shown only if at least one participant was online;
        // otherwise it stays pending and is retried on the next tick.
        if (data.shouldShowVictoryResult() && data.isMultiplayerLobbyOpen()) {
            if (showResultToMultiplayerParticipants(server, data, StormEscapeResultType.VICTORY, overworld)) {
                data.markVictoryResultShown();
            }
            return;
        }
        // Without a lobby, the first online player that passes m_6084_ and is in the overworld
        // gets the screen, and only that one; a pending debug victory takes precedence. If no
        // player qualifies the result stays pending.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_6084_() && player.m_9236_().m_46472_().equals(Level.f_46428_)) {
                if (data.shouldShowDebugVictoryResult()) {
                    ModNetworking.openResultScreen(player, StormEscapeResults.performanceDebugDemo(StormEscapeResultType.VICTORY));
                    data.markDebugVictoryResultShown();
                } else {
                    ModNetworking.openResultScreen(player, StormEscapeResults.fromSavedData(
                            data.getChallengeResultType(StormEscapeResultType.VICTORY), data, overworld, player, false));
                    data.markVictoryResultShown();
                }
                return;
            }
        }
    }

    /**
     * The defeat screen stays pending until someone receives it here or in onPlayerRespawn,
     * whichever comes first.
     */
    private static void showPendingDefeatResult(MinecraftServer server, ServerLevel overworld, StormEscapeSavedData data) {
        if (!data.shouldShowDefeatResult()) {
            return;
        }
        if (data.isMultiplayerLobbyOpen()) {
            if (showResultToMultiplayerParticipants(server, data, StormEscapeResultType.DEFEAT, overworld)) {
                data.markDefeatResultShown();
            }
            return;
        }
        // Without a lobby the screen goes to the first online player that fails m_6084_, with true
        // as the last argument, and only that player receives it here.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!player.m_6084_()) {
                ModNetworking.openResultScreen(player, StormEscapeResults.fromSavedData(
                        data.getChallengeResultType(StormEscapeResultType.DEFEAT),
                        data, overworld, player, true));
                data.markDefeatResultShown();
                return;
            }
        }
    }

    /**
     * Every online participant is switched to spectator before the screen opens; the shorter
     * fromSavedData overload is used here, unlike the per-player calls. Returns whether at least
     * one participant was online.
     */
    private static boolean showResultToMultiplayerParticipants(MinecraftServer server, StormEscapeSavedData data,
            StormEscapeResultType resultType, ServerLevel overworld) {
        boolean showed = false;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!data.isMultiplayerParticipant(player.m_20148_())) {
                continue;
            }
            player.m_143403_(GameType.SPECTATOR);
            ModNetworking.openResultScreen(player, StormEscapeResults.fromSavedData(
                    data.getChallengeResultType(resultType), data, overworld));
            showed = true;
        }
        return showed;
    }

    private static void startNextMultiplayerLeaderRound(MinecraftServer server, ServerLevel overworld,
            StormEscapeSavedData data) {
        // The data decides whether a new round starts; on false nothing on the server changes.
        if (!data.startNextMultiplayerLeaderRound(overworld)) {
            return;
        }
        // Difficulty comes from the multiplayer settings, passed with true, before any participant
        // is reset.
        server.m_129827_(data.getMultiplayerGameDifficulty().vanillaDifficulty(), true);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!data.isMultiplayerParticipant(player.m_20148_())) {
                continue;
            }
            // Each online participant goes back to survival with m_6211_ called on their
            // inventory, then is initialized again and has the result screen closed.
            player.m_143403_(GameType.SURVIVAL);
            player.m_150109_().m_6211_();
            player.f_36096_.m_38946_();
            initializeChallengePlayer(player, data);
            ModNetworking.closeResultScreen(player);
        }
        // The round message goes to every online player, participants or not.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(Component.m_237115_("message.mdws.multiplayer.next_round.leader"), false);
        }
    }

    /**
     * Every 20 ticks all loaded entities in the bowels are brought in line with the saved gravity
     * flag, which catches changes to the flag after they joined.
     */
    private static void syncLoadedBowelsEntities(MinecraftServer server, boolean reversed) {
        for (ServerLevel level : server.m_129785_()) {
            if (!isBowels(level)) {
                continue;
            }
            for (Entity entity : level.m_8583_()) {
                GravityReversalRules.sync(entity, reversed);
            }
        }
    }

    private static void autoAddOnlinePlayersToLobby(MinecraftServer server, StormEscapeSavedData data) {
        if (!data.isMultiplayerLobbyOpen() || data.isMultiplayerMatchStarted()) {
            return;
        }
        boolean changed = false;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Online players are added to the open lobby by UUID.
            changed |= data.autoAddMultiplayerParticipant(player.m_20148_());
        }
        if (changed) {
            ModNetworking.broadcastMultiplayerLobbyView(data, server);
        }
    }

    private static void maintainPreparationProtection(MinecraftServer server) {
        // Re-apply protection so cleared effects come back; players outside an
        // open lobby's participant list are skipped.
        StormEscapeSavedData data = getOverworldData(server);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // With no lobby, or with no data, every online player is protected, creative players
            // included.
            if (data != null && data.isMultiplayerLobbyOpen()
                    && !data.isMultiplayerParticipant(player.m_20148_())) {
                continue;
            }
            applyPreparationProtection(player);
        }
    }

    private static void maintainGameFullHunger(MinecraftServer server) {
        // Keeps hunger full for the players the game rules select.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // StormEscapePlayerRules decides per player; the others keep normal hunger.
            if (!StormEscapePlayerRules.shouldKeepFullHungerDuringGame(player)) {
                continue;
            }
            setFullHunger(player);
        }
    }

    private static void applyPreparationProtection(ServerPlayer player) {
        setFullHunger(player);

        MobEffectInstance saturation = player.m_21124_(MobEffects.f_19618_);
        // Saturation is re-added only when missing or finite; an existing infinite instance is
        // left in place.
        if (saturation == null || !saturation.m_267577_()) {
            // Infinite hidden Saturation, re-added only when missing or not infinite.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, -1, 0, false, false, true));
        }

        MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
        // Resistance is re-added when missing, finite or below amplifier 4; amplifier 4 is effect
        // level V.
        if (resistance == null || !resistance.m_267577_() || resistance.m_19564_() < 4) {
            // Infinite hidden Resistance at amplifier 4, re-added when missing, finite or weaker.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, -1, 4, false, false, true));
        }
    }

    private static void setFullHunger(ServerPlayer player) {
        // 20, 20.0F and 0.0F are set on the player's food data; 20 is the vanilla maximum food
        // level.
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(20.0F);
        player.m_36324_().m_150378_(0.0F);
    }

    /**
     * Applied to every online player, participant or not.
     */
    private static void removePreparationProtection(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            removePreparationProtection(player);
        }
    }

    /**
     * Both effects are removed outright, including copies that came from other sources such as
     * potions.
     */
    private static void removePreparationProtection(ServerPlayer player) {
        player.m_21195_(MobEffects.f_19618_);
        player.m_21195_(MobEffects.f_19606_);
    }

    /**
     * False when there is no overworld or no data, so the preparation restrictions never apply
     * without a challenge.
     */
    private static boolean isPreparation(ServerLevel level) {
        StormEscapeSavedData data = getOverworldData(level.m_7654_());
        return data != null && data.isPreparation();
    }

    /**
     * True when there is no data, or when a lobby is open and the UUID is not a participant: the
     * players the preparation restrictions leave alone. False means the player is bound by them.
     */
    private static boolean isParticipatingPlayer(ServerLevel level, UUID playerUuid) {
        StormEscapeSavedData data = getOverworldData(level.m_7654_());
        return data == null || data.isMultiplayerLobbyOpen() && !data.isMultiplayerParticipant(playerUuid);
    }

    /**
     * True when the player is outside a running challenge (no data, inactive run, or not a
     * participant of an open lobby); callers use it as an early exit.
     */
    private static boolean isStormEscapeActive(ServerPlayer player) {
        StormEscapeSavedData data = getStormEscapeData(player);
        return data == null || !data.isActive()
                || data.isMultiplayerLobbyOpen() && !data.isMultiplayerParticipant(player.m_20148_());
    }

    private static boolean shouldTrackPerformance(ServerPlayer player) {
        StormEscapeSavedData data = getStormEscapeData(player);
        // Performance is tracked only in started runs without a lobby, so multiplayer matches are
        // never tracked.
        return data != null && data.hasStarted() && !data.isMultiplayerLobbyOpen();
    }

    /**
     * No lobby: everyone gets the amulet. With a lobby, spectators never do; hunter modes give it
     * to the summoner, non-leader escape modes to every participant, and all remaining modes only
     * to the leader.
     */
    private static boolean shouldReceiveStormEscapeAmulet(StormEscapeSavedData data, UUID playerUuid) {
        if (!data.isMultiplayerLobbyOpen()) {
            return true;
        }
        if (data.isMultiplayerSpectator(playerUuid)) {
            return false;
        }
        if (data.getMultiplayerMode().isHunterMode()) {
            // In hunter modes only the summoner gets the amulet.
            return data.isMultiplayerSummoner(playerUuid);
        }
        return data.getMultiplayerMode().isNonLeaderEscape()
                ? data.isMultiplayerParticipant(playerUuid) : data.isMultiplayerLeader(playerUuid);
    }

    private static boolean shouldReceiveHunterCompass(StormEscapeSavedData data, UUID playerUuid) {
        // Only non-spectator, non-summoner participants in hunter modes get the compass.
        return data.isMultiplayerLobbyOpen()
                && data.getMultiplayerMode().isHunterMode()
                && data.isMultiplayerParticipant(playerUuid)
                && !data.isMultiplayerSpectator(playerUuid)
                && !data.isMultiplayerSummoner(playerUuid);
    }

    private static StormEscapeSavedData getStormEscapeData(ServerPlayer player) {
        return getOverworldData(player.f_8924_);
    }

    private static ServerLevel getOverworld(MinecraftServer server) {
        return server.m_129880_(Level.f_46428_);
    }

    private static StormEscapeSavedData getOverworldData(MinecraftServer server) {
        ServerLevel overworld = getOverworld(server);
        // Null-safe: a missing overworld and missing saved data both give null.
        return overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
    }

    /**
     * Compares the namespace and path strings of the dimension key.
     */
    private static boolean isBowels(ServerLevel level) {
        return level.m_46472_().m_135782_().m_135827_().equals("witherstormmod")
                && level.m_46472_().m_135782_().m_135815_().equals("bowels");
    }

    private static boolean isWitherSkeletonSkull(BlockState state) {
        return state.m_60713_(Blocks.f_50312_) || state.m_60713_(Blocks.f_50313_);
    }

    /**
     * 在原点附近把命令方块类标记方块替换成选定外观，并尽量保留原方块的朝向和条件属性。
     * 扫描只覆盖每列地表附近的有限高度。
     */
    private static void tryApplySelectedCommandBlockAppearance(ServerLevel level, StormEscapeSavedData data) {
        // A one-shot reveal: once marked applied, later calls return immediately.
        if (data.hasAppliedCommandBlockAppearance()) {
            return;
        }

        // displayBlock(0) is the block every matched challenge block is turned into.
        Block appearance = data.getActiveCommandBlockAppearance().displayBlock(0);
        // Scans 31 by 31 columns around world X=0, Z=0, not around the stored spawn, from 48 below
        // to 16 above each column's heightmap surface, clamped to the build limits. Example: a
        // surface at 70 gives Y 22 to 86, 65 blocks, so up to 961 * 65 = 62,465 lookups per call.
        int radius = 15;
        boolean foundLoadedChallengeBlock = false;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                int minY = Math.max(level.m_141937_(), surfaceY - 48);
                int maxY = Math.min(level.m_151558_() - 1, surfaceY + 16);
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState current = level.m_8055_(pos);
                    // Blocks already showing the appearance count as found, so the reveal can
                    // complete even when nothing is left to replace.
                    if (current.m_60713_(Blocks.f_50272_) || current.m_60713_(Blocks.f_50448_)
                            || current.m_60713_(Blocks.f_50447_) || current.m_60713_(appearance)) {
                        foundLoadedChallengeBlock = true;
                        if (current.m_60713_(appearance)) {
                            continue;
                        }
                        BlockState next = appearance.m_49966_();
                        if (current.m_61138_(BlockStateProperties.f_61372_)) {
                            next = next.m_61124_(BlockStateProperties.f_61372_, current.m_61143_(BlockStateProperties.f_61372_));
                        }
                        if (current.m_61138_(BlockStateProperties.f_61428_)) {
                            next = next.m_61124_(BlockStateProperties.f_61428_, current.m_61143_(BlockStateProperties.f_61428_));
                        }
                        // Flag 3 both updates neighbours and sends the change to clients.
                        level.m_7731_(pos, next, 3);
                    }
                }
            }
        }
        if (foundLoadedChallengeBlock) {
            // Only finalize the one-shot reveal after a challenge block has been found.
            data.markCommandBlockAppearanceApplied();
        }
    }

    private static void lockThunderstorm(ServerLevel level) {
        // Thunderstorm for the full lock duration; refreshed periodically while the game runs.
        level.m_8606_(0, LOCKED_WEATHER_TICKS, true, true);
    }

    private static void lockClearWeather(ServerLevel level) {
        // Clear weather for the full lock duration; refreshed periodically during preparation.
        level.m_8606_(LOCKED_WEATHER_TICKS, 0, false, false);
    }
}
