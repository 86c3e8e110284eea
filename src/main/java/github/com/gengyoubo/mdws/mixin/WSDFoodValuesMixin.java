/*
 * Replaces every read of the COMFORT effect registry object, in any method of the external
 * food-values class, so that the read yields NOURISHMENT instead.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import vectorwing.farmersdelight.common.registry.ModEffects;

@Pseudo
@Mixin(targets = {
        "show.wsd.mod.WSDFoodValues"
}, remap = false)
public abstract class WSDFoodValuesMixin {

    /**
     * 将源 mod 对 Comfort 效果的引用替换为 Nourishment 效果。
     */
    @Redirect(
            method = "*",
            at = @At(
                    value = "FIELD",
                    target = "Lvectorwing/farmersdelight/common/registry/ModEffects;COMFORT:Lnet/minecraftforge/registries/RegistryObject;"
            ),
            remap = false,
            require = 0
    )
    private static RegistryObject<MobEffect> mdws$useNourishmentInsteadOfComfort() {
        return ModEffects.NOURISHMENT;
    }
}
