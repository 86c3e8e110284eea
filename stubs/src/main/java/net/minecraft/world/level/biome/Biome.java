// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.biome;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Climate and effects are not modelled; a biome is known by its registry key. */
public final class Biome {
    private final List<Holder<PlacedFeature>> features;

    public Biome() { this(List.of()); }
    /** A biome whose chunks are decorated with these placed features, in order (vanilla's data isn't shipped: the host gives them in code). */
    public Biome(List<Holder<PlacedFeature>> features) { this.features = features; }
    public List<Holder<PlacedFeature>> features() { return features; }

    /** A list of biome ids (or one id); each becomes a reference holder by key, bound when the registry binds it. */
    public static final Codec<HolderSet<Biome>> f_47432_ = Codec.of(Biome::readList, set -> {
        JsonArray out = new JsonArray();
        for (Holder<Biome> h : set) h.m_203543_().ifPresent(k -> out.add(k.m_135782_().toString()));
        return DataResult.success(out);
    });

    private static DataResult<HolderSet<Biome>> readList(JsonElement json) {
        List<JsonElement> ids = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(ids::add); else ids.add(json);
        List<Holder<Biome>> holders = new ArrayList<>();
        for (JsonElement e : ids) {
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return DataResult.error(() -> "Not a biome id: " + e);
            ResourceLocation id = ResourceLocation.m_135820_(e.getAsString());
            if (id == null) return DataResult.error(() -> "Bad biome id: " + e.getAsString());
            holders.add(new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, id), null));
        }
        return DataResult.success(HolderSet.direct(holders));
    }
}
