// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItem {
    public static final RegistryObject<Item> SYMBIONT_EYE = item("symbiont_eye");
    public static final RegistryObject<Item> TAINTED_ESSENCE = item("tainted_essence");

    private static RegistryObject<Item> item(String name) {
        return RegistryObject.create(new ResourceLocation("witherstorm_delight", name), ForgeRegistries.ITEMS);
    }
}
