// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class WitheredTomatoVineBlock extends Block {
    private static BooleanProperty ROPELOGGED = BooleanProperty.m_61465_("ropelogged");

    public WitheredTomatoVineBlock(Properties properties) {
        super(properties);
    }
}
