// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.world.tainting;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;

public class WorldTainting {
    private static final WorldTainting INSTANCE = new WorldTainting();
    private final Map<Block, Block> blockConversions = new HashMap<>();

    public static WorldTainting getInstance() {
        return INSTANCE;
    }

    public boolean convertBlock(BlockPos pos, ServerLevel level) {
        Block to = blockConversions.get(level.m_8055_(pos).m_60734_());
        return to != null && level.m_7731_(pos, to.m_49966_(), 3);
    }

    public boolean convertMob(Mob mob, boolean force) {
        return false;
    }
}
