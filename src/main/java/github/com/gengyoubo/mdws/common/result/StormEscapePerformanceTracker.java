/*
 * Keeps one in-memory scoring session per player UUID for the length of a challenge and turns it
 * into a four-part StormEscapePerformance of progression, combat, movement and survival scores.
 * begin opens the session and captures statistic and loadout baselines. tick and the record
 * methods then feed counters and short-lived pending markers, such as recent bucket, ladder, boat
 * or lily pad placements, a hand swap or a portal ignition; later ticks or calls resolve these
 * within fixed tick windows. finish removes the session and scores it, while snapshot scores it
 * and keeps it. Every record call made without an open session does nothing.
 */
package github.com.gengyoubo.mdws.common.result;

import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * 记录挑战期间只有运行中才能观察到的表现数据。
 * <p>
 * 更丰富的表现指标只存在于内存里，服务器重启或挑战结束后会消失。
 * </p>
 */
public final class StormEscapePerformanceTracker {
    /**
     * Holds at most one open session per player UUID. The plain HashMap has no locking of its own
     * and is shared by every static method here.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Six seconds at 20 ticks per second gives 120 ticks. This is how recent both buckets must be
     * to count as bucket-cast portal evidence.
     */
    private static final long BUCKET_PORTAL_WINDOW_TICKS = 6L * 20L;
    /**
     * Compared against the squared block distances from m_123331_, so 36 allows water and lava
     * placements up to 6 blocks from the ignition point.
     */
    private static final double BUCKET_PORTAL_RANGE_SQR = 36.0D;
    private StormEscapePerformanceTracker() {
    }
    /**
     * 玩家进入维度挑战时打开一段新的记录会话。
     * <p>
     * 重复调用不会清空已有数据，继续累计同一段挑战；
     * 记录只在当前服务器进程内存中保存，不持久化。
     * </p>
     *
     * @param player 刚进入限制维度并开始追踪玩法表现的玩家
     */
    public static void begin(ServerPlayer player) {
        // The new Session is built, and its loadout scored, even when one already exists.
        // putIfAbsent then discards it, so the earlier baselines and counters stay.
        SESSIONS.putIfAbsent(player.m_20148_(), new Session(player));
        // The detector is begun on every call, including repeat calls that keep an existing
        // session.
        EndTranslocationDetector.begin(player);
    }
    /**
     * 每个玩家 tick 更新瞬时状态检测。
     * <p>
     * Minecraft 没有直接“本 tick 低血量”或“本 tick 极限落地”事件，因此需要在相邻状态
     * 之间推断危险生存。所有分支都在同一段内存运行记录中累计。
     * </p>
     *
     * @param player 正在维度挑战中的玩家
     */
    public static void tick(ServerPlayer player) {
        // A player without a session gets no detection at all, including the end translocation
        // sampling below.
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }

        // 末影传送检测需要每个 tick 采样。
        EndTranslocationDetector.tick(player);

        // Loadout and armor milestones are sampled first. A pending portal ignition is then
        // checked against the blocks now in the world.
        session.observeProgression(player);
        session.resolvePortalIgnition(player);
        // 累计处于凋零状态的 tick 数，结算时再换算成生存奖励。
        if (player.m_21023_(MobEffects.f_19615_)) {
            // Counted one per tick; survival converts this at 200 ticks per point.
            session.witherTicks++;
        }
        session.resolveLilyPadShift(player);

        // Peak fall distance only grows while falling. A landing is inferred once the peak is at
        // least 6 and the live value drops below 0.5. Example: peak 14, land on the ground with 6
        // health and no rescue placed, and the final branch counts an extreme landing.
        float fallDistance = player.f_19789_;
        if (fallDistance > session.peakFallDistance) {
            session.peakFallDistance = fallDistance;
        } else if (session.peakFallDistance >= 6.0F && fallDistance < 0.5F) {
            // 掉落距离归零即视为落地，按最近放置的救援手段判定落地方式。
            if (player.m_20069_() && session.isRecentWaterPlacement(player)) {
                session.recordClutch(player, ClutchType.WATER);
            } else if (player.m_6147_() && session.isRecentLadderPlacement(player)) {
                session.recordClutch(player, ClutchType.LADDER);
            } else if (player.m_20202_() instanceof Boat && session.isRecentBoatPlacement(player)) {
                session.recordClutch(player, ClutchType.BOAT);
            // 没有救援手段、从高处落地后仍以低血量存活，记为极限落地。
            } else if (session.peakFallDistance >= 12.0F
                    && player.m_20096_()
                    && player.m_21223_() > 0.0F
                    && player.m_21223_() <= 8.0F) {
                session.extremeLandings++;
            }
            // Reset after every detected landing, whichever branch ran, so one fall is judged
            // once.
            session.peakFallDistance = 0.0F;
        }

