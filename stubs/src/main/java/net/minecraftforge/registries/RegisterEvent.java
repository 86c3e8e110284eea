// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.registries;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

// Posted on the mod bus once per registry; fireAll is how the launcher runs registration.
public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    // Posts one event per registry in creation order, including registries first named by a listener meanwhile.
    public static void fireAll(IEventBus modBus) {
        List<ForgeRegistry<?>> all = ForgeRegistry.all();
        for (int i = 0; i < all.size(); i++) modBus.post(new RegisterEvent(all.get(i)));
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    public ForgeRegistry<?> getForgeRegistry() {
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (ForgeRegistry.forKey(key) != registry) return;
        ForgeRegistry<T> target = (ForgeRegistry<T>) registry;
        consumer.accept(target::register);
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        register(key, helper -> helper.register(name, valueSupplier.get()));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        default void register(ResourceKey<T> key, T value) {
            register(key.m_135782_(), value);
        }
    }
}
