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
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Not a density function: " + json);
        String type = json.getAsJsonObject().get("type").getAsString();
        ResourceLocation id = ResourceLocation.m_135820_(type);
        if ("minecraft:constant".equals(String.valueOf(id))) return DataResult.success(new Constant(json.getAsJsonObject().get("argument").getAsDouble()));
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
