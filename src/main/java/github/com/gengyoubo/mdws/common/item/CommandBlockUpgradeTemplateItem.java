/*
 * A smithing template whose texts and slot hints all come from fixed translation keys: three
 * describe what it applies to, its ingredients and the upgrade, two label the base and addition
 * slots, and the empty-slot icons show a sword for the base and an ingot for the addition.
 * Everything else is left to SmithingTemplateItem.
 */
package github.com.gengyoubo.mdws.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.SmithingTemplateItem;

public final class CommandBlockUpgradeTemplateItem extends SmithingTemplateItem
{
	public CommandBlockUpgradeTemplateItem()
	{
		super(Component.m_237115_("item.mdws.command_block_upgrade_template.applies_to").m_130940_(ChatFormatting.BLUE),
				Component.m_237115_("item.mdws.command_block_upgrade_template.ingredients").m_130940_(ChatFormatting.BLUE),
				Component.m_237115_("item.mdws.command_block_upgrade_template.upgrade").m_130940_(ChatFormatting.GRAY),
				Component.m_237115_("item.mdws.command_block_upgrade_template.base_slot"),
				Component.m_237115_("item.mdws.command_block_upgrade_template.addition_slot"),
				List.of(ResourceLocation.fromNamespaceAndPath("minecraft", "item/empty_slot_sword")),
				List.of(ResourceLocation.fromNamespaceAndPath("minecraft", "item/empty_slot_ingot")));
	}
}
