/*
 * Stores a command block appearance as its ordinal under one NBT key, either on an item stack or
 * on a raw compound tag. It reads the value back through byId and falls back to IMPULSE when there
 * is no tag or no key.
 */
package github.com.gengyoubo.mdws.common.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class StormCommandBlockAppearanceTag {
    private static final String APPEARANCE_TAG = "MDWSStormCommandBlockAppearance";

    private StormCommandBlockAppearanceTag() {
    }

    public static void store(ItemStack stack, CommandBlockAppearance appearance) {
        // Empty stacks are skipped; otherwise the stack's tag is created if needed before the
        // ordinal is written.
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128405_(APPEARANCE_TAG, appearance.ordinal());
        }
    }

    public static CommandBlockAppearance fromStack(ItemStack stack) {
        return fromTag(stack.m_41783_());
    }

    public static CommandBlockAppearance fromTag(CompoundTag tag) {
        return tag != null && tag.m_128441_(APPEARANCE_TAG)
                ? CommandBlockAppearance.byId(tag.m_128451_(APPEARANCE_TAG))
                : CommandBlockAppearance.IMPULSE;
    }

    public static boolean hasAppearance(ItemStack stack) {
        // Checks for a tag first, so a stack without one reports false.
        return stack.m_41782_() && stack.m_41783_().m_128441_(APPEARANCE_TAG);
    }

    public static boolean hasAppearance(CompoundTag tag) {
        return tag != null && tag.m_128441_(APPEARANCE_TAG);
    }

    public static void store(CompoundTag tag, CommandBlockAppearance appearance) {
        tag.m_128405_(APPEARANCE_TAG, appearance.ordinal());
    }
}
