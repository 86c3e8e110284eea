// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

// Ids are unique across all classes, so data a mixin adds to a superclass never clashes with a subclass's.
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        return serializer.m_135021_(NEXT_ID.getAndIncrement());
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.f_135010_())) throw new IllegalArgumentException("Duplicate id value for " + key.f_135010_() + "!");
        values.put(key.f_135010_(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.f_135010_()))
            throw new IllegalArgumentException("Unknown data id " + key.f_135010_() + " for " + entity.getClass().getSimpleName());
        return (T) values.get(key.f_135010_());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    /** The host's client copy: the values the entity data packet carries over from the server's entity (all immutable). */
    public void copyValues(SynchedEntityData from) {
        from.values.forEach((id, value) -> values.computeIfPresent(id, (k, old) -> value));
    }

    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        if (force || !Objects.equals(value, m_135370_(key))) {
            values.put(key.f_135010_(), value);
            entity.onSyncedDataUpdated(key);
        }
    }
}
