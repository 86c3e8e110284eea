// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import show.wsd.mod.init.ModItem;

@Mod(WitherStormDelight.MODID)
public class WitherStormDelight {
    public static final String MODID = "witherstorm_delight";

    public WitherStormDelight() {
        show.wsd.mod.init.ModBlock.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModItem.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
