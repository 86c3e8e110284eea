/*
 * A bowl food that, when finished by an entity with wither sickness, adds one dose of a hidden
 * corruption-inhibition effect and pushes the sickness back by the same number of ticks, with
 * inhibition capped at five doses. The use handler refuses to start eating when there is no
 * sickness or inhibition is already at the cap, sending a status message. The finish handler
 * checks sickness again and trims the dose to the room left under the cap, since the effects may
 * have changed while eating.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.init.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.init.WitherStormModEffects;

public final class CorruptionInhibitorItem extends BowlFoodItem
{
	/**
	 * 12,000 ticks is ten minutes at 20 ticks per second; the cap of five doses is 60,000 ticks.
	 */
	public static final int TICKS_PER_DOSE = 12_000;
	public static final int MAX_DURATION_TICKS = 5 * 12_000;

	public CorruptionInhibitorItem(Item.Properties properties)
	{
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		ItemStack stack = player.m_21120_(hand);
		MobEffectInstance sickness = player.m_21124_(WitherStormModEffects.WITHER_SICKNESS.get());
		if (sickness == null)
		{
			if (!level.f_46443_)
				player.m_5661_(Component.m_237115_("message.mdws.corruption_inhibitor.not_infected"), true);
			return InteractionResultHolder.m_19100_(stack);
		}

		MobEffectInstance inhibition = player.m_21124_(ModEffects.CORRUPTION_INHIBITION.get());
		// Refusal happens only at or above the cap; inhibition just below it still allows eating,
		// and the dose is trimmed when eating finishes.
		if (inhibition != null && inhibition.m_19557_() >= MAX_DURATION_TICKS)
		{
			if (!level.f_46443_)
				player.m_5661_(Component.m_237115_("message.mdws.corruption_inhibitor.maximum"), true);
			return InteractionResultHolder.m_19100_(stack);
		}

		return super.m_7203_(level, player, hand);
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity)
	{
		if (!level.f_46443_)
		{
			MobEffectInstance sickness = entity.m_21124_(WitherStormModEffects.WITHER_SICKNESS.get());
			if (sickness != null)
			{
				MobEffectInstance current = entity.m_21124_(ModEffects.CORRUPTION_INHIBITION.get());
				int currentDuration = current == null ? 0 : current.m_19557_();
				// Example: with 55,000 ticks of inhibition left, min(12,000, 60,000 - 55,000) =
				// 5,000, so inhibition becomes exactly 60,000; at 60,000 or above the result is
				// zero or negative and nothing is applied.
				int addedDuration = Math.min(TICKS_PER_DOSE, MAX_DURATION_TICKS - currentDuration);
				if (addedDuration > 0)
				{
					int protectedDuration = currentDuration + addedDuration;
					// Built with the total duration, so it replaces the shorter remaining instance
					// rather than stacking; the three false flags keep it out of sight.
					entity.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION_INHIBITION.get(), protectedDuration, 0, false, false, false));
					// Sickness is rebuilt from its current instance with the duration raised by
					// addedDuration and its other values carried over, so the delay matches the
					// dose actually given.
					entity.m_7292_(new MobEffectInstance(sickness.m_19544_(), sickness.m_19557_() + addedDuration, sickness.m_19564_(), sickness.m_19571_(), sickness.m_19572_(), sickness.m_19575_()));
					// Reports total protection in whole minutes, truncated: 60,000 ticks / 20 / 60
					// = 50.
					entity.m_213846_(Component.m_237110_("message.mdws.corruption_inhibitor.applied", protectedDuration / 20 / 60));
				}
			}
		}

		// The parent still consumes the item and hands back the bowl even when no dose was
		// applied.
		return super.m_5922_(stack, level, entity);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
	{
		tooltip.add(Component.m_237115_("tooltip.mdws.corruption_inhibitor.delay").m_130940_(ChatFormatting.YELLOW));
		tooltip.add(Component.m_237115_("tooltip.mdws.corruption_inhibitor.stack").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.mdws.corruption_inhibitor.not_a_cure").m_130940_(ChatFormatting.RED));
	}
}
