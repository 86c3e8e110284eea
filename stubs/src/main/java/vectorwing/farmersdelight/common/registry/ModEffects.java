// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "farmersdelight");
    /**
     * These effects are empty and act on nothing, unlike Farmer's Delight's.
     */
    public static final RegistryObject<MobEffect> NOURISHMENT = EFFECTS.register("nourishment", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xfcb14d) {});
    public static final RegistryObject<MobEffect> COMFORT = EFFECTS.register("comfort", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xd4a886) {});
}
