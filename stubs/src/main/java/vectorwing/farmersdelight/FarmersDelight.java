// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import vectorwing.farmersdelight.common.registry.ModEffects;

@Mod(FarmersDelight.MODID)
public class FarmersDelight {
    public static final String MODID = "farmersdelight";

    public FarmersDelight() {
        ModEffects.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        vectorwing.farmersdelight.common.registry.ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        vectorwing.farmersdelight.common.registry.ModRecipeSerializers.RECIPE_SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
