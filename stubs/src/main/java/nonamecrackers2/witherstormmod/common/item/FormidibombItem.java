// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public class FormidibombItem extends BlockItem {
    public FormidibombItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_) tickFuse(stack, level, entity, entity.m_20183_());
    }

    public static int getFuse(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Fuse") : 0;
    }

    public static int getStartFuse(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("StartFuse") : 0;
    }

    public static void setFuse(ItemStack stack, int fuse) {
        stack.m_41784_().m_128405_("Fuse", fuse);
        stack.m_41784_().m_128405_("StartFuse", fuse);
    }

    public static void countFuse(ItemStack stack, int amount) {
        stack.m_41784_().m_128405_("Fuse", getFuse(stack) + amount);
    }

    public void tickFuse(ItemStack stack, Level level, Entity carrier, BlockPos position) {
        if (getStartFuse(stack) <= 0) return;
        if (WitherStormModConfig.SERVER.formidibombFuseEnabled.get()) countFuse(stack, -1);
        if (getFuse(stack) <= 0) {
            stack.m_41774_(1);
            FormidibombEntity.explode(level, carrier, 48, 3, position.m_123341_(), position.m_123342_(), position.m_123343_());
        }
    }

    @Override
    protected boolean m_7274_(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        return updateCustomBlockEntityTag(pos, level, player, stack, state);
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        boolean changed = super.m_7274_(pos, level, player, stack, state);
        if (getStartFuse(stack) > 0 && level.m_7702_(pos) instanceof IFormidibomb bomb) {
            bomb.setLifeFuse(getFuse(stack));
            changed = true;
        }
        return changed;
    }
}
