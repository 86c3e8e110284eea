// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.item;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public class AmuletItem extends Item {
    public static final String WITHER_STORM = "TrackedWitherStorm";
    public static final String SYMBIONT = "TrackedSymbiont";
    public static final List<String> TRACKING = List.of(WITHER_STORM, SYMBIONT);
    private static final double RANGE = 2048.0;

    public AmuletItem(Properties properties) {
        super(properties);
    }

    /** An upgraded amulet (its IsUpgraded flag) is held up in use, as a spyglass is. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41783_() == null || !stack.m_41783_().m_128471_("IsUpgraded")) return super.m_7203_(level, player, hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Held in use for a spyglass's time. */
    @Override
    public int m_8105_(ItemStack stack) {
        return 1200;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(level instanceof ServerLevel server) || entity.f_19797_ % 20 != 0) return;
        CompoundTag tag = stack.m_41784_();
        track(tag, WITHER_STORM, nearest(server, entity, WitherStormEntity.class), entity);
        track(tag, SYMBIONT, nearest(server, entity, WitheredSymbiontEntity.class), entity);
    }

    private static <T extends Entity> T nearest(ServerLevel level, Entity from, Class<T> type) {
        T best = null;
        double bestDistance = RANGE * RANGE;
        for (T candidate : level.m_45976_(type, from.m_20191_().m_82400_(RANGE))) {
            double d = candidate.m_20280_(from);
            if (candidate.m_6084_() && d < bestDistance) {
                best = candidate;
                bestDistance = d;
            }
        }
        return best;
    }

    private static void track(CompoundTag tag, String key, Entity target, Entity holder) {
        if (target == null) {
            tag.m_128473_(key);
            tag.m_128473_(key + "Distance");
        } else {
            tag.m_128362_(key, target.m_20148_());
            tag.m_128347_(key + "Distance", Math.sqrt(target.m_20280_(holder)));
        }
    }

    public static String getTrackingName(String key, CompoundTag tag) {
        if (tag == null || !tag.m_128403_(key)) return WITHER_STORM.equals(key) ? "No Nearby Wither Storm" : "Empty";
        return WITHER_STORM.equals(key) ? "Wither Storm" : "Withered Symbiont";
    }

    public static String getDistString(String key, CompoundTag tag) {
        if (tag == null || !tag.m_128441_(key + "Distance")) return "Could not find nearby";
        return Math.round(tag.m_128459_(key + "Distance")) + " blocks away";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        for (String key : TRACKING) {
            tooltip.add(Component.m_237113_(getTrackingName(key, stack.m_41783_())));
            tooltip.add(Component.m_237113_(getDistString(key, stack.m_41783_())));
        }
    }
}
