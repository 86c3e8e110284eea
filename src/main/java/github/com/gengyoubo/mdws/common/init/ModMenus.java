/*
 * Registers the menu type used for the pet wither storm screen, and register attaches it to the
 * mod bus.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.menu.PetWitherStormMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "mdws");

    /**
     * IForgeMenuType.create takes a factory that is also handed the extra buffer written when the
     * server opens the menu. PetWitherStormMenu::new must accept that form, as it does on the
     * client.
     */
    public static final RegistryObject<MenuType<PetWitherStormMenu>> PET_WITHER_STORM =
            MENUS.register("pet_wither_storm", () -> IForgeMenuType.create(PetWitherStormMenu::new));

    private ModMenus() {}

    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
