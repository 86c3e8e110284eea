// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlockEntityTypes;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public class FormidibombBlockEntity extends BlockEntity implements IFormidibomb {
    private int fuse = -1;

    public FormidibombBlockEntity(BlockPos pos, BlockState state) {
        this(WitherStormModBlockEntityTypes.FORMIDIBOMB.get(), pos, state);
    }

    protected FormidibombBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public int getFuseLife() {
        return fuse;
    }

    @Override
    public void setLifeFuse(int fuse) {
        this.fuse = fuse;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveAdditional(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        load(tag);
    }

    protected void saveAdditional(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    public void load(CompoundTag tag) {
        if (tag.m_128441_("Fuse")) fuse = tag.m_128451_("Fuse");
    }
}
