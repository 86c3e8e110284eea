/*
 * Targets the wither storm mod's JEI super beacon summoning category, applied only when that class
 * is present because of @Pseudo. It makes isHandled return true for the summon_pig resummon
 * recipe, and every other recipe falls through to the original check.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.resources.ResourceLocation;

import nonamecrackers2.witherstormmod.common.item.crafting.ResummonSuperBeaconRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "nonamecrackers2.witherstormmod.client.jei.category.SuperBeaconSummoning", remap = false)
public abstract class SuperBeaconSummoningJeiMixin {
    private static final ResourceLocation MDWS_PIG_RESUMMON_RECIPE = ResourceLocation.fromNamespaceAndPath("witherstormmod", "summon_pig");

    @Inject(method = "isHandled", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$showPigResummonRecipe(ResummonSuperBeaconRecipe recipe, CallbackInfoReturnable<Boolean> cir) {
        // A match returns true before the original body runs.
        if (MDWS_PIG_RESUMMON_RECIPE.equals(recipe.m_6423_())) {
            cir.setReturnValue(true);
        }
    }
}
