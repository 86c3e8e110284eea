// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

// Values live in a night-config CommentedConfig (TOML). Enums are stored by name, matched ignoring
// case; before a config is bound every value answers its default.
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public void setConfig(CommentedConfig config) {
        // Only binds the config here: unlike Forge, which corrects an invalid config and saves it
        // on binding, nothing is corrected until correct is called.
        this.config = config;
    }

    /** Every value of the spec, in the order built (what config menus list). */
    public List<ConfigValue<?>> getValues() {
        // A flat list here, while Forge answers a nested config that holds the values by path.
        return values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    // Puts every missing or invalid value back to its default and refreshes comments; answers the number of fixes.
    public int correct(CommentedConfig target) {
        // Keys the spec does not define stay in the target here and are not counted, while Forge
        // removes them and counts each removal as a fix.
        int fixes = 0;
        for (ConfigValue<?> v : values) {
            Object raw = target.get(v.path);
            if (raw == null || !v.valid(raw)) {
                target.set(v.path, v.storeDefault());
                fixes++;
            }
            if (v.comment != null) target.setComment(v.path, v.comment);
        }
        sectionComments.forEach((path, comment) -> {
            if (target.contains(path)) target.setComment(path, comment);
        });
        return fixes;
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            current.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + current.size() + " exist");
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.path.equals(value.getPath())) throw new IllegalArgumentException("Config value " + String.join(".", value.getPath()) + " defined twice");
            }
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(p);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(path(name), defaultValue, comment, type::isInstance, v -> v, o -> o));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, comment));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, comment));
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Config sections left open: " + current);
            return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final Function<T, Object> storer;
        private final Function<Object, T> reader;
        private ForgeConfigSpec spec;

        @SuppressWarnings("unchecked")
        protected ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator,
                              Function<T, Object> storer, Function<Object, ?> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.storer = storer;
            this.reader = (Function<Object, T>) reader;
        }

        boolean valid(Object raw) {
            return validator.test(raw);
        }

        Object store(T value) {
            return storer.apply(value);
        }

        Object storeDefault() {
            return store(defaultValue);
        }

        public List<String> getPath() {
            return path;
        }

        public String getComment() {
            return comment;
        }

        @Override
        public T get() {
            if (spec == null || spec.config == null) return defaultValue;
            Object raw = spec.config.get(path);
            return raw != null && valid(raw) ? reader.apply(raw) : defaultValue;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded");
            spec.config.set(path, store(value));
        }

        public void save() {
            if (spec != null) spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean, b -> b, o -> o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max,
                    o -> o instanceof Number n && n.longValue() == n.doubleValue() && n.longValue() >= min && n.longValue() <= max,
                    i -> i, o -> ((Number) o).intValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, withAllowed(comment, defaultValue), o -> parse(defaultValue.getDeclaringClass(), o) != null,
                    Enum::name, o -> parse(defaultValue.getDeclaringClass(), o));
        }

        private static String withAllowed(String comment, Enum<?> def) {
            String allowed = "Allowed Values: " + String.join(", ", Arrays.stream(def.getDeclaringClass().getEnumConstants()).map(Enum::name).toList());
            return comment == null ? allowed : comment + "\n" + allowed;
        }

        private static <E extends Enum<E>> E parse(Class<E> type, Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            if (!(raw instanceof String s)) return null;
            for (E e : type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(s.trim())) return e;
            }
            return null;
        }
    }
}
