/*
 * A mask for plain shattered cells. It returns 1.0 where ShatteredBiomeDistribution picks the
 * shattered variant and 0.0 elsewhere, including every cell whose center lies within 500 blocks of
 * the origin.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

public record RadialShatteredBiomeMask(int scale) implements DensityFunction.SimpleFunction {
    public static final KeyDispatchDataCodec<RadialShatteredBiomeMask> CODEC =
            KeyDispatchDataCodec.m_216236_(RecordCodecBuilder.create(instance -> instance.group(
                    Codec.intRange(0, 26).fieldOf("scale").forGetter(RadialShatteredBiomeMask::scale)
            ).apply(instance, RadialShatteredBiomeMask::new)));

    @Override
    public double m_207386_(DensityFunction.FunctionContext context) {
        // Block x becomes a quart by >> 2 and then a cell of 2^(scale+4) blocks. The scale must
        // match the biome source's scale for the mask to follow its borders.
        int cellX = ShatteredBiomeDistribution.cellFromQuart(context.m_207115_() >> 2, scale);
        int cellZ = ShatteredBiomeDistribution.cellFromQuart(context.m_207113_() >> 2, scale);
        return ShatteredBiomeDistribution.isShatteredCell(cellX, cellZ, scale) ? 1.0 : 0.0;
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
