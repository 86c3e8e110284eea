/*
 * Registers the RadialShatteredBiomeSource codec under the id mdws:radial_shattered when Forge
 * fires RegisterEvent.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.worldgen.RadialShatteredBiomeSource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegisterEvent;

public final class ModBiomeSources {
    private static final ResourceLocation RADIAL_SHATTERED_ID =
            ResourceLocation.fromNamespaceAndPath("mdws", "radial_shattered");

    private ModBiomeSources() {}

    public static void register(final RegisterEvent event) {
        // RegisterEvent fires once per registry, and this overload runs the lambda only for the
        // Registries.f_256826_ key, so every other registry is skipped.
        event.register(Registries.f_256826_, helper -> {
            helper.register(RADIAL_SHATTERED_ID, RadialShatteredBiomeSource.CODEC);
        });
    }
}
