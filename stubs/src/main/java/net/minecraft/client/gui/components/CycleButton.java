// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private final boolean displayOnlyValue;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value, Function<T, Component> valueStringifier, OnValueChange<T> onValueChange, boolean displayOnlyValue) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        this.displayOnlyValue = displayOnlyValue;
        m_168892_(value);
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    public static Builder<Boolean> m_168916_(boolean initialValue) {
        return new Builder<Boolean>(b -> b ? CommonComponents.f_130653_ : CommonComponents.f_130654_).m_168961_(Boolean.TRUE, Boolean.FALSE).m_168948_(initialValue);
    }

    @Override
    public void m_5691_() {
        // Always steps forward, whereas Minecraft steps backward while Shift is held.
        cycleValue(1);
    }

    public void cycleValue(int delta) {
        if (values.isEmpty()) return;
        index = Math.floorMod(index + delta, values.size());
        T next = values.get(index);
        m_168892_(next);
        onValueChange.m_168965_(this, next);
    }

    public void m_168892_(T value) {
        int found = values.indexOf(value);
        if (found >= 0) index = found;
        this.value = value;
        Component shown = valueStringifier.apply(value);
        // The label is built as plain literal text, dropping the styles of name and value, whereas
        // Minecraft composes a translated name-and-value component.
        m_93666_(displayOnlyValue ? shown : Component.m_237113_(name.getString() + ": " + shown.getString()));
    }

    public T m_168883_() {
        return value;
    }

    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        public Builder<T> m_232502_(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            return m_232502_(List.of(values));
        }

        public Builder<T> m_168948_(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> m_168929_() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            // An empty value list gives a null value here, while Minecraft's builder throws when
            // it has no values.
            T value = initialValue != null ? initialValue : values.isEmpty() ? null : values.get(0);
            return new CycleButton<>(x, y, width, height, name, values, value, valueStringifier, onValueChange, displayOnlyValue);
        }
    }
}
