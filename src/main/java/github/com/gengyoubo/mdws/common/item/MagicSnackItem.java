/*
 * A pet treat that takes the direct-use path: it reports that it handles direct pet use, and
 * useOnPet advances the pet wither storm through PetWitherStorms, playing the feeding sound only
 * when the advance succeeds. Its tooltip line comes from the base class with a fixed key and
 * colour.
 */
package github.com.gengyoubo.mdws.common.item;

import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public final class MagicSnackItem extends PetWitherStormTreatItem
{
	public MagicSnackItem(Item.Properties properties)
	{
		super(properties, "tooltip.mdws.magic_snack.use", ChatFormatting.LIGHT_PURPLE);
	}

	@Override
	public boolean m_5812_(ItemStack stack)
	{
		return true;
	}

	@Override
	public boolean handlesDirectPetUse()
	{
		return true;
	}

	@Override
	public void useOnPet(Player player, WitherStormEntity storm)
	{
		// The && short-circuits, so without the player's abilities flag the storm is not touched
		// at all.
		if (player.m_150110_().f_35937_ && PetWitherStorms.advanceWithMagicSnack(storm))
			PetWitherStorms.playFeedingSound(storm);
	}
}
