// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import vectorwing.farmersdelight.common.registry.ModEffects;

@Mod(FarmersDelight.MODID)
public class FarmersDelight {
    public static final String MODID = "farmersdelight";

    public FarmersDelight() {
        vectorwing.farmersdelight.common.registry.ModBlocks.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModEffects.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        vectorwing.farmersdelight.common.registry.ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        vectorwing.farmersdelight.common.registry.ModRecipeSerializers.RECIPE_SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());
        vectorwing.farmersdelight.common.registry.ModSounds.SOUNDS.register(FMLJavaModLoadingContext.get().getModEventBus());
        // Registers only a common config, while Farmer's Delight also registers a client config,
        // which holds the food effect tooltip option.
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, vectorwing.farmersdelight.common.Configuration.COMMON_CONFIG, "farmersdelight-common.toml");
    }
}
