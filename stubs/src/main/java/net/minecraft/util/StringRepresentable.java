// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util;

import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();

    default String getSerializedName() { return m_7912_(); }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    /**
     * Not a Codec here, unlike Minecraft's EnumCodec; only the name lookup is kept.
     */
    class EnumCodec<E extends Enum<E> & StringRepresentable> {
        private final E[] values;

        public EnumCodec(E[] values) { this.values = values; }

        public E m_262792_(String name, E fallback) {
            if (name != null) for (E e : values) if (e.m_7912_().equals(name)) return e;
            return fallback;
        }
    }
}
