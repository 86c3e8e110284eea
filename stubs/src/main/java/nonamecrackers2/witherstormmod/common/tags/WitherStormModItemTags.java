// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.tags;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormModItemTags {
    public static final TagKey<Item> COMMAND_BLOCK_TOOLS = ItemTags.create(WitherStormMod.id("command_block_tools"));
}
