// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<A> read(JsonElement input);

    DataResult<JsonElement> write(A value);

    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader, Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonElement input) {
                return reader.apply(input);
            }

            @Override
            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    private static <N> Codec<N> primitive(String kind, Function<JsonPrimitive, N> getter, Function<N, JsonElement> writer, boolean numeric) {
        return of(json -> {
            // JSON booleans are rejected as numbers here, whereas Minecraft's JsonOps reads true
            // and false as 1 and 0.
            if (json instanceof JsonPrimitive p && (numeric ? p.isNumber() : p.isString())) return DataResult.success(getter.apply(p));
            return DataResult.error(() -> "Not a " + kind + ": " + json);
        }, value -> DataResult.success(writer.apply(value)));
    }

    Codec<Integer> INT = primitive("number", JsonPrimitive::getAsInt, JsonPrimitive::new, true);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::getAsFloat, JsonPrimitive::new, true);
    Codec<Double> DOUBLE = primitive("number", JsonPrimitive::getAsDouble, JsonPrimitive::new, true);
    Codec<String> STRING = primitive("string", JsonPrimitive::getAsString, JsonPrimitive::new, false);
    private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
            ? DataResult.success(value)
            : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
        return codec.flatXmap(check, check);
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(json -> read(json).map(to), value -> write(from.apply(value)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
        return of(json -> read(json).flatMap(a -> to.apply(a).map(b -> (B) b)), value -> write(from.apply(value)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends DataResult<? extends A>> from) {
        return of(json -> read(json).flatMap(a -> to.apply(a).map(b -> (B) b)),
            value -> from.apply(value).flatMap(a -> write((A) a)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
            List<A> result = new ArrayList<>();
            for (JsonElement element : array) {
                DataResult<A> item = read(element);
                // Reading stops at the first bad element and keeps no partial list, whereas
                // DataFixerUpper's list codec reads every element and returns an error that still
                // carries the elements that parsed.
                if (item.error().isPresent()) return DataResult.error(() -> item.error().get().message());
                result.add(item.result().orElse(null));
            }
            return DataResult.success(List.copyOf(result));
        }, list -> {
            JsonArray array = new JsonArray();
            for (A value : list) {
                DataResult<JsonElement> item = write(value);
                if (item.error().isPresent()) return DataResult.error(() -> item.error().get().message());
                array.add(item.result().orElseThrow());
            }
            return DataResult.success(array);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(object -> {
            JsonElement value = object.get(name);
            if (value == null) return DataResult.error(() -> "No key " + name + " in " + object);
            return read(value);
        }, (value, object) -> write(value).map(json -> {
            object.add(name, json);
            return object;
        }));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(object -> {
            JsonElement value = object.get(name);
            return DataResult.success(value == null || value.isJsonNull() ? Optional.empty() : read(value).result());
        }, (value, object) -> value.isEmpty() ? DataResult.success(object) : write(value.get()).map(json -> {
            object.add(name, json);
            return object;
        }));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
            value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

}
