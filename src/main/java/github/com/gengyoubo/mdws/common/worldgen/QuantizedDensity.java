/*
 * A density function that samples its input only at grid corners, which gives blocky, stepped
 * output. Before the input is evaluated, x and z are snapped down to multiples of xz_step and y to
 * multiples of y_step. The snapped coordinates travel in a private context record, and the bounds
 * and visitor traversal pass through to the wrapped input.
 */
package github.com.gengyoubo.mdws.common.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

public record QuantizedDensity(DensityFunction input, int xzStep, int yStep) implements DensityFunction.SimpleFunction {
    /**
     * An absent y_step defaults to 1, which leaves y unsnapped.
     */
    public static final KeyDispatchDataCodec<QuantizedDensity> CODEC =
            KeyDispatchDataCodec.m_216238_(RecordCodecBuilder.mapCodec(instance -> instance.group(
                    DensityFunction.f_208218_.fieldOf("input").forGetter(QuantizedDensity::input),
                    Codec.intRange(1, 1024).fieldOf("xz_step").forGetter(QuantizedDensity::xzStep),
                    Codec.intRange(1, 1024).optionalFieldOf("y_step", 1).forGetter(QuantizedDensity::yStep)
            ).apply(instance, QuantizedDensity::new)));

    @Override
    public double m_207386_(DensityFunction.FunctionContext context) {
        return input.m_207386_(new QuantizedContext(snap(context.m_207115_(), xzStep), snap(context.m_207114_(), yStep), snap(context.m_207113_(), xzStep)));
    }

    private static int snap(int value, int step) {
        // floorDiv rounds toward negative infinity, so negative values also snap downward: 7 with
        // step 4 gives 4, and -5 with step 4 gives -8.
        return Math.floorDiv(value, step) * step;
    }

    @Override
    public DensityFunction m_207456_(DensityFunction.Visitor visitor) {
        // The input is visited first, and a rebuilt wrapper with the same steps is then handed to
        // the visitor.
        return visitor.m_214017_(new QuantizedDensity(input.m_207456_(visitor), xzStep, yStep));
    }

    @Override
    public double m_207402_() {
        // Snapping only changes where the input is sampled, so the input's bounds still hold.
        return input.m_207402_();
    }

    @Override
    public double m_207401_() {
        return input.m_207401_();
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
        return CODEC;
    }

    private record QuantizedContext(int blockX, int blockY, int blockZ) implements DensityFunction.FunctionContext {
        @Override
        public int m_207115_() {
            return blockX;
        }

        @Override
        public int m_207114_() {
            return blockY;
        }

        @Override
        public int m_207113_() {
            return blockZ;
        }
    }
}
