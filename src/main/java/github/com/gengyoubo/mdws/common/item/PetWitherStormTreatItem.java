/*
 * Base for pet wither storm treats: each subclass picks one tooltip line by translation key and
 * colour, and may opt into a direct-use path by overriding handlesDirectPetUse to return true and
 * useOnPet to act on the storm. By default the flag is false and useOnPet does nothing, as
 * MagicSnackItem shows by overriding both.
 */
package github.com.gengyoubo.mdws.common.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public abstract class PetWitherStormTreatItem extends Item
{
	private final String tooltipKey;
	private final ChatFormatting tooltipStyle;

	protected PetWitherStormTreatItem(Item.Properties properties, String tooltipKey, ChatFormatting tooltipStyle)
	{
		super(properties);
		this.tooltipKey = tooltipKey;
		this.tooltipStyle = tooltipStyle;
	}

	public boolean handlesDirectPetUse()
	{
		return false;
	}

	public void useOnPet(Player player, WitherStormEntity storm)
	{
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
	{
		// Always exactly one line, the constructor's key in its colour.
		tooltip.add(Component.m_237115_(tooltipKey).m_130940_(tooltipStyle));
	}
}
