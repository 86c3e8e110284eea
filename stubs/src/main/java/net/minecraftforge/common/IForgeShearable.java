// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Lacks Forge's isShearable default, which answers true.
 */
public interface IForgeShearable {
    default List<ItemStack> onSheared(Player player, ItemStack item, Level level, BlockPos pos, int fortune) { return List.of(); }
}
