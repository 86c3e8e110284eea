// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46133_ = bool("keepInventory", false), f_46140_ = bool("doDaylightCycle", true), f_46150_ = bool("doWeatherCycle", true);
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", () -> new IntegerValue(3));
    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    private static Key<BooleanValue> bool(String name, boolean def) { return new Key<>(name, () -> new BooleanValue(def)); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) values.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).value; }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).value; }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Supplier<T> factory;

        Key(String id, Supplier<T> factory) { this.id = id; this.factory = factory; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) { this.value = value; }
        /**
         * The server argument is ignored, while Minecraft also fires the rule's change callback
         * with it.
         */
        public void m_46246_(boolean value, @Nullable MinecraftServer server) { this.value = value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private final int value;

        public IntegerValue(int value) { this.value = value; }
    }
}
