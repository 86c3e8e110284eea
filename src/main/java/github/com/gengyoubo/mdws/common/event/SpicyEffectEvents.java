/*
 * Shortens a player's Spicy effect each time the player finishes using the item Items.f_42589_ on
 * the server side. The effect loses a fixed number of ticks and is removed when that uses up its
 * duration. Otherwise it is replaced by a copy with the shorter duration.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.init.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mdws")
public final class SpicyEffectEvents {
    /**
     * 1200 ticks taken from the effect per use.
     */
    private static final int DRINK_COOLDOWN_TICKS = 20 * 60;

    private SpicyEffectEvents() {
    }

    @SubscribeEvent
    public static void onPotionFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_ || !event.getItem().m_150930_(Items.f_42589_)) {
            return;
        }
        MobEffectInstance spicy = player.m_21124_(ModEffects.SPICY.get());
        if (spicy == null) {
            return;
        }
        // Duration 1500 leaves 300. Duration 1000 gives -200, and the effect is removed outright.
        int remaining = spicy.m_19557_() - DRINK_COOLDOWN_TICKS;
        if (remaining <= 0) {
            player.m_21195_(ModEffects.SPICY.get());
            return;
        }
        // A shorter effect of the same level doesn't replace the current one, so it goes first.
        player.m_21195_(ModEffects.SPICY.get());
        // Keeps the old amplifier and the three flag values and changes only the duration.
        player.m_7292_(new MobEffectInstance(
                ModEffects.SPICY.get(),
                remaining,
                spicy.m_19564_(),
                spicy.m_19571_(),
                spicy.m_19572_(),
                spicy.m_19575_()));
    }
}
