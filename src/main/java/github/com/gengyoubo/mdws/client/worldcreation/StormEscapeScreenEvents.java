/*
 * Adds a Storm Escape button to each CreateWorldScreen, on the client only, once Forge has
 * finished building the screen. The button's label comes from a translation key. Pressing it opens
 * StormEscapeConfirmScreen and passes that same Create World screen in, so the confirm screen
 * keeps a reference to the screen it came from.
 */
package github.com.gengyoubo.mdws.client.worldcreation;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The start of Storm Escape: the Create World screen gets a button that asks for the challenge
 * through StormEscapeConfirmScreen for that same screen.
 */
@Mod.EventBusSubscriber(modid = MoreDifficultWitherStorm.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StormEscapeScreenEvents {
    /**
     * The private constructor stops instances from being made; Forge only calls the static
     * handler.
     */
    private StormEscapeScreenEvents() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Any other screen is left alone. The pattern variable binds the Create World screen for
        // the button's lambda.
        if (event.getScreen() instanceof CreateWorldScreen screen) {
            event.addListener(Button.m_253074_(Component.m_237115_("button.mdws.storm_escape"),
                    button -> Minecraft.m_91087_().m_91152_(new StormEscapeConfirmScreen(screen)))
                    .m_252987_(screen.f_96543_ - 130, 8, 120, 20).m_253136_());
        }
    }
}
