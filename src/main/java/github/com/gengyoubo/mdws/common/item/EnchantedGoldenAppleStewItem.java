/*
 * A bowl food of epic rarity that, when eaten outside the corrupted world dimension, cures wither
 * sickness through its tracker, strips the sickness effect and grants permanent immunity through
 * WitherSicknessProtection. In the corrupted world only the shared food values apply.
 * createProperties ties the item to those values; the constructor itself adds nothing.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.event.CorruptedWorldTerrainEvents;
import github.com.gengyoubo.mdws.common.world.WitherSicknessProtection;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.init.WitherStormModCapabilities;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEffects;

public class EnchantedGoldenAppleStewItem extends BowlFoodItem
{
	public EnchantedGoldenAppleStewItem(Item.Properties properties)
	{
		super(properties);
	}

	/**
	 * Meant to be passed to the constructor, linking the shared FOOD values and EPIC rarity to
	 * this item.
	 */
	public static Item.Properties createProperties()
	{
		return new Item.Properties()
				.m_41487_(16)
				.m_41497_(Rarity.EPIC)
				.m_41489_(EnchantedGoldenAppleStewFoodValues.FOOD)
				.m_41495_(Items.f_42399_);
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
	{
		// The dimension key is compared by identity, which works because resource keys are
		// interned; in the corrupted world the block is skipped and eating gives only the food
		// effects.
		if (!level.f_46443_ && level.m_46472_() != CorruptedWorldTerrainEvents.CORRUPTED_WORLD)
		{
			// Entities without the tracker capability skip this step; those already immune are
			// left uncured by the tracker.
			entity.getCapability(WitherStormModCapabilities.WITHER_SICKNESS_TRACKER).ifPresent(tracker -> {
				if (tracker.isInfected() && !tracker.isActuallyImmune())
					tracker.cure();
			});
			// Removed separately from the tracker cure, so the effect is cleared even when the
			// tracker branch did nothing.
			entity.m_21195_(WitherStormModEffects.WITHER_SICKNESS.get());
			// Granted on every qualifying meal, whether or not the entity was infected.
			WitherSicknessProtection.grantPermanentImmunity(entity);
		}

		return super.m_5922_(stack, level, entity);
	}

	@Override
	public boolean m_5812_(ItemStack stack)
	{
		return true;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
	{
		tooltip.add(Component.m_237115_("tooltip.mdws.enchanted_golden_apple_stew.effects").m_130940_(ChatFormatting.LIGHT_PURPLE));
		tooltip.add(Component.m_237115_("tooltip.mdws.enchanted_golden_apple_stew.immunity").m_130940_(ChatFormatting.GOLD));
		tooltip.add(Component.m_237115_("tooltip.mdws.enchanted_golden_apple_stew.chronic_immunity").m_130940_(ChatFormatting.DARK_RED));
	}
}
