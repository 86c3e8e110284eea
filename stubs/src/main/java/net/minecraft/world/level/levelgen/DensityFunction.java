// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    /** A number is a constant; an object is dispatched on its "type" through the density function type registry. */
    Codec<DensityFunction> f_208218_ = Codec.of(DensityFunction::read, DensityFunction::write);

    double m_207386_(FunctionContext context);
    DensityFunction m_207456_(Visitor visitor);
    double m_207402_();
    double m_207401_();
    KeyDispatchDataCodec<? extends DensityFunction> m_214023_();

    private static ForgeRegistry<Codec<? extends DensityFunction>> types() { return ForgeRegistry.forKey(Registries.f_256746_); }

    private static DataResult<DensityFunction> read(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return DataResult.success(new Constant(json.getAsDouble()));
        // A bare string is an error here; Minecraft reads it as a reference to a registered
        // density function.
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Not a density function: " + json);
        String type = json.getAsJsonObject().get("type").getAsString();
        ResourceLocation id = ResourceLocation.m_135820_(type);
        if ("minecraft:constant".equals(String.valueOf(id))) return DataResult.success(new Constant(json.getAsJsonObject().get("argument").getAsDouble()));
        // Only add, mul, y_clamped_gradient and noise are built in here, and any other "minecraft"
        // type goes to the registry lookup, while Minecraft builds in all of its own types.
        if (id != null && id.m_135827_().equals("minecraft") && Vanilla.CODECS.containsKey(id.m_135815_())) return Vanilla.CODECS.get(id.m_135815_()).read(json);
        Codec<? extends DensityFunction> codec = id == null ? null : types().getValue(id);
        if (codec == null) return DataResult.error(() -> "Unknown density function type: " + type);
        return codec.read(json).map(f -> (DensityFunction) f);
    }

    @SuppressWarnings("unchecked")
    private static DataResult<JsonElement> write(DensityFunction f) {
        if (f instanceof Constant c) return DataResult.success(new JsonPrimitive(c.value()));
        return ((Codec<DensityFunction>) f.m_214023_().f_216232_()).write(f).map(j -> {
            ResourceLocation type = types().getKey(f.m_214023_().f_216232_());
            if (type != null && j instanceof JsonObject o) o.addProperty("type", type.toString());
            return j;
        });
    }

    interface FunctionContext {
        int m_207115_();
        int m_207114_();
        int m_207113_();
    }

    interface SimpleFunction extends DensityFunction {
        @Override default DensityFunction m_207456_(Visitor visitor) { return visitor.m_214017_(this); }
    }

    interface Visitor {
        DensityFunction m_214017_(DensityFunction function);
    }

    /**
     * The game's own types that the mod's data uses: sums and products of two arguments and a clamped gradient along Y are
     * computed; sampled terrain noise answers the neutral 0.
     */
    final class Vanilla {
        /**
         * Writing any of these types gives an error here, while Minecraft's codecs write them back
         * out.
         */
        static final java.util.Map<String, Codec<DensityFunction>> CODECS = java.util.Map.of(
                "add", twoArguments(Double::sum), "mul", twoArguments((a, b) -> a * b),
                "y_clamped_gradient", Codec.of(json -> {
                    JsonObject o = json.getAsJsonObject();
                    return DataResult.success(new YClampedGradient(o.get("from_y").getAsInt(), o.get("to_y").getAsInt(), o.get("from_value").getAsDouble(), o.get("to_value").getAsDouble()));
                }, f -> DataResult.error(() -> "Not written")),
                "noise", Codec.of(json -> DataResult.success(new Constant(0.0)), f -> DataResult.error(() -> "Not written")));

        private static Codec<DensityFunction> twoArguments(java.util.function.DoubleBinaryOperator op) {
            return Codec.of(json -> {
                JsonObject o = json.getAsJsonObject();
                if (!o.has("argument1") || !o.has("argument2")) return DataResult.error(() -> "Two arguments needed: " + json);
                return f_208218_.read(o.get("argument1")).flatMap(a -> f_208218_.read(o.get("argument2")).map(b -> (DensityFunction) new TwoArguments(op, a, b)));
            }, f -> DataResult.error(() -> "Not written"));
        }
    }

    record TwoArguments(java.util.function.DoubleBinaryOperator op, DensityFunction argument1, DensityFunction argument2) implements DensityFunction {
        @Override public double m_207386_(FunctionContext c) { return op.applyAsDouble(argument1.m_207386_(c), argument2.m_207386_(c)); }
        @Override public DensityFunction m_207456_(Visitor v) { return v.m_214017_(new TwoArguments(op, argument1.m_207456_(v), argument2.m_207456_(v))); }
        private double[] bounds() {
            double[] all = {op.applyAsDouble(argument1.m_207402_(), argument2.m_207402_()), op.applyAsDouble(argument1.m_207402_(), argument2.m_207401_()),
                    op.applyAsDouble(argument1.m_207401_(), argument2.m_207402_()), op.applyAsDouble(argument1.m_207401_(), argument2.m_207401_())};
            return new double[] {java.util.Arrays.stream(all).min().getAsDouble(), java.util.Arrays.stream(all).max().getAsDouble()};
        }
        @Override public double m_207402_() { return bounds()[0]; }
        @Override public double m_207401_() { return bounds()[1]; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return KeyDispatchDataCodec.m_216236_(f_208218_); }
    }

    record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements SimpleFunction {
        @Override public double m_207386_(FunctionContext c) {
            double t = Math.max(0.0, Math.min(1.0, (c.m_207114_() - fromY) / (double) (toY - fromY)));
            return fromValue + t * (toValue - fromValue);
        }
        @Override public double m_207402_() { return Math.min(fromValue, toValue); }
        @Override public double m_207401_() { return Math.max(fromValue, toValue); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return KeyDispatchDataCodec.m_216236_(f_208218_); }
    }

    record SinglePointContext(int m_207115_, int m_207114_, int m_207113_) implements FunctionContext {}

    record Constant(double value) implements SimpleFunction {
        @Override public double m_207386_(FunctionContext context) { return value; }
        @Override public double m_207402_() { return value; }
        @Override public double m_207401_() { return value; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
            return KeyDispatchDataCodec.m_216236_(Codec.DOUBLE.xmap(Constant::new, Constant::value));
        }
    }
}
