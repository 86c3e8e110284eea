// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

// Holds the capabilities attached to an object (Entity extends this): attachCapability stores, getCapability answers.
public abstract class CapabilityProvider<B extends ICapabilityProvider> implements ICapabilityProvider {
    private final Map<Capability<?>, Object> capabilities = new ConcurrentHashMap<>();

    public <T> void attachCapability(Capability<T> cap, T instance) {
        capabilities.put(cap, instance);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        T value = (T) capabilities.get(cap);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> value);
    }
}
