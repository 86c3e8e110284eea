// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A named handle: filled by its DeferredRegister when the registry fires, otherwise looked up in the registry.
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ForgeRegistry<?> registry;
    private T value;

    RegistryObject(ResourceLocation id, ForgeRegistry<?> registry) {
        this.id = id;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, (ForgeRegistry<?>) registry);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, ForgeRegistry.forKey(registryKey));
    }

    void updateReference(T newValue) {
        value = newValue;
    }

    /**
     * Unlike Forge, where get and isPresent read only the value that registry updates filled, this
     * stub falls back to a live registry lookup when no value was set.
     */
    @SuppressWarnings("unchecked")
    private T lookup() {
        return value != null ? value : (T) registry.getValue(id);
    }

    @Override
    public T get() {
        T v = lookup();
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey) registry.getRegistryKey(), id);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
