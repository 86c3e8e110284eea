/*
 * Makes the three listed external item classes read the Farmer's Delight
 * ENABLE_FOOD_EFFECT_TOOLTIP setting wherever their hover-text code reads the FOOD_EFFECT_TOOLTIP
 * field.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraftforge.common.ForgeConfigSpec;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import vectorwing.farmersdelight.common.Configuration;

/**
 * Food Effect Tooltip 配置选择。
 */
@Pseudo
@Mixin(targets = {
        "show.wsd.mod.item.FormidifriedEgg",
        "show.wsd.mod.item.GoldenAppleConsumableItem",
        "show.wsd.mod.item.WSDConsumableItem"
}, remap = false)
public abstract class WSDConfigurationMixin {

    // @Pseudo and require = 0 mean that a missing target class or field read leaves nothing to
    // patch, and loading does not fail. Where the patch does apply, the original code uses the
    // returned value exactly as it would have used the old field.
    @Redirect(
            method = "appendHoverText",
            at = @At(
                    value = "FIELD",
                    target = "Lvectorwing/farmersdelight/common/Configuration;FOOD_EFFECT_TOOLTIP:Lnet/minecraftforge/common/ForgeConfigSpec$BooleanValue;"
            ),
            remap = false,
            require = 0
    )
    private ForgeConfigSpec.BooleanValue mdws$useCurrentFoodEffectTooltipConfig() {
        return Configuration.ENABLE_FOOD_EFFECT_TOOLTIP;
    }
}
