/*
 * Keeps Wither Storms that the storm-escape rules apply to chasing players across dimensions, and
 * logs when such a chase seems stuck. Every handler first reads StormEscapeSavedData from the
 * overworld and does nothing when it is missing or the run has not started. Target choice hooks
 * the storm's ultimate-target event. Player dimension changes and a once-per-second server tick
 * both move one qualifying storm by rebuilding it from its saved NBT in the destination level. A
 * second once-per-second tick keeps the PursuitWatch map, keyed by storm UUID, and prunes it to
 * the storms found on that scan.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.StormDimensionTransferContext;
import github.com.gengyoubo.mdws.common.world.StormEscapeAmuletRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeInitialRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.StormNetherFlightRules;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.api.common.event.WitherStormFindUltimateTargetEvent;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@Mod.EventBusSubscriber(modid = "mdws")
public final class StormEscapePursuitEvents {
    /**
     * Ten seconds of game time; a stall is reported only once the storm's last counted move is
     * more than this far in the past.
     */
    private static final long PURSUIT_STALL_TICKS = 200L;
    /**
     * Squared distance, so a move counts only when the storm ends up more than 1.5 blocks from the
     * last recorded spot (1.5 squared is 2.25).
     */
    private static final double PURSUIT_MOVED_DIST_SQR = 2.25D;
    /**
     * Shared across all levels and touched only from the server tick handlers; it is cleared
     * whenever relentless pursuit is off or the run has not started.
     */
    private static final Map<UUID, PursuitWatch> PURSUIT_WATCHES = new HashMap<>();

    private StormEscapePursuitEvents() {
    }

    /**
     * HIGHEST priority runs this before lower-priority listeners, which can still replace the
     * target set here.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFindUltimateTarget(WitherStormFindUltimateTargetEvent event) {
        WitherStormEntity storm = event.getEntity();
        if (!(storm.m_9236_() instanceof ServerLevel level) || !usesRelentlessPursuit(storm, level)) {
            return;
        }

        ServerPlayer target = findNearestAmuletHolder(level, storm);
        // With no amulet holder in the storm's own level, the target chosen elsewhere is left
        // unchanged.
        if (target != null) {
            event.setUltimateTarget(target);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        ServerLevel source = player.f_8924_.m_129880_(event.getFrom());
        ServerLevel destination = player.f_8924_.m_129880_(event.getTo());
        // Entering the bowels or a pet space never pulls the storm along, and nothing moves
        // without the dimensional lock.
        if (data == null || !data.hasStarted() || !data.hasDimensionalLock()
                || source == null
                || destination == null
                || isInternalStormDimension(destination)) {
            return;
        }

        // In a multiplayer lobby only an amulet holder drags the storm; in the single-player
        // challenge any player does.
        if (!isSinglePlayerChallenge(data) && !StormEscapeAmuletRules.holdsAnyAmulet(player)) {
            return;
        }

        // Moves at most one storm, the first qualifying one found in the level the player left.
        moveStormFromLevel(source, destination, data);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs at the end phase of every 20th server tick, i.e. once a second.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 20 != 0) {
            return;
        }

        ServerLevel overworld = event.getServer().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        // Fallback pull for the single-player challenge only, covering cases where no
        // dimension-change event brought the storm along.
        if (data == null || !data.hasStarted() || !data.hasDimensionalLock() || !isSinglePlayerChallenge(data)) {
            return;
        }

        // Only the first living, non-spectating player outside the internal dimensions counts; the
        // loop stops after that player whether or not a storm was moved.
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (!player.m_6084_() || player.m_5833_() || !(player.m_9236_() instanceof ServerLevel destination)
                    || isInternalStormDimension(destination)) {
                continue;
            }

            moveStormToPlayerDimension(event.getServer(), destination, data);
            return;
        }
    }

    /**
     * 调试日志：盯住每个追猎中风暴的位移和目标，目标是存活玩家而风暴长时间几乎没动时打一条警告，方便排查卡死。
     */
    @SubscribeEvent
    public static void onRelentlessPursuitWatch(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 20 != 0) {
            return;
        }

        ServerLevel overworld = event.getServer().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        // Dropping every watch here means tracking starts fresh, with new baselines, when pursuit
        // resumes.
        if (data == null || !data.hasStarted() || !data.hasRelentlessPursuit()) {
            PURSUIT_WATCHES.clear();
            return;
        }

        Set<UUID> seen = new HashSet<>();
        for (ServerLevel level : event.getServer().m_129785_()) {
            if (isInternalStormDimension(level)) {
                continue;
            }
            // Segment entities, pet storms and storms the initial rules reject are never tracked.
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof WitherStormEntity storm && !(storm instanceof WitherStormSegmentEntity)
                        && !PetWitherStorms.isPet(storm)
                        && StormEscapeInitialRules.appliesTo(storm)) {
                    watchPursuitStorm(storm);
                    seen.add(storm.m_20148_());
                }
            }
        }
        // Removes watches for storms not found this scan; a moved storm is rebuilt without its
        // UUID tag, so it shows up here as a new watch.
        PURSUIT_WATCHES.keySet().retainAll(seen);
    }

    private static void watchPursuitStorm(WitherStormEntity storm) {
        // Uses the storm's own level game time, so lastMoveTick is only compared with times from
        // that level.
        long now = storm.m_9236_().m_46467_();
        LivingEntity target = storm.getUltimateTarget();
        UUID targetId = target == null ? null : target.m_20148_();
        PursuitWatch watch = PURSUIT_WATCHES.get(storm.m_20148_());
        // A first sighting only records a baseline and logs it; stall checks begin on later scans.
        if (watch == null) {
            watch = new PursuitWatch(storm.m_20182_(), now, targetId);
            PURSUIT_WATCHES.put(storm.m_20148_(), watch);
            MoreDifficultWitherStorm.LOGGER.info(
                    "[mdws] Relentless pursuit: storm {} in {} targeting {}.",
                    shortId(storm), storm.m_9236_().m_46472_().m_135782_(), describeTarget(target));
            return;
        }

        // Example: moving from (0,64,0) to (1,64,1) gives 2.0, not counted; to (2,64,0) gives 4.0,
        // which resets the stall timer and re-arms the warning.
        if (storm.m_20182_().m_82557_(watch.lastPos) > PURSUIT_MOVED_DIST_SQR) {
            watch.lastPos = storm.m_20182_();
            watch.lastMoveTick = now;
            watch.stallWarned = false;
        }
        // Any target change, including to or from no target, re-arms the warning but leaves the
        // stall timer running.
        if (!Objects.equals(targetId, watch.lastTargetId)) {
            watch.lastTargetId = targetId;
            watch.stallWarned = false;
            MoreDifficultWitherStorm.LOGGER.info(
                    "[mdws] Relentless pursuit: storm {} in {} retargeted to {}.",
                    shortId(storm), storm.m_9236_().m_46472_().m_135782_(), describeTarget(target));
        }

        // Warns once per stall: stallWarned stays set until the storm moves or retargets, and only
        // a living player target counts.
        if (!watch.stallWarned && target instanceof ServerPlayer player && player.m_6084_()
                && now - watch.lastMoveTick > PURSUIT_STALL_TICKS) {
            watch.stallWarned = true;
            MoreDifficultWitherStorm.LOGGER.warn(
                    "[mdws] Relentless pursuit STALL: storm {} phase {} at {} in {} holds target {} ({} blocks away) but barely moved for {} ticks. "
                            + "invulnerableTicks={}, deadOrPlayingDead={}.",
                    shortId(storm), storm.getPhase(), blockPos(storm),
                    storm.m_9236_().m_46472_().m_135782_(), player.m_36316_().getName(),
                    String.format(Locale.ROOT, "%.1f", Math.sqrt(player.m_20280_(storm))),
                    now - watch.lastMoveTick, storm.getInvulnerableTicks(), storm.isDeadOrPlayingDead());
        }
    }

    private static String shortId(Entity entity) {
        String id = entity.m_20148_().toString();
        // A UUID string is 36 characters, so this yields its first 8.
        return id.substring(0, Math.min(8, id.length()));
    }

    private static String describeTarget(LivingEntity target) {
        if (target == null) {
            return "<none>";
        }
        if (target instanceof ServerPlayer player) {
            return player.m_36316_().getName();
        }
        // Non-player targets are shown by their entity type's description id.
        return target.m_6095_().m_20675_();
    }

    private static String blockPos(Entity entity) {
        return entity.m_20183_().m_123341_() + "," + entity.m_20183_().m_123342_() + "," + entity.m_20183_().m_123343_();
    }

    /**
     * Mutable per-storm record updated in place on each scan; stallWarned starts false.
     */
    private static final class PursuitWatch {
        private Vec3 lastPos;
        private long lastMoveTick;
        private UUID lastTargetId;
        private boolean stallWarned;

        private PursuitWatch(Vec3 lastPos, long lastMoveTick, UUID lastTargetId) {
            this.lastPos = lastPos;
            this.lastMoveTick = lastMoveTick;
            this.lastTargetId = lastTargetId;
        }
    }

    /**
     * Tries every other non-internal level in server order and stops after the first one from
     * which a storm was taken.
     */
    private static void moveStormToPlayerDimension(MinecraftServer server, ServerLevel destination, StormEscapeSavedData data) {
        for (ServerLevel source : server.m_129785_()) {
            if (source == destination || isInternalStormDimension(source)) {
                continue;
            }

            if (moveStormFromLevel(source, destination, data)) {
                return;
            }
        }
    }

    /**
     * Returns true as soon as a qualifying storm is handed on, even if the move itself then gives
     * up.
     */
    private static boolean moveStormFromLevel(ServerLevel source, ServerLevel destination, StormEscapeSavedData data) {
        if (source == destination || isInternalStormDimension(source)) {
            return false;
        }

        for (Entity entity : source.m_8583_()) {
            if (!(entity instanceof WitherStormEntity storm) || (storm instanceof WitherStormSegmentEntity)
                || PetWitherStorms.isPet(storm)
                || !StormEscapeInitialRules.appliesTo(storm)) {
                continue;
            }

            moveStormToDimension(storm, destination, data);
            return true;
        }

        return false;
    }

    /**
     * Moves a storm by creating a fresh entity in the destination and loading the old one's saved
     * state into it, not by teleporting it.
     */
    private static void moveStormToDimension(WitherStormEntity storm, ServerLevel destination, StormEscapeSavedData data) {
        if (!(storm.m_9236_() instanceof ServerLevel source)) {
            return;
        }

        WitherStormEntity replacement = WitherStormModEntityTypes.WITHER_STORM.get().m_20615_(destination);
        if (replacement == null) {
            return;
        }

        // The replacement keeps the UUID it was created with, so it is a distinct entity to
        // anything keyed by UUID.
        CompoundTag savedState = storm.m_20240_(new CompoundTag());
        savedState.m_128473_("UUID");
        replacement.m_20258_(savedState);

        // Horizontal coordinates are scaled by the ratio of the two dimensions' coordinate scales,
        // e.g. overworld to Nether is 1/8, so x 800 becomes 100; Y is not scaled.
        double yScale = DimensionType.m_63908_(source.m_6042_(), destination.m_6042_());
        // Y is held one block inside the build limits: with limits -64 and 320, a storm at 400
        // lands at 319.
        double y = Math.max(destination.m_141937_() + 1.0D, Math.min(storm.m_20186_(), destination.m_151558_() - 1.0D));
        if (StormNetherFlightRules.isNether(destination)) {
            // 下界里按最近的存活非旁观玩家的高度落位；没有这样的玩家时只做高度钳制。
            ServerPlayer follow = destination.m_6907_().stream()
                    .filter(p -> p.m_6084_() && !p.m_5833_())
                    .min(Comparator.comparingDouble(p -> p.m_20280_(storm)))
                    .orElse(null);
            y = follow != null
                    ? StormNetherFlightRules.targetY(follow.m_20186_())
                    : StormNetherFlightRules.clampY(y);
        }
        // The scaled position is clamped into the world border, then the storm is centred on that
        // block's X and Z.
        BlockPos targetOrigin = destination.m_6857_().m_187569_(storm.m_20185_() * yScale, y, storm.m_20189_() * yScale);
        replacement.m_7678_(
                targetOrigin.m_123341_() + 0.5D,
                y,
                targetOrigin.m_123343_() + 0.5D,
                storm.m_146908_(),
                storm.m_146909_()
        );
        // Velocity carries over, and fall distance is reset.
        replacement.m_20256_(storm.m_20184_());
        replacement.f_19789_ = 0.0F;
        // The original and its segments are removed before the replacement is added.
        storm.removeSegments();
        storm.m_146870_();
        // The flag is on only around the add and is cleared in finally even if the add throws.
        StormDimensionTransferContext.setActive(true);
        boolean added;
        try {
            added = destination.m_7967_(replacement);
        } finally {
            StormDimensionTransferContext.setActive(false);
        }
        if (!added) {
            return;
        }
        // The command block appearance is applied only after a successful add, taken from the
        // saved data.
        if (replacement instanceof CommandBlockAppearanceHolder appearanceHolder) {
            appearanceHolder.mdws$setCommandBlockAppearance(data.getActiveCommandBlockAppearance());
        }
    }

    private static boolean isSinglePlayerChallenge(StormEscapeSavedData data) {
        return !data.isMultiplayerLobbyOpen();
    }

    /**
     * Matches the wither storm mod's bowels and every mdws dimension whose path starts with
     * pet_space/.
     */
    private static boolean isInternalStormDimension(ServerLevel level) {
        String namespace = level.m_46472_().m_135782_().m_135827_();
        String path = level.m_46472_().m_135782_().m_135815_();
        return namespace.equals("witherstormmod") && path.equals("bowels")
                || namespace.equals("mdws") && path.startsWith("pet_space/");
    }

    private static boolean usesRelentlessPursuit(WitherStormEntity storm, ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        return data != null
                && data.hasStarted()
                && data.hasRelentlessPursuit()
                && StormEscapeInitialRules.appliesTo(storm);
    }

    /**
     * 在给定维度里挑最近的存活、非旁观且持有护符的玩家作为追猎目标；维度内没有这样的玩家就返回 null。
     */
    private static ServerPlayer findNearestAmuletHolder(ServerLevel level, WitherStormEntity storm) {
        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || !player.m_6084_() || !StormEscapeAmuletRules.holdsAnyAmulet(player)) {
                continue;
            }
            double distance = player.m_20280_(storm);
            // Strict less-than means a tie keeps the player met first.
            if (distance < nearestDistance) {
                nearest = player;
                nearestDistance = distance;
            }
        }

        return nearest;
    }
}
