/*
 * Swaps the first OreConfiguration local stored in OreFeature.place for the result of
 * StormOreGenerationRules.scaleDensity, which receives the level taken from the placement context.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.world.StormOreGenerationRules;

import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.OreFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(OreFeature.class)
public abstract class OreFeatureMixin {
    /**
     * At STORE with ordinal 0, the value is replaced as it is assigned to the first local of this
     * type; the context parameter is captured from the method's own arguments.
     */
    @ModifyVariable(method = "place", at = @At("STORE"), ordinal = 0)
    private OreConfiguration mdws$scaleOreDensity(OreConfiguration config, FeaturePlaceContext<OreConfiguration> context) {
        return StormOreGenerationRules.scaleDensity(context.m_159774_(), config);
    }
}
