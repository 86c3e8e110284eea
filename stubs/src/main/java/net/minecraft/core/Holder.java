// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_();

    default boolean m_203633_() { return true; }

    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T m_203334_) implements Holder<T> {}

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        /**
         * A public constructor with no owner and no tags, unlike Minecraft, whose references come
         * from factories that set an owner.
         */
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; }

        public ResourceKey<T> key() { return key; }

        @Override public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        void bindValue(T value) { this.value = value; }

        @Override public boolean m_203633_() { return value != null; }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public boolean m_203565_(ResourceKey<T> k) { return key == k || key.equals(k); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
