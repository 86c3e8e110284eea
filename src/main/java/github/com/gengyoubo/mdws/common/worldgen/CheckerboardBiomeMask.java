/*
 * A density-function mask that cuts the world into square cells and returns 1.0 on every
 * biomeCount-th diagonal stripe of cells and 0.0 elsewhere. Masks with the same scale and count
 * but different indices therefore tile the plane without overlap.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

public record CheckerboardBiomeMask(int scale, int biomeCount, int biomeIndex) implements DensityFunction.SimpleFunction {
    public static final KeyDispatchDataCodec<CheckerboardBiomeMask> CODEC =
            KeyDispatchDataCodec.m_216236_(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.intRange(0, 26).fieldOf("scale").forGetter(CheckerboardBiomeMask::scale),
                    Codec.intRange(1, 256).fieldOf("biome_count").forGetter(CheckerboardBiomeMask::biomeCount),
                    Codec.intRange(0, 255).fieldOf("biome_index").forGetter(CheckerboardBiomeMask::biomeIndex)
            ).apply(instance, CheckerboardBiomeMask::new)));

    public CheckerboardBiomeMask {
        // The codec checks each field on its own range only, so this enforces index < count;
        // otherwise no cell could ever match. A decoded config that breaks the rule fails here
        // with IllegalArgumentException.
        if (biomeIndex >= biomeCount) {
            throw new IllegalArgumentException("biome_index must be less than biome_count");
        }
    }

    @Override
    public double m_207386_(DensityFunction.FunctionContext context) {
        // Because of shift precedence this is x >> 2 >> (scale + 2), which gives cells of
        // 2^(scale+4) blocks. With scale 4, block x 300 gives quart 75 and cell 1.
        int cellX = context.m_207115_() >> 2 >> scale + 2;
        int cellZ = context.m_207113_() >> 2 >> scale + 2;
        // floorMod keeps negative sums in range: cell (-1, 0) with count 3 lands on index 2.
        return Math.floorMod(cellX + cellZ, biomeCount) == biomeIndex ? 1.0 : 0.0;
    }

    @Override
    public double m_207402_() {
        return 0.0;
    }

    @Override
    public double m_207401_() {
        return 1.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
        return CODEC;
    }
}
