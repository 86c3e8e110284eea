/*
 * Periodically tops up wither skeletons around players standing in the wither biome of
 * corrupted_world, with all state read from the level each time. On qualifying end-of-tick passes
 * it counts nearby skeletons per player and picks a group size that stays under the cap. It then
 * gives each group member up to 12 random placement tries in a ring 24 to 48 blocks out.
 */
package github.com.gengyoubo.mdws.common.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 凋灵生物群系的凋灵骷髅生成
 *
 * 在 corrupted_world 维度的 {@link #WITHER_BIOME} 里每隔固定间隔，为其中每个非旁观玩家在周围随机刷出
 * 一小群凋灵骷髅，直到玩家附近达到 {@link #LOCAL_CAP} 只的局部上限。
 */
@Mod.EventBusSubscriber(modid = "mdws")
public final class WitherBiomeSpawnEvents {
    private static final ResourceKey<Level> CORRUPTED_WORLD = ResourceKey.m_135785_(
            Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_world")
    );
    private static final ResourceKey<Biome> WITHER_BIOME = ResourceKey.m_135785_(
            Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("mdws", "wither_biome")
    );
    private static final int SPAWN_INTERVAL_TICKS = 20 * 5;
    private static final int LOCAL_CAP = 12;
    private static final int MIN_GROUP_SIZE = 3;
    private static final int MAX_GROUP_SIZE = 5;
    private static final int MIN_SPAWN_DISTANCE = 24;
    private static final int MAX_SPAWN_DISTANCE = 48;

    private WitherBiomeSpawnEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // The dimension key is compared by reference; the interval of 100 game ticks means every 5
        // seconds.
        if (level.m_46472_() != CORRUPTED_WORLD || !level.m_46462_() || level.m_46467_() % SPAWN_INTERVAL_TICKS != 0) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || !level.m_204166_(player.m_20183_()).m_203565_(WITHER_BIOME)) {
                continue;
            }

            int nearby = nearbyWitherSkeletonCount(level, player);
            if (nearby >= LOCAL_CAP) {
                continue;
            }

            // nextInt(3) adds 0 to 2, giving 3 to 5, capped by the room left: with 10 nearby only
            // 2 are tried. A member whose tries all fail is not replaced, so fewer may appear.
            int groupSize = Math.min(LOCAL_CAP - nearby, MIN_GROUP_SIZE + level.m_213780_().m_188503_(MAX_GROUP_SIZE - MIN_GROUP_SIZE + 1));
            for (int i = 0; i < groupSize; i++) {
                trySpawnNearPlayer(level, player);
            }
        }
    }

    private static int nearbyWitherSkeletonCount(ServerLevel level, ServerPlayer player) {
        // Counts every wither skeleton in the player's box grown by 48 on all axes, a cube rather
        // than the spawn ring.
        return level.m_45976_(WitherSkeleton.class, player.m_20191_().m_82400_(MAX_SPAWN_DISTANCE)).size();
    }

    private static void trySpawnNearPlayer(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.m_213780_();
        BlockPos playerPos = player.m_20183_();
        for (int attempt = 0; attempt < 12; attempt++) {
            // dx and dz fall in -48..48; squared distances outside 576..2304 are dropped, leaving
            // a ring. Example: dx 30, dz 20 gives 1300 and is kept; dx 10, dz 10 gives 200 and is
            // retried.
            int dx = random.m_188503_(MAX_SPAWN_DISTANCE * 2 + 1) - MAX_SPAWN_DISTANCE;
            int dz = random.m_188503_(MAX_SPAWN_DISTANCE * 2 + 1) - MAX_SPAWN_DISTANCE;
            int distanceSq = dx * dx + dz * dz;
            if (distanceSq < MIN_SPAWN_DISTANCE * MIN_SPAWN_DISTANCE || distanceSq > MAX_SPAWN_DISTANCE * MAX_SPAWN_DISTANCE) {
                continue;
            }

            // Uses the top of that column from the heightmap that ignores leaves, not the player's
            // height.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(playerPos.m_123341_() + dx, level.m_141937_(), playerPos.m_123343_() + dz));
            // The biome is checked again at the spawn spot, since the ring can reach past the
            // biome's edge.
            if (!level.m_204166_(surface).m_203565_(WITHER_BIOME)) {
                continue;
            }
            if (!SpawnPlacements.m_217074_(EntityType.f_20497_, level, MobSpawnType.NATURAL, surface, random)) {
                continue;
            }

            WitherSkeleton skeleton = EntityType.f_20497_.m_20615_(level);
            // If the entity cannot be created, all remaining tries for this member are given up.
            if (skeleton == null) {
                return;
            }
            skeleton.m_20035_(surface, random.m_188501_() * 360.0F, 0.0F);
            // If the spot is obstructed, the skeleton is never added and the next try begins.
            if (!skeleton.m_6914_(level)) {
                continue;
            }
            // Spawn setup uses the local difficulty at the spot before the skeleton is added, and
            // one success ends this member's tries.
            skeleton.m_6518_(level, level.m_6436_(surface), MobSpawnType.NATURAL, null, null);
            level.m_7967_(skeleton);
            return;
        }
    }
}