        // Health at or below 4 marks a low episode. The escape is judged when health next rises
        // above 4: dangerous damage must be within the last 100 ticks and 200 ticks must have
        // passed since the last escape. Example: damage at 990, recovery at 1080 counts because 90
        // ≤ 100; recovery at 1100 does not.
        if (player.m_21223_() <= 4.0F) {
            session.lowHealth = true;
        } else if (session.lowHealth) {
            if (session.isRecent(player, session.lastDangerTick, 100L)
                    && session.hasElapsed(player.m_9236_().m_46467_(), session.lastLowHealthEscapeTick, 200L)) {
                session.lowHealthEscapes++;
                session.lastLowHealthEscapeTick = player.m_9236_().m_46467_();
            }
            // Cleared whether or not the escape counted, so each low-health episode can add at
            // most one escape.
            session.lowHealth = false;
        }
    }
    /**
     * 挑战结束或玩家离开当前维度时生成本次表现并清除临时记录。
     *
     * @param player 正在离开限制维度的玩家
     * @param data 提供本次挑战时长和死亡次数等玩法收益信号
     * @return 本次挑战的完整表现记录
     */
    public static StormEscapePerformance finish(ServerPlayer player, StormEscapeSavedData data) {
        // The session is removed before scoring, so a second finish finds nothing.
        Session session = SESSIONS.remove(player.m_20148_());
        EndTranslocationDetector.finish(player);
        if (session == null) {
            // Without a session, a fresh one is built from the current state. Its stat baselines
            // equal the current values and its counters are zero, so combat and movement mostly
            // reflect that empty state, while survival still reads the persistent data.
            session = new Session(player);
        }
        return new StormEscapePerformance(true, progression(session), combat(player, session),
                movement(player, session), survival(data, session));
    }

    /**
     * 读取当前会话的临时表现。
     *
     * @param player 当前处于挑战中的玩家
     * @param data 当前持久玩法数据
     * @return 当前会话表现；若没有会话，返回 {@code StormEscapePerformance.UNAVAILABLE}
     */
    public static StormEscapePerformance snapshot(ServerPlayer player, StormEscapeSavedData data) {
        // Unlike finish, the session stays in the map, so repeated snapshots keep accumulating
        // from the same baselines.
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return StormEscapePerformance.UNAVAILABLE;
        }
        return new StormEscapePerformance(true, progression(session), combat(player, session),
                movement(player, session), survival(data, session));
    }

    /**
     * 释放所有尚未结算的临时会话。
     */
    public static void clear() {
        // Drops every unfinished session without scoring it, together with the detector state.
        SESSIONS.clear();
        EndTranslocationDetector.clear();
    }

    /**
     * 记录一次弹射物险些命中的闪避。
     *
     * @param player 闪避弹射物的玩家
     */
    public static void recordProjectileNearMiss(ServerPlayer player) {
        // Example: with a dodge counted at tick 100, a callback at 105 is ignored and one at 110
        // counts. The first dodge always passes because the timestamp starts at -1.
        Session session = SESSIONS.get(player.m_20148_());
        // 10 tick 冷却内的重复回调只计一次。
        if (session != null && session.hasElapsed(player.m_9236_().m_46467_(), session.lastProjectileDodgeTick, 10L)) {
            session.projectileDodges++;
            session.lastProjectileDodgeTick = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录一次成功的盾牌格挡。
     *
     * @param player 用盾牌格挡伤害的玩家
     */
    public static void recordShieldBlock(ServerPlayer player) {
        // Uses its own timestamp, so blocks and dodges do not share a cooldown.
        Session session = SESSIONS.get(player.m_20148_());
        // 10 tick 冷却内的重复回调只计一次。
        if (session != null && session.hasElapsed(player.m_9236_().m_46467_(), session.lastShieldBlockTick, 10L)) {
            session.shieldBlocks++;
            session.lastShieldBlockTick = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录一次可判定是否达成暴击的近战攻击尝试。
     *
     * @param player 触发攻击的玩家
     */
    public static void recordMeleeAttempt(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Only the ratio of criticalHits to meleeAttempts is scored in movement, so each
            // counter must be fed by its matching callback.
            session.meleeAttempts++;
        }
    }

    /**
     * 记录一次近战暴击。
     *
     * @param player 打出暴击的玩家
     */
    public static void recordCriticalHit(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            session.criticalHits++;
        }
    }

    /**
     * 记录搭桥中的快速连续放置。
     * <p>
     * 放置位置不高于玩家、下方为空气且玩家正在水平移动时才算桥面；与上一块间隔不超过 4 tick、
     * 高度差不超过一格且方向不反向时累计连续桥接，连续第三块起计入快速搭桥。
     * </p>
     *
     * @param player 使用可放置方块物品的玩家
     * @param position 实际放置位置
     */
    public static void recordBlockPlaced(ServerPlayer player, BlockPos position) {
        // Bridging needs several placements in a chain; the streak and last-block fields in
        // Session carry it between calls.
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }
        // Game time, player block position and velocity are read once so every check below uses
        // the same moment.
        long gameTime = player.m_9236_().m_46467_();
        BlockPos playerPos = player.m_20183_();
        Vec3 movement = player.m_20184_();
        // 要求水平移动速度足以排除站立不动时的放置。
        boolean bridgePosition = position.m_123342_() <= playerPos.m_123342_()
                && position.m_123331_(playerPos) >= 1.0D
                && position.m_123331_(playerPos) <= 9.0D
                && player.m_9236_().m_8055_(position.m_7495_()).m_60795_()
                && movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_ >= 0.0025D;
        if (!bridgePosition) {
            // Any placement that is not bridge-like breaks the chain outright.
            session.bridgeStreak = 0;
            return;
        }
        // A link needs the previous bridge block to be at most 4 ticks old and within one block of
        // height.
        if (session.lastBridgeBlock != null
                && gameTime - session.lastBridgeTime <= 4L
                && Math.abs(position.m_123342_() - session.lastBridgeBlock.m_123342_()) <= 1) {
            // The offset from the previous block gives this step's direction. The horizontal dot
            // product with the last step is taken as 1 when there is no last step. Example: last
            // (1,0,0), new (1,0,0) gives 1 and continues; (-1,0,0) gives -1 and resets; (0,0,1)
            // gives 0, so a sideways turn continues.
            BlockPos direction = position.m_121996_(session.lastBridgeBlock);
            int directionDot = session.lastBridgeDirection == null
                    ? 1
                    : direction.m_123341_() * session.lastBridgeDirection.m_123341_()
                    + direction.m_123343_() * session.lastBridgeDirection.m_123343_();
            // 前进允许跳桥或爬坡造成的一格垂直差，但不允许反向回搭。
            if (direction.m_123331_(BlockPos.f_121853_) >= 1.0D
                    && direction.m_123331_(BlockPos.f_121853_) <= 9.0D
                    && directionDot >= 0) {
                session.bridgeStreak++;
                // The streak reads 1, 2, 3 on consecutive links, so scoring starts at the third
                // block. Five linked placements give three fast-bridge blocks.
                if (session.bridgeStreak >= 3) {
                    session.fastBridgeBlocks++;
                }
                session.lastBridgeDirection = direction;
            } else {
                // This block starts a fresh streak as its first member and drops the direction
                // constraint.
                session.bridgeStreak = 1;
                session.lastBridgeDirection = null;
            }
        } else {
            session.bridgeStreak = 1;
            session.lastBridgeDirection = null;
        }
        // The anchor moves to this placement whether the chain extended or restarted.
        session.lastBridgeBlock = position.m_7949_();
        session.lastBridgeTime = gameTime;
    }

    /**
     * 记录水桶实际放置水源。
     *
     * @param player 使用水桶的玩家
     * @param placement 实际产生水源的世界坐标
     */
    public static void recordWaterBucketUse(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Read by two paths: water clutch landings (within 4 ticks and 2 blocks) and bucket
            // portal evidence (within 120 ticks and 6 blocks of the ignition).
            session.waterPlacement = placement.m_7949_();
            session.waterPlacementTime = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录岩浆桶实际放置了熔岩。
     */
    public static void recordLavaBucketUse(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Only bucket portal evidence reads this position and time; each call overwrites the
            // previous one.
            session.lavaPlacement = placement.m_7949_();
            session.lavaBucketUseTime = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录梯子成功放置。
     * @param player 使用梯子的玩家
     * @param placement 梯子放置位置
     */
    public static void recordLadderPlaced(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // A ladder clutch needs this within 4 ticks and a squared distance of at most 6.25,
            // which is 2.5 blocks.
            session.ladderPlacement = placement.m_7949_();
            session.ladderPlacementTime = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录玩家放置了一只船。
     */
    public static void recordBoatUse(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // The boat clutch measures from the entity the player rides, not the player, within 3
            // blocks.
            session.boatPlacement = placement.m_7949_();
            session.boatPlacementTime = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录疾跑中放置的睡莲，等待随后的换手判定。
     */
    public static void recordLilyPadPlaced(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        // Placements made while m_20142_ is false are ignored. Each tracked placement replaces any
        // earlier pending one and clears its swap flag.
        if (session != null && player.m_20142_()) {
            session.lilyPadPlacement = placement.m_7949_();
            session.lilyPadPlacementTime = player.m_9236_().m_46467_();
            session.lilyPadSwapUsed = false;
        }
    }

    /**
     * 记录一次交换主副手操作。
     * <p>
     * 睡莲放置后 2 tick 内换手视为睡莲技巧的一部分；主手持有不死图腾而副手没有时，
     * 标记一次待确认的图腾换手。
     * </p>
     */
    public static void recordHandSwap(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        // The 2-tick window is inclusive: placed at tick 100, a swap at 102 counts and one at 103
        // does not.
        if (session != null && session.lilyPadPlacement != null
                && session.isRecent(player, session.lilyPadPlacementTime, 2L)) {
            session.lilyPadSwapUsed = true;
        }
        // Arms a pending swap only when the main hand holds Items.f_42747_ and the offhand does
        // not. confirmHandSwap then checks the result after the swap.
        if (session != null && player.m_21205_().m_150930_(Items.f_42747_)
                && !player.m_21206_().m_150930_(Items.f_42747_)) {
            session.totemSwapPending = true;
        }
    }

    /**
     * 换手完成后确认不死图腾已进入副手，并记录换入时间。
     */
    public static void confirmHandSwap(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session == null || !session.totemSwapPending) {
            return;
        }
        // Pending is cleared even when the item did not reach the offhand, so a failed swap leaves
        // no stale flag.
        session.totemSwapPending = false;
        if (player.m_21206_().m_150930_(Items.f_42747_)) {
            // Example: confirmed at tick 200, recordTotemUse counts if it fires at tick 204 or
            // earlier.
            session.totemSwapTick = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录一次末影传送尝试。
     */
    public static void recordEndTranslocationAttempt(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Scored at 2 points per attempt but capped at 2, so a single attempt already gives
            // the full value.
            session.endTranslocationAttempts++;
        }
    }

    /**
     * 不死图腾在换入副手后 4 tick 内触发时，记为一次换图腾救命。
     */
    public static void recordTotemUse(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null && player.m_21206_().m_150930_(Items.f_42747_)
                && session.isRecent(player, session.totemSwapTick, 4L)) {
            // Resetting to -1 makes isRecent fail afterwards, so one swap can be credited at most
            // once.
            session.totemSwapSaves++;
            session.totemSwapTick = -1L;
        }
    }
    /**
     * 记录玩家受到危险伤害的时间，用于判定低血量脱险。
     *
     * @param player 收到伤害的玩家
     */
    public static void recordDangerousDamage(ServerPlayer player) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Only the newest damage time is kept; tick compares it against the moment health
            // recovers above 4.
            session.lastDangerTick = player.m_9236_().m_46467_();
        }
    }

    /**
     * 记录玩家对敌对生物实际造成的伤害。
     * <p>
     * 单个目标最多贡献 20 点。
     * </p>
     *
     * @param player 造成伤害的玩家
     * @param target 受到伤害的实体
     * @param amount 实际造成的伤害
     */
    public static void recordHostileDamage(ServerPlayer player, LivingEntity target, float amount) {
        Session session = SESSIONS.get(player.m_20148_());
        // Only Monster targets and positive amounts count.
        if (session != null && target instanceof Monster && amount > 0.0F) {
            // 达到本目标上限后继续命中不再加分。
            int alreadyAwarded = session.hostileDamageByTarget.getOrDefault(target.m_20148_(), 0);
            // Each hit gives at least 1 point and never more than the target has left of its 20.
            // Example: a 7.6 hit gives 8; a later 15 gives min(15, 12) = 12, reaching 20; any
            // further hit gives 0.
            int awarded = Math.min(Math.max(1, Math.round(amount)), Math.max(0, 20 - alreadyAwarded));
            if (awarded > 0) {
                session.hostileDamageByTarget.put(target.m_20148_(), alreadyAwarded + awarded);
                // Combat scores threatDamage / 10, capped at 35.
                session.threatDamage += awarded;
            }
        }
    }

    /**
     * 记录一次成功放置的黑曜石。
     *
     * @param player 放置黑曜石的玩家
     * @param placement 成功放置黑曜石的世界坐标
     */
    public static void recordObsidianPlaced(ServerPlayer player, BlockPos placement) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null) {
            // Every placement is appended, then entries older than 200 ticks are removed, so the
            // list only holds recent placements.
            session.recentObsidian.add(new TimedPosition(placement.m_7949_(), player.m_9236_().m_46467_()));
            session.pruneObsidian(player.m_9236_().m_46467_());
        }
    }
    /**
     * 记录一次传送门点火。
     * <p>
     * 点火点附近必须存在真实的黑曜石门框，并且门框由近期放置的黑曜石组成，或近期有
     * 靠近点火点的水桶与岩浆桶使用证据；之后几 tick 内出现下界传送门方块才算快速建门。
     * </p>
     */
    public static void recordPortalIgnition(ServerPlayer player, BlockPos ignition) {
        Session session = SESSIONS.get(player.m_20148_());
        // Once a rapid portal has been credited, later ignitions are ignored for the rest of the
        // session.
        if (session == null || session.rapidPortalBuilt) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        session.pruneObsidian(now);
        // The real world must show a frame of Blocks.f_50080_ around the ignition point before any
        // recent-action evidence is checked.
        if (!session.hasWorldPortalFrame(player, ignition)) {
            return;
        }
        // A qualifying ignition overwrites any earlier pending one. resolvePortalIgnition then has
        // 5 ticks to see a Blocks.f_50142_ block appear.
        if (session.hasCompactPortalFrame(ignition) || session.hasBucketCastEvidence(player, ignition, BUCKET_PORTAL_WINDOW_TICKS)) {
            session.portalIgnition = ignition.m_7949_();
            session.portalIgnitionTime = now;
        }
    }

    /**
     * 记录敌对生物的实际击杀。
     *
     * @param player 击杀者
     * @param target 刚死亡的实体
     */
    public static void recordHostileKill(ServerPlayer player, LivingEntity target) {
        Session session = SESSIONS.get(player.m_20148_());
        if (session != null && target instanceof Monster) {
            // Threat is ceil(max health / 20), capped at 8, plus 1. Example: 20 max health gives 1
            // + 1 = 2, and 40 gives 3.
            int threat = cap((int) Math.ceil(target.m_21233_() / 20.0D), 8);
            threat++;
            // 每种实体类型最多累计 8 点威胁。
            int alreadyAwarded = session.threatByType.getOrDefault(target.m_6095_(), 0);
            int awarded = Math.min(Math.max(1, threat), Math.max(0, 8 - alreadyAwarded));
            if (awarded > 0) {
                session.threatByType.put(target.m_6095_(), alreadyAwarded + awarded);
                // Combat caps this total at 35.
                session.threatKillValue += awarded;
            }
        }
    }
    /**
     * Progression is the gain from the starting loadout score to the best one seen, plus armor
     * milestones of 5, 10 and 10. Example: start 30, peak 62 and a first full 4-tier set give 32 +
     * 5 = 37. A loadout that later falls does not lower it, and cap turns a non-positive gain into
     * 0.
     */
    private static int progression(Session session) {
        int acquiredPreparation = cap(session.maxObservedLoadoutScore - session.initialLoadoutScore, 75);
        int equipmentMilestones = (session.ironArmorTick >= 0L ? 5 : 0)
                + (session.diamondArmorTick >= 0L ? 10 : 0)
                + (session.netheriteArmorTick >= 0L ? 10 : 0);
        return acquiredPreparation + equipmentMilestones;
    }

    /**
     * 评估玩家当前的装备与物资。
     * <p>
     * 防具、附魔、耐久与常用资源单位不同，不能简单相加；各维度先封顶，再加总后封入
     * 100 分区间。
     * </p>
     */
    private static int loadoutScore(ServerPlayer player) {
        // Covers only the armor list, the item list and the offhand of the player's own inventory.
        int armor = 0;
        int enchantments = 0;
        int durabilityParts = 0;
        int durability = 0;
        for (ItemStack stack : player.m_150109_().f_35975_) {
            armor += armorValue(stack);
            // Enchantment levels from every enchantment on each stack are summed, not counted per
            // item.
            enchantments += EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
            if (stack.m_41763_()) {
                // Remaining durability as a percent. Example: damage 50 of max 200 gives 100 - 25
                // = 75. Math.max guards against a zero max.
                durability += 100 - (stack.m_41773_() * 100) / Math.max(1, stack.m_41776_());
                durabilityParts++;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35974_) {
            enchantments += EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
        }
        ItemStack offhand = player.m_21206_();
        enchantments += EnchantmentHelper.m_44831_(offhand).values().stream().mapToInt(Integer::intValue).sum();
        // Weighted item counts (3, 3, 3, 2, 8, 8) that count every stack held. The three key
        // resources only add points for being present at all.
        int supplies = count(player, Items.f_42589_) * 3
                + count(player, Items.f_42736_) * 3
                + count(player, Items.f_42739_) * 3
                + count(player, Items.f_42436_) * 2
                + count(player, Items.f_42437_) * 8
                + count(player, Items.f_42747_) * 8;
        int keyResources = (count(player, Items.f_42584_) > 0 ? 4 : 0)
                + (count(player, Items.f_42740_) > 0 ? 3 : 0)
                + (count(player, Items.f_42447_) > 0 ? 3 : 0);
        // The caps 40 + 25 + 20 + 10 + 5 bound the score to 0 to 100. Thirteen enchantment levels
        // already give the full 25 points, and an average durability of 75 gives 7.
        return cap(armor, 40)
                + cap(enchantments * 2, 25)
                + cap(supplies, 20)
                + cap(durabilityParts == 0 ? 0 : durability / durabilityParts / 10, 10)
                + cap(keyResources, 5);
    }
    private static int combat(ServerPlayer player, Session session) {
        // The stat delta is measured from the session's damageTaken baseline.
        int damageTaken = delta(player, Stats.f_12988_.m_12902_(Stats.f_12931_), session.damageTaken);
        // Kill threat and dealt damage each give up to 35 points. Taken damage removes one point
        // per 20 stat units from a base of 20, stopping at 0. Low-health escapes give 5 each, up
        // to 10. The total is at most 100.
        return cap(session.threatKillValue, 35)
                + cap(session.threatDamage / 10, 35)
                + Math.max(0, 20 - damageTaken / 20)
                + cap(session.lowHealthEscapes * 5, 10);
    }
    private static int movement(ServerPlayer player, Session session) {
        // Every movement stat is measured from its baseline captured when the session opened.
        int jumps = delta(player, Stats.f_12988_.m_12902_(Stats.f_12926_), session.jumps);
        int sprint = delta(player, Stats.f_12988_.m_12902_(Stats.f_12996_), session.sprintDistance);
        int swim = delta(player, Stats.f_12988_.m_12902_(Stats.f_12924_), session.swimDistance);
        int climb = delta(player, Stats.f_12988_.m_12902_(Stats.f_12999_), session.climbDistance);
        int clutches = session.waterClutches + session.ladderClutches + session.boatClutches;
        // 近战尝试少于 30 次时按样本量比例降低暴击分。
        double sampleFactor = Math.min(1.0D, session.meleeAttempts / 30.0D);
        int criticalScore = session.meleeAttempts == 0 ? 0
                : (int) Math.round(15.0D * session.criticalHits / session.meleeAttempts * sampleFactor);
        // Divisors turn raw stat units into points: 25 jumps, 1500 sprint units and 500
        // swim-plus-climb units each give one point, capped at 5, 7 and 3.
        int activeMovement = cap(jumps / 25, 5) + cap(sprint / 1500, 7) + cap((swim + climb) / 500, 3);
        // A rapid portal alone fills the 10-point technique cap, as would enough lily pad shifts.
        int advancedTechniques = cap(diminishingScore(session.lilyPadShifts, 10)
                        + (session.rapidPortalBuilt ? 10 : 0)
                        + cap(session.endTranslocationAttempts * 2, 2), 10);
        // Clutches give 9 points each, capped at 25. Dodges give 3 each, up to 15; shield blocks 2
        // each, up to 10; fast-bridge blocks 1 each, up to 10; a credited totem swap gives a flat
        // 8.
        return activeMovement + cap(clutches * 9, 25) + cap(session.projectileDodges * 3, 15)
                + cap(session.shieldBlocks * 2, 10) + cap(criticalScore, 15)
                + cap(session.fastBridgeBlocks, 10) + advancedTechniques
                + cap(session.totemSwapSaves * 8, 8);
    }
    /**
     * 生存评分：挑战时长每 3 分钟 1 分（最多 5 分），再计入死亡次数、凋零时间、低血量脱险和极限落地。
     */
    private static int survival(StormEscapeSavedData data, Session session) {
        // 1200 ticks is one minute, so full duration credit arrives at 15 minutes. Duration is
        // read for the level saved when the session opened.
        long durationMinutes = data.getChallengeDurationTicks(session.level) / 1_200L;
        int deaths = Math.max(0, data.getDeathCount());
        // The death term falls 12 per death: 35, 23, 11, then 0 from three deaths on. Full wither
        // credit needs 6000 ticks. Two low-health escapes reach the 20 cap, and one extreme
        // landing reaches its cap of 5.
        int baseScore = cap((int) durationMinutes / 3, 5)
                + Math.max(0, 35 - deaths * 12)
                + cap(session.witherTicks / 200, 30)
                + cap(session.lowHealthEscapes * 10, 20)
                + cap(session.extremeLandings * 5, 5);
        // 零死亡、长时间凋零且多次低血量脱险时额外加分。
        boolean flawlessUnderPressure = deaths == 0 && session.witherTicks >= 600 && session.lowHealthEscapes >= 2;
        return baseScore + (flawlessUnderPressure ? 10 : 0);
    }

    /**
     * Three groups of four items score 10, 7 and 4, and everything else scores 0. These values are
     * summed for loadout armor and also serve as the tier thresholds in hasFullArmorTier.
     */
    private static int armorValue(ItemStack stack) {
        if (stack.m_150930_(Items.f_42480_) || stack.m_150930_(Items.f_42481_)
                || stack.m_150930_(Items.f_42482_) || stack.m_150930_(Items.f_42483_)) {
            return 10;
        }
        if (stack.m_150930_(Items.f_42472_) || stack.m_150930_(Items.f_42473_)
                || stack.m_150930_(Items.f_42474_) || stack.m_150930_(Items.f_42475_)) {
            return 7;
        }
        if (stack.m_150930_(Items.f_42468_) || stack.m_150930_(Items.f_42469_)
                || stack.m_150930_(Items.f_42470_) || stack.m_150930_(Items.f_42471_)) {
            return 4;
        }
        return 0;
    }
    private static int count(ServerPlayer player, Item item) {
        // Adds the offhand to every matching stack in the item and armor lists. Stack sizes are
        // summed, so several partial stacks all count.
        int total = player.m_21206_().m_150930_(item) ? player.m_21206_().m_41613_() : 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }
    private static int delta(ServerPlayer player, Stat<?> stat, int baseline) {
        // A stat below its baseline yields 0 instead of a negative score.
        return Math.max(0, player.m_8951_().m_13015_(stat) - baseline);
    }
    private static int cap(int value, int maximum) {
        // Clamps to 0..maximum, so negative inputs such as a loadout loss score 0.
        return Mth.m_14045_(value, 0, maximum);
    }

    private static int diminishingScore(int occurrences, int maximum) {
        if (occurrences <= 0) {
            return 0;
        }
        // 第一次即体现技术难度，重复展示收益递减。
        return cap((int) Math.round(maximum * (1.0D - Math.pow(0.75D, occurrences))), maximum);
    }

    /**
     * Mutable per-player state. Final stat fields are baselines from session start; times of -1
     * mean "not yet", which isRecent treats as not recent and hasElapsed as cooldown passed.
     */
    private static final class Session {
        private final ServerLevel level;
        private final int mobKills;
        private final int damageDealt;
        private final int damageTaken;
        private final int jumps;
        private final int sprintDistance;
        private final int swimDistance;
        private final int climbDistance;
        // 处于凋零状态的累计 tick 数。
        private int witherTicks;

        private int lowHealthEscapes;
        private int waterClutches;
        private int ladderClutches;
        private int boatClutches;
        private int extremeLandings;
        private int projectileDodges;
        private int shieldBlocks;
        private int meleeAttempts;
        private int criticalHits;
        private int fastBridgeBlocks;
        private int threatKillValue;
        private int threatDamage;
        private int lilyPadShifts;
        private int totemSwapSaves;
        private int endTranslocationAttempts;
        /**
         * True from the tick health first reaches 4 or less until the tick it rises above 4.
         */
        private boolean lowHealth;
        /**
         * Highest fall distance seen since the last detected landing.
         */
        private float peakFallDistance;
        private BlockPos lastBridgeBlock;
        private BlockPos lastBridgeDirection;
        private long lastBridgeTime = -1L;
        /**
         * Length of the current run of linked bridge placements, with the first block as 1.
         */
        private int bridgeStreak;
        private BlockPos waterPlacement;
        private BlockPos ladderPlacement;
        private BlockPos boatPlacement;
        private BlockPos lavaPlacement;
        private long waterPlacementTime = -1L;
        private long ladderPlacementTime = -1L;
        private long boatPlacementTime = -1L;
        private long totemSwapTick = -1L;
        /**
         * Set by recordHandSwap and always cleared by the next confirmHandSwap.
         */
        private boolean totemSwapPending;
        private BlockPos lilyPadPlacement;
        private long lilyPadPlacementTime = -1L;
        private boolean lilyPadSwapUsed;

        /**
         * One-shot: once true, new ignitions are ignored and pending ones are no longer checked.
         */
        private boolean rapidPortalBuilt;
        private BlockPos portalIgnition;
        private long portalIgnitionTime = -1L;

        /**
         * Only placements from the last 200 ticks survive pruning; the compact-frame check reads
         * these.
         */
        private final List<TimedPosition> recentObsidian = new ArrayList<>();
        /**
         * Per-type kill threat already awarded, so each type stops at 8.
         */
        private final Map<EntityType<?>, Integer> threatByType = new HashMap<>();
        // key 只存在于会话内，用来给同一实体的多段命中去重；没有任何持久化或跨会话用途。
        private final Map<java.util.UUID, Integer> hostileDamageByTarget = new HashMap<>();
        private long lastLowHealthEscapeTick = -1L;
        private long lastDangerTick = -1L;
        private long lastProjectileDodgeTick = -1L;
        private long lastShieldBlockTick = -1L;
        private long lastWaterClutchTick = -1L;
        private long lastLadderClutchTick = -1L;
        private long lastBoatClutchTick = -1L;
        private long lavaBucketUseTime = -1L;

        // 只奖励挑战中达成的整套防具；进入时已经穿满的档位不计入里程碑。
        private boolean startedWithIronArmor;
        private boolean startedWithDiamondArmor;
        private boolean startedWithNetheriteArmor;
        private final int initialLoadoutScore;
        /**
         * Only ever raised, in observeProgression.
         */
        private int maxObservedLoadoutScore;
        /**
         * Tick each full-set milestone was first seen; only whether it is non-negative affects
         * scoring.
         */
        private long ironArmorTick = -1L;
        private long diamondArmorTick = -1L;
        private long netheriteArmorTick = -1L;
        private Session(ServerPlayer player) {
            // The level is fixed here and later used to look up challenge duration, even if the
            // player moves elsewhere.
            this.level = player.m_284548_();
            this.initialLoadoutScore = StormEscapePerformanceTracker.loadoutScore(player);
            this.maxObservedLoadoutScore = initialLoadoutScore;

            this.mobKills = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12936_));
            this.damageDealt = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12928_));
            this.damageTaken = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12931_));
            this.jumps = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12926_));
            this.sprintDistance = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12996_));
            this.swimDistance = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12924_));
            this.climbDistance = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12999_));
            // A full set at a higher tier also satisfies the lower thresholds, so starting in full
            // 10-tier armor blocks all three milestones.
            this.startedWithIronArmor = hasFullArmorTier(player, 4);
            this.startedWithDiamondArmor = hasFullArmorTier(player, 7);
            this.startedWithNetheriteArmor = hasFullArmorTier(player, 10);
        }

        private void observeProgression(ServerPlayer player) {
            // The whole loadout is rescored on every tick, and only a new maximum is kept.
            maxObservedLoadoutScore = Math.max(maxObservedLoadoutScore, StormEscapePerformanceTracker.loadoutScore(player));
            long now = player.m_9236_().m_46467_();
            // Each milestone is recorded at most once and never cleared. Reaching a full 10-tier
            // set from nothing sets all three in the same tick, worth 25 points.
            if (!startedWithIronArmor && ironArmorTick < 0L && hasFullArmorTier(player, 4)) {
                ironArmorTick = now;
            }
            if (!startedWithDiamondArmor && diamondArmorTick < 0L && hasFullArmorTier(player, 7)) {
                diamondArmorTick = now;
            }
            if (!startedWithNetheriteArmor && netheriteArmorTick < 0L && hasFullArmorTier(player, 10)) {
                netheriteArmorTick = now;
            }
        }

        /**
         * 同档及以上四件才代表“整套防具升级”，不能用一块头盔伪造里程碑。
         */
        private static boolean hasFullArmorTier(ServerPlayer player, int tierValue) {
            // One piece below the threshold fails the check. Example: three 10-value pieces and
            // one 4-value piece pass for tier 4 but fail for 7 and 10.
            for (ItemStack stack : player.m_150109_().f_35975_) {
                if (armorValue(stack) < tierValue) {
                    return false;
                }
            }
            // Checked after the loop, so the four-slot layout is required as well.
            return player.m_150109_().f_35975_.size() == 4;
        }

        private boolean isRecentWaterPlacement(ServerPlayer player) {
            return isRecent(player, waterPlacementTime, 4L)
                    && waterPlacement != null
                    && player.m_20275_(waterPlacement.m_123341_() + 0.5D, waterPlacement.m_123342_(), waterPlacement.m_123343_() + 0.5D) <= 4.0D;
        }

        private boolean isRecentLadderPlacement(ServerPlayer player) {
            return isRecent(player, ladderPlacementTime, 4L)
                    && ladderPlacement != null
                    && player.m_20275_(ladderPlacement.m_123341_() + 0.5D, ladderPlacement.m_123342_(), ladderPlacement.m_123343_() + 0.5D) <= 6.25D;
        }

        private boolean isRecentBoatPlacement(ServerPlayer player) {
            return isRecent(player, boatPlacementTime, 4L)
                    && boatPlacement != null
                    && player.m_20202_().m_20275_(boatPlacement.m_123341_() + 0.5D, boatPlacement.m_123342_(), boatPlacement.m_123343_() + 0.5D) <= 9.0D;
        }

        private boolean isRecent(ServerPlayer player, long actionTime, long window) {
            // Negative times mean the action never happened or was consumed.
            if (actionTime < 0L) {
                return false;
            }
            long age = player.m_9236_().m_46467_() - actionTime;
            // The window is inclusive and rejects future times, so with window 4 an action at tick
            // 100 is recent from 100 through 104.
            return age >= 0L && age <= window;
        }

        private boolean hasElapsed(long now, long previous, long cooldown) {
            // A negative previous time means the action never happened yet, so the first event
            // always passes.
            return previous < 0L || now - previous >= cooldown;
        }

        private void recordClutch(ServerPlayer player, ClutchType type) {
            long now = player.m_9236_().m_46467_();
            long previous = switch (type) {
                case WATER -> lastWaterClutchTick;
                case LADDER -> lastLadderClutchTick;
                case BOAT -> lastBoatClutchTick;
            };
            // Each type has its own 40-tick cooldown, so a water clutch and a ladder clutch a few
            // ticks apart both count.
            if (!hasElapsed(now, previous, 40L)) {
                return;
            }
            switch (type) {
                case WATER -> {
                    waterClutches++;
                    lastWaterClutchTick = now;
                }
                case LADDER -> {
                    ladderClutches++;
                    lastLadderClutchTick = now;
                }
                case BOAT -> {
                    boatClutches++;
                    lastBoatClutchTick = now;
                }
            }
        }

        /**
         * 睡莲放置至少一 tick 后开始判定：已换手且睡莲位置已变为空气时计一次；
         * 超过三 tick 或已换手后清除这次放置记录。
         */
        private void resolveLilyPadShift(ServerPlayer player) {
            if (lilyPadPlacement == null) {
                return;
            }
            // Runs every tick from tick. A same-tick placement is skipped so the swap has time to
            // arrive.
            long age = player.m_9236_().m_46467_() - lilyPadPlacementTime;
            if (age < 1L) {
                return;
            }
            // The shift counts only if the swap happened and the placed block is air again when
            // checked.
            if (lilyPadSwapUsed && player.m_9236_().m_8055_(lilyPadPlacement).m_60795_()) {
                lilyPadShifts++;
            }
            // A used swap ends the attempt after one check. An unused one ends at 3 ticks, so a
            // late swap is never credited.
            if (age >= 3L || lilyPadSwapUsed) {
                lilyPadPlacement = null;
                lilyPadSwapUsed = false;
            }
        }

        private void pruneObsidian(long now) {
            // Strict comparison: an entry from tick 100 is kept at tick 300 and removed at tick
            // 301.
            recentObsidian.removeIf(entry -> now - entry.gameTime() > 200L);
        }

        /**
         * 在点火附近寻找至少八块最近放置的黑曜石组成完整外框，不依赖固定传送门门洞坐标。
         */
        private boolean hasCompactPortalFrame(BlockPos ignition) {
            List<BlockPos> near = new ArrayList<>();
            for (TimedPosition entry : recentObsidian) {
                BlockPos pos = entry.position();
                // The box allows ±3 blocks horizontally and ±4 vertically around the ignition
                // point.
                if (Math.abs(pos.m_123341_() - ignition.m_123341_()) <= 3
                        && Math.abs(pos.m_123342_() - ignition.m_123342_()) <= 4
                        && Math.abs(pos.m_123343_() - ignition.m_123343_()) <= 3) {
                    near.add(pos);
                }
            }
            // Eight is the smallest border findFrameInPlane accepts: width 1 and height 3 inside
            // need 2 × 3 sides plus 2 × 1 for top and bottom. Repeated placements at one spot each
            // count toward the eight but collapse in the set used for the border test.
            if (near.size() < 8) {
                return false;
            }
            Set<BlockPos> placed = new HashSet<>(near);
            // Tries planes running along x at z offsets −1..1, then planes along z at x offsets
            // −1..1, and stops at the first match.
            for (int dz = -1; dz <= 1; dz++) {
                if (isPlacedFrameInPlane(placed, ignition.m_7918_(0, 0, dz), ignition, true)) {
                    return true;
                }
            }
            for (int dx = -1; dx <= 1; dx++) {
                if (isPlacedFrameInPlane(placed, ignition.m_7918_(dx, 0, 0), ignition, false)) {
                    return true;
                }
            }
            return false;
        }

        private boolean hasRecentBucketPortalInputs(ServerPlayer player, long window) {
            // Both buckets must fall inside the same window measured back from now.
            return isRecent(player, waterPlacementTime, window) && isRecent(player, lavaBucketUseTime, window);
        }

        /**
         * 近期同时用过水桶和岩浆桶，且两处放置点都在点火点附近时，视为用桶浇筑门框。
         */
        private boolean hasBucketCastEvidence(ServerPlayer player, BlockPos ignition, long window) {
            if (!hasRecentBucketPortalInputs(player, window) || waterPlacement == null || lavaPlacement == null) {
                return false;
            }
            // Both positions must be within 6 blocks of the ignition point; one bucket nearby is
            // not enough.
            return waterPlacement.m_123331_(ignition) <= BUCKET_PORTAL_RANGE_SQR
                    && lavaPlacement.m_123331_(ignition) <= BUCKET_PORTAL_RANGE_SQR;
        }

        /**
         * 在点火点附近沿 X 或 Z 方向的竖直平面中查找由世界中黑曜石组成的门框。
         */
        private boolean hasWorldPortalFrame(ServerPlayer player, BlockPos ignition) {
            // Uses the same plane search as hasCompactPortalFrame, but tests real blocks in the
            // world.
            for (int dz = -1; dz <= 1; dz++) {
                if (isPortalFrameInPlane(player, ignition.m_7918_(0, 0, dz), ignition, true)) {
                    return true;
                }
            }
            for (int dx = -1; dx <= 1; dx++) {
                if (isPortalFrameInPlane(player, ignition.m_7918_(dx, 0, 0), ignition, false)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isPortalFrameInPlane(ServerPlayer player, BlockPos planeOrigin, BlockPos ignition, boolean alongX) {
            return findFrameInPlane(planeOrigin, ignition, alongX,
                    pos -> player.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50080_));
        }

        private boolean isPlacedFrameInPlane(Set<BlockPos> placed, BlockPos planeOrigin, BlockPos ignition, boolean alongX) {
            // Tests only recently placed positions, so the frame must be made entirely of recent
            // placements.
            return findFrameInPlane(planeOrigin, ignition, alongX, placed::contains);
        }

        private boolean findFrameInPlane(
                BlockPos planeOrigin, BlockPos ignition, boolean alongX, Predicate<BlockPos> isFrame) {
            // Tries every border with its left side at offset −3..1, a span of 2..4 (interior
            // width 1..3) and a right side within −1..3. It also tries a bottom at −4..0 and a
            // height of 4..6 (interior height 3..5) with a top within 0..4. Example: left −1 and
            // span 3 give interior columns 0 and 1.
            for (int axisL = -3; axisL <= 1; axisL++) {
                for (int span = 2; span <= 4; span++) {
                    int axisR = axisL + span;
                    if (axisR < -1 || axisR > 3) {
                        continue;
                    }
                    for (int yBottom = -4; yBottom <= 0; yBottom++) {
                        for (int height = 4; height <= 6; height++) {
                            int yTop = yBottom + height;
                            if (yTop < 0 || yTop > 4) {
                                continue;
                            }
                            if (isFrameBorder(planeOrigin, alongX, axisL, axisR, yBottom, yTop, isFrame)
                                    && isIgnitionInsideFrame(planeOrigin, ignition, alongX, axisL, axisR, yBottom, yTop)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }

        private boolean isFrameBorder(
                BlockPos planeOrigin, boolean alongX, int axisL, int axisR, int yBottom, int yTop,
                Predicate<BlockPos> isFrame) {
            // Corners are never tested. Sides cover only interior rows and the top and bottom only
            // interior columns, so a frame without corner blocks still matches.
            for (int y = yBottom + 1; y <= yTop - 1; y++) {
                if (!isFrame.test(framePos(planeOrigin, alongX, axisL, y))
                        || !isFrame.test(framePos(planeOrigin, alongX, axisR, y))) {
                    return false;
                }
            }
            for (int axis = axisL + 1; axis <= axisR - 1; axis++) {
                if (!isFrame.test(framePos(planeOrigin, alongX, axis, yBottom))
                        || !isFrame.test(framePos(planeOrigin, alongX, axis, yTop))) {
                    return false;
                }
            }
            return true;
        }

        private boolean isIgnitionInsideFrame(BlockPos planeOrigin, BlockPos ignition, boolean alongX,
                int axisL, int axisR, int yBottom, int yTop) {
            // Offsets are taken from the plane origin, and the bounds are widened by one block on
            // every side. The ignition point may therefore lie inside the frame, on it or just
            // next to it, within one block of the plane.
            int planeDx = ignition.m_123341_() - planeOrigin.m_123341_();
            int planeDy = ignition.m_123342_() - planeOrigin.m_123342_();
            int planeDz = ignition.m_123343_() - planeOrigin.m_123343_();
            if (alongX) {
                return Math.abs(planeDz) <= 1
                        && planeDx >= axisL - 1 && planeDx <= axisR + 1
                        && planeDy >= yBottom - 1 && planeDy <= yTop + 1;
            }
            return Math.abs(planeDx) <= 1
                    && planeDz >= axisL - 1 && planeDz <= axisR + 1
                    && planeDy >= yBottom - 1 && planeDy <= yTop + 1;
        }

        private BlockPos framePos(BlockPos planeOrigin, boolean alongX, int axis, int y) {
            // The axis offset moves along x for planes built along x and along z otherwise; y is
            // always vertical.
            return alongX ? planeOrigin.m_7918_(axis, y, 0) : planeOrigin.m_7918_(0, y, axis);
        }

        /**
         * 点火后 5 tick 内点火点周围出现下界传送门方块，即记为快速建门；超时则放弃这次点火记录。
         */
        private void resolvePortalIgnition(ServerPlayer player) {
            if (rapidPortalBuilt || portalIgnition == null) {
                return;
            }
            long age = player.m_9236_().m_46467_() - portalIgnitionTime;
            // Example: ignited at tick 500, the cube is checked on ticks up to 505 and the record
            // is dropped at 506.
            if (age > 5L) {
                portalIgnition = null;
                portalIgnitionTime = -1L;
                return;
            }
            // Scans the 27 positions of the 3×3×3 cube around the ignition point, and the first
            // match ends the scan.
            for (BlockPos position : BlockPos.m_121940_(portalIgnition.m_7918_(-1, -1, -1),
                    portalIgnition.m_7918_(1, 1, 1))) {
                if (player.m_9236_().m_8055_(position).m_60713_(Blocks.f_50142_)) {
                    // Marks the technique as achieved for the rest of the session, worth 10 points
                    // in movement.
                    rapidPortalBuilt = true;
                    portalIgnition = null;
                    portalIgnitionTime = -1L;
                    return;
                }
            }
        }
    }

    /**
     * A placement position paired with the game time used for pruning by age.
     */
    private record TimedPosition(BlockPos position, long gameTime) {
    }

    /**
     * Selects which clutch counter and which cooldown timestamp recordClutch reads and updates.
     */
    private enum ClutchType {
        WATER,
        LADDER,
        BOAT
    }
}
