/*
 * Crop block whose seed item comes from a supplier given at construction; the supplier is read
 * each time the crop asks for its seed rather than fixed when the block is built.
 */
package github.com.gengyoubo.mdws.common.block;

import java.util.function.Supplier;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ChiliPepperCropBlock extends CropBlock {
    private final Supplier<? extends ItemLike> seed;

    public ChiliPepperCropBlock(BlockBehaviour.Properties properties, Supplier<? extends ItemLike> seed) {
        super(properties);
        this.seed = seed;
    }

    @Override
    protected ItemLike m_6404_() {
        return this.seed.get();
    }
}
