/*
 * Traces a player's piston-assisted trip through a portal block and logs what happened around it.
 * A caller opens a per-player session with begin. recordPistonMovement stamps the latest piston
 * push while the player is in f_46428_, and tick snapshots the player once they stand in a
 * f_50257_ block within five ticks of that push. onDimensionChanged arms arrival sampling when
 * such a candidate moves from f_46428_ to f_46430_, and tick then samples the following ticks in
 * f_46430_ and writes one log entry.
 */
package github.com.gengyoubo.mdws.common.result;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Debug trace for piston-driven Overworld to End portal translocations.
 */
public final class EndTranslocationDetector {
    /**
     * Shared by every static method and keyed by player UUID; the recording methods do nothing for
     * a player without an entry.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private EndTranslocationDetector() {
    }

    /**
     * Replaces any existing session for this player with a fresh one, discarding whatever it had
     * recorded.
     */
    public static void begin(ServerPlayer player) {
        SESSIONS.put(player.m_20148_(), new Session());
    }

    public static void finish(ServerPlayer player) {
        SESSIONS.remove(player.m_20148_());
    }

    /**
     * Drops every session at once, so any trace still in progress ends without a log entry.
     */
    public static void clear() {
        SESSIONS.clear();
    }

    public static void recordPistonMovement(ServerPlayer player, BlockPos pos, Direction direction) {
        Session session = SESSIONS.get(player.m_20148_());
        // Pushes outside f_46428_ are ignored, and each call overwrites the previous one, so only
        // the latest push counts toward the five-tick window.
        if (session == null || !player.m_9236_().m_46472_().equals(Level.f_46428_)) {
            return;
        }
        session.lastPistonTick = player.m_9236_().m_46467_();
        session.lastPistonPosition = pos.m_7949_();
        session.lastPistonDirection = direction;
    }

    public static void tick(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }

        if (player.m_9236_().m_46472_().equals(Level.f_46428_)) {
            // Only the first qualifying tick takes the snapshot: candidate stays set until the
            // arrival log clears it, so later portal contact cannot overwrite the pre-portal
            // state.
            if (!session.candidate && isInsideEndPortal(player) && session.isRecentPiston(player, 5L)) {
                session.portalTick = player.m_9236_().m_46467_();
                session.prePortalPosition = player.m_20182_();
                session.prePortalVelocity = player.m_20184_();
                session.prePortalFallDistance = player.f_19789_;
                session.candidate = true;
            }
            return;
        }

        if (player.m_9236_().m_46472_().equals(Level.f_46430_) && session.awaitingArrival) {
            // Age counts from the tick stored by onDimensionChanged; ages 0 to 10 each add one
            // sample line, so a session ticked every tick logs up to eleven lines, END +0 through
            // END +10.
            long arrivalAge = player.m_9236_().m_46467_() - session.arrivalStartTick;
            if (arrivalAge >= 0 && arrivalAge <= 10) {
                session.arrivalSamples.append("END +")
                        .append(arrivalAge)
                        .append(": pos=")
                        .append(format(player.m_20182_()))
                        .append(", velocity=")
                        .append(format(player.m_20184_()))
                        .append(", fallDistance=")
                        .append(String.format(Locale.ROOT, "%.2f", player.f_19789_))
                        .append('\n');
            }

            // The log is written on the first tick with an age of 10 or more, even if skipped
            // ticks left gaps in the samples; a negative age keeps waiting.
            if (arrivalAge < 10) {
                return;
            }

            MoreDifficultWitherStorm.LOGGER.info(
                    "[MDWS Translocation Debug] player={}\n"
                            + "Piston: tick={}, pos={}, direction={}\n"
                            + "Portal: tick={}\n"
                            + "Before: pos={}, velocity={}, fallDistance={}\n"
                            + "{}",
                    player.m_36316_().getName(),
                    session.lastPistonTick,
                    session.lastPistonPosition,
                    session.lastPistonDirection,
                    session.portalTick,
                    format(session.prePortalPosition),
                    format(session.prePortalVelocity),
                    session.prePortalFallDistance,
                    session.arrivalSamples);
            // Clearing both flags lets the same session catch another trip without calling begin
            // again.
            session.awaitingArrival = false;
            session.candidate = false;
        }
    }

    public static void onDimensionChanged(ServerPlayer player, ResourceKey<Level> from, ResourceKey<Level> to) {
        Session session = SESSIONS.get(player.m_20148_());
        // Only a candidate that went from f_46428_ to f_46430_ counts; any other dimension change
        // leaves the session as it was.
        if (session == null || !from.equals(Level.f_46428_) || !to.equals(Level.f_46430_) || !session.candidate) {
            return;
        }

        session.translocationAttempts++;
        StormEscapePerformanceTracker.recordEndTranslocationAttempt(player);
        session.awaitingArrival = true;
        session.arrivalStartTick = player.m_9236_().m_46467_();
        // The buffer is emptied here rather than after logging, so each log holds only the samples
        // of its own attempt.
        session.arrivalSamples.setLength(0);
    }

    /**
     * Checks the block at the player's foot position and the block at that position's m_7494_, so
     * contact at either spot counts.
     */
    private static boolean isInsideEndPortal(ServerPlayer player) {
        BlockPos feetPos = player.m_20183_();
        return player.m_9236_().m_8055_(feetPos).m_60713_(Blocks.f_50257_)
                || player.m_9236_().m_8055_(feetPos.m_7494_()).m_60713_(Blocks.f_50257_);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server locale, so (1.5, 64,
     * -3) always prints as (1.500, 64.000, -3.000).
     */
    private static String format(Vec3 vec) {
        return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    private static final class Session {
        /**
         * -1 means no push has been recorded yet, which isRecentPiston treats as never recent.
         */
        private long lastPistonTick = -1;
        private BlockPos lastPistonPosition;
        private Direction lastPistonDirection;
        private long portalTick = -1;
        private Vec3 prePortalPosition;
        private Vec3 prePortalVelocity;
        private float prePortalFallDistance;
        private boolean candidate;
        private boolean awaitingArrival;
        private long arrivalStartTick = -1;
        private final StringBuilder arrivalSamples = new StringBuilder();
        private int translocationAttempts;

        /**
         * True when the stored push lies 0 to maxAge ticks before now; with a push at tick 100 and
         * maxAge 5, ticks 100 to 105 pass, tick 106 fails, and a negative age also fails.
         */
        private boolean isRecentPiston(ServerPlayer player, long maxAge) {
            if (lastPistonTick < 0) {
                return false;
            }
            long age = player.m_9236_().m_46467_() - lastPistonTick;
            return age >= 0 && age <= maxAge;
        }
    }
}
