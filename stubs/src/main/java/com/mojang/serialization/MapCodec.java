// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Reads and writes only Gson JsonObject maps, where Mojang's MapCodec decodes and encodes through
 * any DynamicOps.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<A> read(JsonObject input);

    public abstract DataResult<JsonObject> write(A value, JsonObject prefix);

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> reader, BiFunction<A, JsonObject, DataResult<JsonObject>> writer) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(JsonObject input) {
                return reader.apply(input);
            }

            @Override
            public DataResult<JsonObject> write(A value, JsonObject prefix) {
                return writer.apply(value, prefix);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public MapCodec<A> orElse(A value) {
        return of(object -> {
            DataResult<A> result = read(object);
            return result.error().isPresent() ? DataResult.success(value) : result;
        }, this::write);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(object -> read(object).map(to), (value, object) -> write(from.apply(value), object));
    }

    public Codec<A> codec() {
        return Codec.of(json -> json instanceof JsonObject object ? read(object) : DataResult.error(() -> "Not a map: " + json),
            value -> write(value, new JsonObject()).map(object -> (JsonElement) object));
    }
}
