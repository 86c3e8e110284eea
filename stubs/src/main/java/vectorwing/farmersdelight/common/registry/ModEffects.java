// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final RegistryObject<MobEffect> NOURISHMENT = RegistryObject.create(new ResourceLocation("farmersdelight", "nourishment"), ForgeRegistries.MOB_EFFECTS);
    public static final RegistryObject<MobEffect> COMFORT = RegistryObject.create(new ResourceLocation("farmersdelight", "comfort"), ForgeRegistries.MOB_EFFECTS);
}
