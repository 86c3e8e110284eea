// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface WritableLevelData {
    void m_7250_(BlockPos pos, float angle);
}
