/*
 * Does client-side setup on the mod bus. It registers the key mapping once, then during client
 * setup queues the render layers for two blocks and the screen for the pet menu.
 */
package github.com.gengyoubo.mdws.client;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.client.event.MDWSKeyEvents;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.init.ModMenus;
import github.com.gengyoubo.mdws.common.menu.PetWitherStormMenu;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = MoreDifficultWitherStorm.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModClientSetup {

    /**
     * Static guard that stops the key mapping being registered twice if the event reaches this
     * handler more than once.
     */
    private static boolean keyMappingsRegistered;

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        if (keyMappingsRegistered) {
            return;
        }
        keyMappingsRegistered = true;
        MDWSKeyEvents.registerKeyMapping(event);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the body later on the main thread, instead of on the parallel setup
        // thread that delivers this event.
        event.enqueueWork(() -> {
            registerRenderLayers();
            // Binds the pet menu type to a factory that builds a PetWitherStormScreen from the
            // menu, the player inventory and the title.
            MenuScreens.m_96206_(ModMenus.PET_WITHER_STORM.get(),
                    (PetWitherStormMenu menu, Inventory inventory, Component title) ->
                            new PetWitherStormScreen(menu, inventory, title));
        });
    }

    private static void registerRenderLayers() {
        // 传送门为半透明材质，需要 TRANSLUCENT 渲染层以正确混合显示
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.CORRUPTED_PORTAL.get(), RenderType.m_110466_());
        // The blue fire block gets a different render type from the portal.
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.BLUE_FIRE.get(), RenderType.m_110463_());
    }
}
