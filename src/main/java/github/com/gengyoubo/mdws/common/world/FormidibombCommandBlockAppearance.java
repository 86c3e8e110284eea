/*
 * Maps command block book items to a CommandBlockAppearance and stores the result as an integer
 * ordinal under one NBT key, either on item stacks or on plain compounds. Readers fall back to
 * IMPULSE when the key is absent. A per-thread slot carries an appearance through an item fuse:
 * beginItemFuse sets or clears it from a stack, currentItemFuseAppearance reads it and endItemFuse
 * clears it, so begin and end should be paired on the same thread.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class FormidibombCommandBlockAppearance {
    private static final String APPEARANCE_TAG = "MDWSFormidibombCommandBlockAppearance";
    /**
     * Per-thread slot, so an appearance set in beginItemFuse is seen only by later code on that
     * same thread; it reads null when no fuse is active or the stack had nothing stored.
     */
    private static final ThreadLocal<CommandBlockAppearance> ITEM_FUSE_APPEARANCE = new ThreadLocal<>();

    private FormidibombCommandBlockAppearance() {
    }

    /**
     * Chain, repeating and rainbow books, each in plain, universal and storm variants, give their
     * matching appearance; any other stack, including unrelated items, gives IMPULSE.
     */
    public static CommandBlockAppearance fromBook(ItemStack stack) {
        if (stack.m_150930_((net.minecraft.world.item.Item)ModItems.CHAIN_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get())) {
            return CommandBlockAppearance.CHAIN;
        }
        if (stack.m_150930_((net.minecraft.world.item.Item)ModItems.REPEATING_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get())) {
            return CommandBlockAppearance.REPEATING;
        }
        if (stack.m_150930_((net.minecraft.world.item.Item)ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get()) ||
                stack.m_150930_((net.minecraft.world.item.Item)ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get())) {
            return CommandBlockAppearance.RAINBOW;
        }
        return CommandBlockAppearance.IMPULSE;
    }

    /**
     * Stores the ordinal, which byId later turns back into a constant, so saved values depend on
     * the declaration order of CommandBlockAppearance.
     */
    public static void store(ItemStack stack, CommandBlockAppearance appearance) {
        stack.m_41784_().m_128405_(APPEARANCE_TAG, appearance.ordinal());
    }

    /**
     * Reads the existing tag without creating one; a missing tag or missing key gives IMPULSE.
     */
    public static CommandBlockAppearance fromStack(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(APPEARANCE_TAG)) {
            return CommandBlockAppearance.byId(tag.m_128451_(APPEARANCE_TAG));
        }
        return CommandBlockAppearance.IMPULSE;
    }

    public static void store(CompoundTag tag, CommandBlockAppearance appearance) {
        tag.m_128405_(APPEARANCE_TAG, appearance.ordinal());
    }

    public static CommandBlockAppearance fromTag(CompoundTag tag) {
        return tag.m_128441_(APPEARANCE_TAG) ? CommandBlockAppearance.byId(tag.m_128451_(APPEARANCE_TAG))
                : CommandBlockAppearance.IMPULSE;
    }

    /**
     * Clears the slot when the stack has nothing stored, so a value left by an earlier fuse is not
     * picked up again.
     */
    public static void beginItemFuse(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(APPEARANCE_TAG)) {
            ITEM_FUSE_APPEARANCE.set(fromStack(stack));
        } else {
            ITEM_FUSE_APPEARANCE.remove();
        }
    }

    public static CommandBlockAppearance currentItemFuseAppearance() {
        return ITEM_FUSE_APPEARANCE.get();
    }

    public static void endItemFuse() {
        ITEM_FUSE_APPEARANCE.remove();
    }
}
