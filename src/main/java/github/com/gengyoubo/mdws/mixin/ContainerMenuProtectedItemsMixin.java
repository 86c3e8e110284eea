/*
 * Injects at the start of AbstractContainerMenu's m_150399_ and cancels the whole method when the
 * amulet rules or the hunter compass rules report the click as blocked. A cancelled call never
 * reaches the method body, so the menu is left exactly as it was.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormEscapeAmuletRules;
import github.com.gengyoubo.mdws.common.world.StormEscapeHunterCompassRules;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A menu click that would take the protected amulet or the hunter compass out of the player's
 * inventory is dropped.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class ContainerMenuProtectedItemsMixin {
    @Inject(method = "m_150399_", at = @At("HEAD"), cancellable = true)
    private void mdws$keepProtectedItems(int slotId, int button, ClickType clickType, Player player, CallbackInfo callbackInfo) {
        // At runtime this object is the menu. The cast goes through Object because the mixin class
        // is not declared as a subclass.
        AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
        // The amulet rules are checked first. Because of the ||, the compass rules are only asked
        // when the amulet rules let the click through.
        if (StormEscapeAmuletRules.blocksContainerClick(menu, slotId, button, clickType, player)
                || StormEscapeHunterCompassRules.blocksContainerClick(menu, slotId, button, clickType, player)) {
            // This cancel works only because the injection is declared cancellable.
            callbackInfo.cancel();
        }
    }
}
