/*
 * Redirects a wither storm's ultimate target to the nearest player who carries an enhanced amulet
 * in the f_35974_ inventory list. It runs only on a server level while the amulet override option
 * is on. It leaves the choice alone when the storm's target manager already has an entity or block
 * override, or when the original target is another storm. It also yields when the original target
 * holds a normal amulet and is no farther from the storm than the enhanced holder. Returns inside
 * the lambda end only the lambda, so the event keeps its original target.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.api.common.event.WitherStormFindUltimateTargetEvent;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

@Mod.EventBusSubscriber(modid = "mdws")
public final class EnhancedAmuletTargetEvents {
    private EnhancedAmuletTargetEvents() {
    }

    @SubscribeEvent
    public static void onFindUltimateTarget(WitherStormFindUltimateTargetEvent event) {
        WitherStormEntity storm = event.getEntity();
        if (!(storm.m_9236_() instanceof ServerLevel level) || !WitherStormModConfig.SERVER.amuletOverride.get()) {
            return;
        }
        storm.getUltimateTargetManager().ifPresent(manager -> {
            if (manager.getTargetOverride() != null || manager.getBlockTargetOverride() != null) {
                return;
            }
            if (event.getOriginalUltimateTarget() instanceof WitherStormEntity) {
                return;
            }
            ServerPlayer enhancedHolder = findNearestEnhancedHolder(level, storm);
            if (enhancedHolder == null) {
                return;
            }
            LivingEntity original = event.getOriginalUltimateTarget();
            // Ties go to the normal amulet holder because the check uses <=, so the enhanced
            // amulet wins only when its holder is strictly closer.
            if (original instanceof ServerPlayer normalHolder && holdsNormalAmulet(normalHolder)
                    && normalHolder.m_20280_(storm) <= enhancedHolder.m_20280_(storm)) {
                return;
            }
            event.setUltimateTarget(enhancedHolder);
        });
    }

    /**
     * Scans every player in the level and ignores those failing the m_5833_ or m_6084_ checks. The
     * strict < keeps the first player found on equal distance. Returns null when nobody qualifies.
     */
    private static ServerPlayer findNearestEnhancedHolder(ServerLevel level, WitherStormEntity storm) {
        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || !player.m_6084_() || !holdsEnhancedAmulet(player)) {
                continue;
            }
            double distance = player.m_20280_(storm);
            if (distance < nearestDistance) {
                nearest = player;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Looks only at the f_35974_ list, and any subclass of EnhancedAmuletItem counts. The normal
     * amulet check below matches that single item only.
     */
    private static boolean holdsEnhancedAmulet(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof EnhancedAmuletItem) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsNormalAmulet(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(WitherStormModItems.AMULET.get())) {
                return true;
            }
        }
        return false;
    }
}
