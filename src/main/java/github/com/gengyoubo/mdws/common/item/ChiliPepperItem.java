/*
 * Plain item with no behaviour beyond the Item it extends.
 */
package github.com.gengyoubo.mdws.common.item;

import net.minecraft.world.item.Item;

public final class ChiliPepperItem extends Item
{
	public ChiliPepperItem(Item.Properties properties)
	{
		super(properties);
	}
}
