/*
 * Exposes the player field of ItemCombinerMenu as mdws$getPlayer, for code that casts such a menu
 * to this interface.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerMenuAccessor
{
    @Accessor("player")
    Player mdws$getPlayer();
}
