/*
 * Keeps a small formidibomb as an item stack with its own fuse, which it later turns into a
 * dropped FormidibombEntity, a placed SmallFormidibombBlockEntity or an explosion. ensureFuse
 * gives any stack without a start fuse FUSE_TICKS before the parent's hooks run, and m_7836_
 * resets the fuse outright. tickFuse counts the fuse down. It spawns the bomb entity once the
 * remaining fuse falls to a configured fraction of the start, and it explodes when the fuse
 * reaches zero.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.blockentity.SmallFormidibombBlockEntity;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.SmallFormidibombExplosions;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.FormidibombEntity;
import nonamecrackers2.witherstormmod.common.item.FormidibombItem;

public final class SmallFormidibombItem extends FormidibombItem {
    public static final int FUSE_TICKS = 600;

    public SmallFormidibombItem(Properties properties) {
        super(ModBlocks.SMALL_F_BOMB.get(), properties);
    }

    /**
     * Writes only when the start fuse is zero or below, so a stack already counting down keeps its
     * remaining fuse.
     */
    private void ensureFuse(ItemStack stack) {
        if (getStartFuse(stack) <= 0) {
            setFuse(stack, FUSE_TICKS);
        }
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        ensureFuse(stack);
        return stack;
    }

    @Override
    public void m_7836_(ItemStack stack, Level level, Player player) {
        // Unlike ensureFuse, this overwrites any fuse the stack already has.
        setFuse(stack, FUSE_TICKS);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The fuse is set first, so the parent's logic sees a stack that already has a start fuse.
        ensureFuse(stack);
        super.m_6883_(stack, level, entity, slot, selected);
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Forge calls this for dropped item entities, and the same fuse guard runs before the
        // parent's handling.
        ensureFuse(stack);
        return super.onEntityItemUpdate(stack, entity);
    }

    public void tickFuse(ItemStack stack, Level level, Entity carrier, BlockPos position) {
        // No fuse work is done while level.f_46443_ is set.
        if (level.f_46443_) {
            return;
        }

        // countFuse(stack, -1) runs only with the server fuse option on and a start fuse present.
        // With the option off the fuse stays put, but the drop and explosion checks below still
        // run.
        if (WitherStormModConfig.SERVER.formidibombFuseEnabled.get() && getStartFuse(stack) > 0) {
            countFuse(stack, -1);
        }
        // A stack without a start fuse stops here, so it neither drops nor explodes.
        if (getStartFuse(stack) <= 0) {
            return;
        }

        // Once the fuse is low enough, the carried bomb falls out as a placed entity
        if (WitherStormModConfig.SERVER.shouldDropFromInventory.get()
                && getFuse(stack) <= getStartFuse(stack) / WitherStormModConfig.SERVER.dropInterval.get()) {
            // Drop threshold example: a start fuse of 600 and a dropInterval of 4 trigger the drop
            // at a remaining fuse of 150 or less. Only a living carrier becomes the owner; any
            // other carrier leaves it null.
            LivingEntity owner = carrier instanceof LivingEntity living ? living : null;
            // The entity spawns at the horizontal centre of the block, e.g. position 10, 64, -3
            // gives 10.5, 64, -2.5.
            FormidibombEntity bomb = new FormidibombEntity(
                    level,
                    position.m_123341_() + 0.5D,
                    position.m_123342_(),
                    position.m_123343_() + 0.5D,
                    owner,
                    null,
                    ModBlocks.SMALL_F_BOMB.get().m_49966_()
            );
            ((FormidibombCommandBlockAppearanceHolder) bomb)
                    .mdws$setCommandBlockAppearance(FormidibombCommandBlockAppearance.fromStack(stack));
            bomb.setLifeFuse(getFuse(stack));
            bomb.setStartFuse(getStartFuse(stack));
            // The stack is reduced and the sound played only when m_7967_ accepts the entity.
            if (level.m_7967_(bomb)) {
                stack.m_41774_(1);
                level.m_6263_(null, bomb.m_20185_(), bomb.m_20186_(), bomb.m_20189_(),
                        SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
        }

        if (getFuse(stack) <= 0) {
            stack.m_41774_(1);
            // The first value is 48 plus m_188503_(9) from level.m_213780_(), and 3 is passed as
            // given. The explosion is centred on the integer position, not on the block centre
            // used for the dropped entity.
            SmallFormidibombExplosions.explode(
                    level,
                    carrier,
                    48 + level.m_213780_().m_188503_(9),
                    3,
                    position.m_123341_(),
                    position.m_123342_(),
                    position.m_123343_()
            );
        }
    }

    @Override
    protected boolean m_7274_(BlockPos position, Level level, Player player, ItemStack stack, BlockState state) {
        // Only a SmallFormidibombBlockEntity at the position receives the stack's fuse, its start
        // fuse and the placing player as owner, with m_6596_ after the writes. The parent's result
        // is returned either way.
        BlockEntity blockEntity = level.m_7702_(position);
        if (blockEntity instanceof SmallFormidibombBlockEntity bomb) {
            bomb.setLifeFuse(getFuse(stack));
            bomb.setStartFuse(getStartFuse(stack));
            bomb.setFormidibombOwner(player);
            bomb.m_6596_();
        }
        return super.m_7274_(position, level, player, stack, state);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.mdws.small_f_bomb.use").m_130940_(ChatFormatting.GRAY));
    }
}
