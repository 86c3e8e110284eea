// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
    /**
     * Unlike the game, which uses the chunk's inhabited time and the moon's brightness, this stub
     * passes zero for both.
     */
    default DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_(), m_6018_().m_46468_(), 0L, 0.0F); }
}
