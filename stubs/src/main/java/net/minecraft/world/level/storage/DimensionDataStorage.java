// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data by name. Saving writes each dirty entry to its CompoundTag ({"data": ...}) in the
 * stored map; a name not yet loaded is read back from that tag through the caller's load function.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored;

    public DimensionDataStorage() { this(new HashMap<>()); }
    public DimensionDataStorage(Map<String, CompoundTag> stored) { this.stored = stored; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            cache.put(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && stored.containsKey(name)) {
            data = load.apply(stored.get(name).m_128469_("data"));
            cache.put(name, data);
        }
        return (T) data;
    }


    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_() && stored.containsKey(name)) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            stored.put(name, root);
            data.m_77760_(false);
        });
    }

    public Map<String, CompoundTag> stored() { return stored; }
}
