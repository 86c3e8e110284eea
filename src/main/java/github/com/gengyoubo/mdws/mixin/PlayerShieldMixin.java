/*
 * Makes shields enchanted with the COMMAND_BLOCK enchantment impossible to disable. In
 * blockUsingShield, the weapon check reports false for such shields. disableShield is cancelled
 * when the stack from m_21211_ is such a shield.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.init.ModEnchantments;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerShieldMixin {
    /**
     * remap = false keeps this target descriptor exactly as written during remapping.
     */
    @Redirect(
            method = "blockUsingShield",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;canDisableShield(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;)Z",
                    remap = false
            )
    )
    private boolean mdws$makeCommandBlockShieldAxeProof(ItemStack weapon, ItemStack shield, LivingEntity attacker, LivingEntity defender) {
        // The shield test comes first, so the weapon's canDisableShield is never called for a
        // protected shield.
        return !mdws$isCommandBlockShield(shield) && weapon.canDisableShield(shield, attacker, defender);
    }

    @Inject(method = "disableShield", at = @At("HEAD"), cancellable = true)
    private void mdws$preventCommandBlockShieldDisable(boolean causededisable, CallbackInfo callback) {
        Player player = (Player) (Object) this;
        // The test reads the stack from m_21211_, so this cancel applies only while that stack is
        // a command block shield.
        ItemStack shield = player.m_21211_();
        if (mdws$isCommandBlockShield(shield)) {
            callback.cancel();
        }
    }

    /**
     * Both parts are required: the item must be a ShieldItem and the enchantment level must be at
     * least 1.
     */
    private static boolean mdws$isCommandBlockShield(ItemStack shield) {
        return shield.m_41720_() instanceof ShieldItem
                && EnchantmentHelper.getTagEnchantmentLevel(ModEnchantments.COMMAND_BLOCK.get(), shield) > 0;
    }
}
