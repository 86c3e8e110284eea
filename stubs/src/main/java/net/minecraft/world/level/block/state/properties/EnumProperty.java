// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) { return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants())); }
    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> m_61598_(String name, Class<T> clazz, T... values) { return new EnumProperty<>(name, clazz, Arrays.asList(values)); }
    @Override public Collection<T> m_6908_() { return values; }
    /**
     * Values are named by the lower-cased constant name here, while Minecraft names them by their
     * serialized name.
     */
    @Override public String m_6940_(T value) { return value.name().toLowerCase(Locale.ROOT); }
    @Override public Optional<T> m_6215_(String value) {
        for (T t : values) if (m_6940_(t).equals(value)) return Optional.of(t);
        return Optional.empty();
    }
}
