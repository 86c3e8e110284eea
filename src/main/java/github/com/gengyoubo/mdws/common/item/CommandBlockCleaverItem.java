/*
 * A sword that shows two fixed tooltip lines and offers a static counter of repeated hits by one
 * player on one command block, kept in that player's persistent data. The counter lives on the
 * player rather than the item stack, so it carries across stacks and swaps.
 */
package github.com.gengyoubo.mdws.common.item;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CommandBlockCleaverItem extends SwordItem
{
	/**
	 * Both keys are always written as a pair on a switch of target, so the stored count belongs to
	 * the stored target id.
	 */
	private static final String TARGET_TAG = "MDWSCommandCleaverTarget";
	private static final String HITS_TAG = "MDWSCommandCleaverHits";

	public CommandBlockCleaverItem(Tier tier, int attackDamageModifier, float attackSpeed, Item.Properties properties)
	{
		super(tier, attackDamageModifier, attackSpeed, properties);
	}

	// Counts consecutive hits on the same command block; returns how many hits went past the fourth.
	public static int recordCommandBlockHit(Player player, UUID commandBlockId)
	{
		CompoundTag data = player.getPersistentData();
		if (!commandBlockId.toString().equals(data.m_128461_(TARGET_TAG)))
		{
			data.m_128359_(TARGET_TAG, commandBlockId.toString());
			data.m_128405_(HITS_TAG, 1);
			return 0;
		}

		// Example on one block: a first hit after a switch stores 1 and returns 0; further hits
		// store 2, 3 and 4, returning 0, then 5 returns 1 and 6 returns 2. Only a hit on a
		// different block id resets the count.
		int hits = data.m_128451_(HITS_TAG) + 1;
		data.m_128405_(HITS_TAG, hits);
		return Math.max(0, hits - 4);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
	{
		tooltip.add(Component.m_237115_("tooltip.mdws.command_block_cleaver.damage").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.mdws.command_block_cleaver.enchantment").m_130940_(ChatFormatting.DARK_GRAY));
	}
}
