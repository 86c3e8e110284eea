// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class PistonStructureResolver {
    private final List<BlockPos> toPush = new ArrayList<>();

    public List<BlockPos> m_60436_() {
        return toPush;
    }
}
