// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.block;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import vectorwing.farmersdelight.common.block.FeastBlock;

public class GoldenAppleStewBlock extends FeastBlock {
    public GoldenAppleStewBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
        super(properties, servingItem, hasLeftovers);
    }
}
