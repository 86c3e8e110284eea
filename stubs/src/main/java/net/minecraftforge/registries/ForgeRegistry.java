// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// One registry: ids to values in registration order, and back. There is one registry per registry
// key (matched by the key's location), listed in creation order, ForgeRegistries' first.
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new CopyOnWriteArrayList<>();
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> byId = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<V, ResourceLocation> byValue = Collections.synchronizedMap(new IdentityHashMap<>());

    private ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        this.key = key;
    }

    public static List<ForgeRegistry<?>> all() {
        ForgeRegistries.init();
        return ALL;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> registryKey) {
        ForgeRegistries.init();
        synchronized (BY_NAME) {
            return (ForgeRegistry<V>) BY_NAME.computeIfAbsent(registryKey.m_135782_(), k -> {
                ForgeRegistry<V> r = new ForgeRegistry<>(registryKey);
                ALL.add(r);
                return r;
            });
        }
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + key + " in registry " + getRegistryName());
        synchronized (byId) {
            // Stricter and looser than Forge: a name registered twice throws even for the same
            // object, where Forge only warns, yet one object may take two names, where Forge
            // throws; getKey then gives the later name.
            if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in registry " + getRegistryName());
            byId.put(key, value);
            byValue.put(value, key);
        }
        // As Forge's item registry does: a registered block item becomes the item of its block.
        if (value instanceof net.minecraft.world.item.BlockItem item) net.minecraft.world.level.block.Block.ITEM_BY_BLOCK.putIfAbsent(item.m_40614_(), item);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byId.containsKey(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return byId.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        synchronized (byId) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
        }
    }

    @Override
    public Collection<V> getValues() {
        synchronized (byId) {
            return List.copyOf(byId.values());
        }
    }

    @Override
    public Set<Map.Entry<ResourceLocation, V>> getEntries() {
        synchronized (byId) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(byId.entrySet()));
        }
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
