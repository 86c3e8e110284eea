/*
 * Holds the single food definition for the enchanted golden apple stew: fixed nutrition and
 * saturation, and four effects each given with chance 1.0, so every meal applies all four. The
 * durations are 1,200, 6,000 and twice 12,000 ticks, that is one, five and ten minutes at 20 ticks
 * per second.
 */
package github.com.gengyoubo.mdws.common.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

final class EnchantedGoldenAppleStewFoodValues
{
	static final FoodProperties FOOD = new FoodProperties.Builder()
			.m_38760_(8)
			.m_38758_(1.2F)
			.m_38765_()
			.effect(() -> new MobEffectInstance(MobEffects.f_19605_, 1200, 2), 1.0F)
			.effect(() -> new MobEffectInstance(MobEffects.f_19617_, 6000, 4), 1.0F)
			.effect(() -> new MobEffectInstance(MobEffects.f_19606_, 12000, 1), 1.0F)
			.effect(() -> new MobEffectInstance(MobEffects.f_19607_, 12000), 1.0F)
			.m_38767_();

	private EnchantedGoldenAppleStewFoodValues()
	{
	}
}
