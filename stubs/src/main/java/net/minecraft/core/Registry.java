// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    Optional<ResourceKey<T>> m_7854_(T value);

    int m_7447_(T value);

    T m_7942_(int id);

    T m_6246_(ResourceKey<T> key);

    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    boolean m_142003_(ResourceKey<T> key);

    Set<ResourceLocation> m_6566_();

    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    int m_13562_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    HolderSet.Named<T> m_203561_(TagKey<T> tag);

    Stream<TagKey<T>> m_203613_();

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /**
     * Returns the registry itself, while in the game a registry is not a lookup and this gives a
     * separate wrapper object, so identity checks against the result differ.
     */
    default HolderLookup.RegistryLookup<T> m_255303_() { return this; }

    @Override default ResourceKey<? extends Registry<? extends T>> m_254879_() { return m_123023_(); }

    @Override default Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) { return m_203431_(tag); }
}
