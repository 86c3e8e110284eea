/*
 * Rescales enchanting costs and rewrites the offered enchantment lists on the enchanting menu when
 * nearby shelves report corruption. The slotsChanged head clears the saved costs. The slotsChanged
 * return saves each vanilla cost and then scales it. getEnchantmentList then uses the saved
 * vanilla cost to rebuild the vanilla list and runs a fixed series of
 * CorruptedEnchantingTableRules passes over it. Each pass gets its own seeded random, so the
 * results repeat for the same seed slot and option.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.enchantment.CorruptedEnchantingTableRules;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {
    @Shadow
    @Final
    private ContainerLevelAccess f_39450_;

    @Shadow
    @Final
    private DataSlot f_39452_;

    /**
     * Holds one entry per option; 0 means no vanilla cost was saved, and getEnchantmentList then
     * falls back to the cost it receives.
     */
    @Unique
    private final int[] mdws$vanillaCosts = new int[3];

    @Inject(method = "slotsChanged", at = @At("HEAD"))
    private void mdws$clearVanillaCosts(Container inventory, CallbackInfo callbackInfo) {
        // Zeroing at the head means that an early return in the RETURN hook leaves no stale costs
        // from a previous item.
        for (int option = 0; option < this.mdws$vanillaCosts.length; option++) {
            this.mdws$vanillaCosts[option] = 0;
        }
    }

    @Inject(method = "slotsChanged", at = @At("RETURN"))
    private void mdws$refreshCorruptedOffers(Container inventory, CallbackInfo callbackInfo) {
        EnchantmentMenu menu = (EnchantmentMenu) (Object) this;
        ItemStack stack = menu.m_38853_(0).m_7993_();
        CorruptedEnchantingTableRules.ShelfStats stats = this.mdws$shelfStats();
        // Stops when m_41792_ is false for the slot 0 stack or the corruption ratio is at most
        // zero; costs then stay as they are and the saved entries stay 0.
        if (!stack.m_41792_() || stats.corruptionRatio() <= 0.0F) {
            return;
        }

        // Remember the vanilla costs before scaling them for corrupted shelves
        for (int option = 0; option < menu.f_39446_.length; option++) {
            this.mdws$vanillaCosts[option] = menu.f_39446_[option];
            // Costs of 0 are left unscaled.
            if (menu.f_39446_[option] > 0) {
                menu.f_39446_[option] =
                        CorruptedEnchantingTableRules.scaleExperienceCost(menu.f_39446_[option], option, stats);
            }
        }
        menu.m_38946_();
    }

    @Inject(method = "getEnchantmentList", at = @At("RETURN"))
    private void mdws$enhanceEnchantments(
            ItemStack stack,
            int option,
            int cost,
            CallbackInfoReturnable<List<EnchantmentInstance>> callbackInfo) {
        CorruptedEnchantingTableRules.ShelfStats stats = this.mdws$shelfStats();
        // For example, if the saved cost is 10 and the scaled cost 14 arrives, the values differ
        // and the vanilla list is rebuilt at cost 10; if nothing was saved, the incoming cost is
        // used and no rebuild happens.
        int vanillaOptionCost = this.mdws$vanillaCosts[option] > 0 ? this.mdws$vanillaCosts[option] : cost;
        if (vanillaOptionCost != cost) {
            RandomSource vanillaRandom = RandomSource.m_216335_((long) this.f_39452_.m_6501_() + option);
            List<EnchantmentInstance> vanillaEnchantments =
                    CorruptedEnchantingTableRules.selectStandardEnchantments(
                            vanillaRandom,
                            stack,
                            vanillaOptionCost);
            ((List<EnchantmentInstance>) callbackInfo.getReturnValue()).clear();
            ((List<EnchantmentInstance>) callbackInfo.getReturnValue()).addAll(vanillaEnchantments);
        }

        // The slot value goes into the high 32 bits and the option into the low bits, so a value
        // of 5 with option 2 gives 0x0000000500000002. Each pass then XORs its own constant, so
        // the streams differ from one another.
        long seed = (((long) this.f_39452_.m_6501_()) << 32) ^ (long) option;
        RandomSource enhancementRandom = RandomSource.m_216335_(seed ^ 0x4D445753454E4348L);
        List<EnchantmentInstance> enhanced =
                CorruptedEnchantingTableRules.selectEnhancedEnchantments(
                        enhancementRandom,
                        stack,
                        vanillaOptionCost,
                        option,
                        stats);
        // An empty enhanced list leaves the current list in place.
        if (!enhanced.isEmpty()) {
            ((List<EnchantmentInstance>) callbackInfo.getReturnValue()).clear();
            ((List<EnchantmentInstance>) callbackInfo.getReturnValue()).addAll(enhanced);
        }

        // The remaining passes edit the same returned list in order: remove curses, adjust the
        // positive count, add corruption curses, then add binding.
        CorruptedEnchantingTableRules.removeNonCorruptionCurses(
                (List<EnchantmentInstance>) callbackInfo.getReturnValue(),
                stats);

        RandomSource quantityRandom = RandomSource.m_216335_(seed ^ 0x4D445753434F554EL);
        CorruptedEnchantingTableRules.adjustPositiveEnchantmentCount(
                (List<EnchantmentInstance>) callbackInfo.getReturnValue(),
                stack,
                vanillaOptionCost,
                option,
                quantityRandom,
                stats);

        RandomSource curseRandom = RandomSource.m_216335_(seed ^ 0x4D44575343555253L);
        CorruptedEnchantingTableRules.addCorruptionCurses(
                (List<EnchantmentInstance>) callbackInfo.getReturnValue(),
                stack,
                option,
                curseRandom,
                stats);

        RandomSource bindingRandom = RandomSource.m_216335_(seed ^ 0x4D44575342494E44L);
        CorruptedEnchantingTableRules.addBindingCurseCorruption(
                (List<EnchantmentInstance>) callbackInfo.getReturnValue(),
                stack,
                bindingRandom);
    }

    @Unique
    private CorruptedEnchantingTableRules.ShelfStats mdws$shelfStats() {
        // The one-element array lets the lambda write its result. ShelfStats(0, 0) is returned if
        // the callback does not run.
        CorruptedEnchantingTableRules.ShelfStats[] result = {new CorruptedEnchantingTableRules.ShelfStats(0, 0)};
        this.f_39450_.m_39292_((level, position) -> result[0] = CorruptedEnchantingTableRules.shelfStats(level, position));
        return result[0];
    }
}
