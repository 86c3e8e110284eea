package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.event.CorruptedWorldTerrainEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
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
     * In signal_receiver mode, every 10 ticks on the server, the direction to the placed remote
     * ruin of the corrupted world shows on the action bar, as the detector shows a symbiont's.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (!(level instanceof ServerLevel server) || !(entity instanceof Player player) || player.f_19797_ % 10 != 0
                || server.m_46472_() != CorruptedWorldTerrainEvents.CORRUPTED_WORLD
                || !hasSignalReceiver(stack) || !"signal_receiver".equals(mode(stack))) {
            return;
        }
        // Null until the ruin has been placed; nothing shows before that.
        int[] ruin = CorruptedWorldTerrainEvents.remoteRuinCoordinates(server);
        if (ruin == null) {
            return;
        }
        double dx = ruin[0] - player.m_20185_();
        double dz = ruin[1] - player.m_20189_();
        String direction = Math.abs(dx) > Math.abs(dz)
                ? (dx > 0 ? "\u4e1c" : "\u897f")
                : (dz > 0 ? "\u5357" : "\u5317");
        player.m_5661_(Component.m_237110_("message.mdws.enhanced_amulet.ruin_direction", direction), true);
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
