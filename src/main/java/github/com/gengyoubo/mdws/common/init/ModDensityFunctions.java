/*
 * Registers four density-function codecs under the mdws namespace, so worldgen data can name these
 * functions by type. Each entry wraps a codec taken from its own worldgen class.
 */
package github.com.gengyoubo.mdws.common.init;

import com.mojang.serialization.Codec;

import github.com.gengyoubo.mdws.common.worldgen.CheckerboardBiomeMask;
import github.com.gengyoubo.mdws.common.worldgen.QuantizedDensity;
import github.com.gengyoubo.mdws.common.worldgen.RadialAnomalousShatteredBiomeMask;
import github.com.gengyoubo.mdws.common.worldgen.RadialShatteredBiomeMask;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModDensityFunctions {
    /**
     * Public and with no register method of its own. Its entries exist only after the register has
     * been attached to the mod event bus.
     */
    public static final DeferredRegister<Codec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES = DeferredRegister.create(Registries.f_256746_, "mdws");
    /**
     * Each supplier returns the value of f_216232_() on the class's CODEC field. The registry key
     * becomes the type id, here mdws:checkerboard_biome_mask.
     */
    public static final RegistryObject<Codec<? extends DensityFunction>> CHECKERBOARD_BIOME_MASK = DENSITY_FUNCTION_TYPES.register("checkerboard_biome_mask", () -> CheckerboardBiomeMask.CODEC.f_216232_());
    public static final RegistryObject<Codec<? extends DensityFunction>> RADIAL_SHATTERED_BIOME_MASK = DENSITY_FUNCTION_TYPES.register("radial_shattered_biome_mask", () -> RadialShatteredBiomeMask.CODEC.f_216232_());
    /**
     * Same pattern, under the id mdws:radial_anomalous_shattered_biome_mask.
     */
    public static final RegistryObject<Codec<? extends DensityFunction>> RADIAL_ANOMALOUS_SHATTERED_BIOME_MASK = DENSITY_FUNCTION_TYPES.register(
            "radial_anomalous_shattered_biome_mask", () -> RadialAnomalousShatteredBiomeMask.CODEC.f_216232_());
    public static final RegistryObject<Codec<? extends DensityFunction>> QUANTIZED_DENSITY = DENSITY_FUNCTION_TYPES.register("quantized_density", () -> QuantizedDensity.CODEC.f_216232_());

    private ModDensityFunctions() {}
}
