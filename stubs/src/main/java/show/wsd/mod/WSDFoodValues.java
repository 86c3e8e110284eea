// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import vectorwing.farmersdelight.common.registry.ModEffects;

/** The food values of the Delight's dishes; the stews comfort. */
public class WSDFoodValues {
    public static final FoodProperties FORMIDIFRIED_EGG = new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_();
    public static final FoodProperties WITHERED_CABBAGE_ROLLS = new FoodProperties.Builder().m_38760_(7).m_38758_(0.7F)
            .effect(() -> new MobEffectInstance(ModEffects.COMFORT.get(), 2400, 0), 1.0F).m_38767_();
    public static final FoodProperties GOLDEN_APPLE_STEW = new FoodProperties.Builder().m_38760_(10).m_38758_(0.9F)
            .effect(() -> new MobEffectInstance(ModEffects.COMFORT.get(), 6000, 0), 1.0F).m_38767_();
}
