package github.com.gengyoubo.mdws.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import nonamecrackers2.witherstormmod.common.item.AmuletItem;

/**
 * The amulet with installed accessory parts. Its parts and current mode live in the stack's tag,
 * written by the anvil combination and the mode key.
 */
public class EnhancedAmuletItem extends AmuletItem {
    public EnhancedAmuletItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * "enhanced" until a mode has been written; otherwise "symbiont_detector", "storm_phasometer"
     * or "signal_receiver".
     */
    public static String mode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_("MDWSAmuletMode") ? "enhanced" : tag.m_128461_("MDWSAmuletMode");
    }

    public static boolean hasDetector(ItemStack stack) {
        return hasPart(stack, "MDWSSymbiontDetector");
    }

    public static boolean hasPhasometer(ItemStack stack) {
        return hasPart(stack, "MDWSStormPhasometer");
    }

    public static boolean hasSignalReceiver(ItemStack stack) {
        return hasPart(stack, "MDWSSignalReceiver");
    }

    private static boolean hasPart(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(key);
    }
}
