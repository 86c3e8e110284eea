/*
 * Adds to isScoping at its return: a vanilla true result is kept, and otherwise the stack from
 * m_21211_ decides.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 当玩家正在使用装有相位仪且处于 storm_phasometer 模式的强化护身符时，视为正在开镜。
 */
@Mixin(Player.class)
public abstract class LocalPlayerScopeMixin {
    @Inject(method = "isScoping()Z", at = @At("RETURN"), cancellable = true)
    private void mdws$amuletScope(CallbackInfoReturnable<Boolean> cir) {
        // Keeping an existing true avoids the item checks, so this hook can only turn a false into
        // a true.
        if (cir.getReturnValue()) return;
        Player player = (Player) (Object) this;
        ItemStack stack = player.m_21211_();
        // All three conditions must hold; with the constant first, a null mode simply compares
        // unequal.
        if (stack.m_41720_() instanceof EnhancedAmuletItem
                && EnhancedAmuletItem.hasPhasometer(stack)
                && "storm_phasometer".equals(EnhancedAmuletItem.mode(stack))) {
            cir.setReturnValue(true);
        }
    }
}
