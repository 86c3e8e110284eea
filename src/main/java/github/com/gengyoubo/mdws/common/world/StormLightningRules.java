/*
 * Picks a player position for a custom lightning strike during a started run, or returns null to
 * leave the strike alone. chooseCustomLightningTarget gates on the saved data and the run's
 * StormLightningTargeting. It then keeps the players that pass shouldBeTargeted, share the level
 * and the strike's chunk, and pass canActuallyStrikePlayer.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class StormLightningRules {
    private StormLightningRules() {
    }

    public static BlockPos chooseCustomLightningTarget(ServerLevel level, BlockPos randomPos) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        // Only the level the server returns for Level.f_46428_ is handled; any other level, or a
        // missing one, gives null data and so a null result.
        StormEscapeSavedData data = overworld != null && level == overworld ? StormEscapeSavedData.getIfPresent(overworld) : null;
        if (data == null || !data.hasStarted()) {
            return null;
        }

        StormLightningTargeting targeting = data.getActiveLightningTargeting();
        // NEVER is rejected before allowsCustomStrike, so it draws nothing from level.f_46441_.
        if (targeting == StormLightningTargeting.NEVER || !targeting.allowsCustomStrike(level.f_46441_)) {
            return null;
        }

        List<ServerPlayer> targets = new ArrayList<>();
        ChunkPos thunderChunk = new ChunkPos(randomPos);
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            BlockPos pos = player.m_20183_();
            if (!shouldBeTargeted(data, player.m_20148_())) {
                continue;
            }
            if (player.m_9236_() != level || !player.m_6084_() || player.m_5833_()) {
                continue;
            }

            if (!new ChunkPos(pos).equals(thunderChunk)) {
                continue;
            }

            if (!canActuallyStrikePlayer(level, pos)) {
                continue;
            }

            targets.add(player);
        }

        if (targets.isEmpty()) {
            return null;
        }

        // One candidate is picked by the index that level.f_46441_.m_188503_ returns for the list
        // size, and the result is that player's current block position.
        ServerPlayer target = targets.get(level.f_46441_.m_188503_(targets.size()));
        return target.m_20183_();
    }

    private static boolean canActuallyStrikePlayer(ServerLevel level, BlockPos playerPos) {
        if (!level.m_46758_(playerPos)) {
            return false;
        }

        return findLightningRodThatWouldStealStrike(level, playerPos).isEmpty();
    }

    /**
     * Searches the POI manager within 128 blocks of the MOTION_BLOCKING heightmap position for
     * targetPos. It looks for a POI of type f_218066_ whose Y is one below its column's
     * WORLD_SURFACE height; with a height of 70, only POIs at y 69 count.
     */
    private static Optional<BlockPos> findLightningRodThatWouldStealStrike(ServerLevel level, BlockPos targetPos) {
        BlockPos center = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, targetPos);
        return level.m_8904_()
                .m_148658_(poiType -> poiType.m_203565_(PoiTypes.f_218066_), pos -> pos.m_123342_() == level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()) - 1, center, 128, PoiManager.Occupancy.ANY);
    }

    /**
     * With the lobby closed every player is eligible; otherwise only participants are. The mode
     * then narrows that: leader escape keeps only the leader, non-leader escape keeps every
     * participant, hunter mode keeps only the summoner, and any other mode keeps nobody.
     */
    public static boolean shouldBeTargeted(StormEscapeSavedData data, UUID playerId) {
        if (!data.isMultiplayerLobbyOpen()) {
            return true;
        }

        if (!data.isMultiplayerParticipant(playerId)) {
            return false;
        }

        MultiplayerEscapeMode mode = data.getMultiplayerMode();
        if (mode.isLeaderEscape()) {
            return data.isMultiplayerLeader(playerId);
        }
        if (mode.isNonLeaderEscape()) {
            return true;
        }
        return mode.isHunterMode() && data.isMultiplayerSummoner(playerId);
    }
}
