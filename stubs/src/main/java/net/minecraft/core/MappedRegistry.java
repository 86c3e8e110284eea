// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();
    private boolean frozen;

    /**
     * The lifecycle argument is dropped here, while the game's registry keeps it as the registry's
     * lifecycle.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public Holder.Reference<T> m_255290_(ResourceKey<T> k, T value, Lifecycle lifecycle) {
        // Nothing in this class sets frozen to true, so this check never fails here, whereas the
        // game's registry rejects additions once it has been frozen.
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
        if (byLocation.containsKey(k.m_135782_())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byId.add(ref);
        byLocation.put(k.m_135782_(), ref);
        byValue.put(value, ref);
        return ref;
    }

    public void unfreeze() { frozen = false; }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.m_205785_().m_135782_();
    }

    @Override public Optional<ResourceKey<T>> m_7854_(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_); }

    @Override public int m_7447_(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? -1 : byId.indexOf(r);
    }

    @Override public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id).m_203334_() : null; }

    @Override public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }

    @Override public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byLocation.get(id);
        return r == null ? null : r.m_203334_();
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override public boolean m_142003_(ResourceKey<T> k) { return byLocation.containsKey(k.m_135782_()); }

    @Override public Set<ResourceLocation> m_6566_() { return java.util.Collections.unmodifiableSet(byLocation.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        return byId.stream().map(r -> (Map.Entry<ResourceKey<T>, T>) new AbstractMap.SimpleImmutableEntry<>(r.m_205785_(), r.m_203334_()))
            .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override public int m_13562_() { return byId.size(); }

    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.m_135782_())); }

    @Override public Optional<Holder.Reference<T>> m_254926_(ResourceKey<T> k) { return m_203636_(k); }

    @Override public Stream<Holder.Reference<T>> m_214062_() { return byId.stream(); }

    @Override public Holder<T> m_263177_(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.m_205709_(value);
    }

    @Override public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override public HolderSet.Named<T> m_203561_(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    @Override public Stream<TagKey<T>> m_203613_() { return tags.keySet().stream(); }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::m_203334_).iterator(); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
