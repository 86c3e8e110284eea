/*
 * After the anvil computes its result, CorruptionCurses adjusts the item in slot 2 using the left
 * input in slot 0, and the maximum cost is lowered by the result's total corruption level.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.enchantment.CorruptionCurses;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {
    @Inject(method = "createResult", at = @At("RETURN"))
    private void mdws$applyAnvilCorruptionCurses(CallbackInfo ci) {
        AnvilMenu self = (AnvilMenu)(Object)this;
        ItemStack left = self.m_38853_(0).m_7993_();
        ItemStack result = self.m_38853_(2).m_7993_();
        // An empty result slot means there is nothing to adjust, so cost and curses are left
        // alone.
        if (result.m_41619_()) {
            return;
        }
        CorruptionCurses.preventAnvilUpgrade(left, result);
        if (CorruptionCurses.totalCorruptionLevel(result) > 0) {
            // The new value is never below 1: a value of 5 from m_39028_ with corruption 7 gives
            // max(1, -2) = 1, while 10 with corruption 3 gives 7.
            self.setMaximumCost(Math.max(1, self.m_39028_() - CorruptionCurses.totalCorruptionLevel(result)));
        }
    }
}
