// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46131_ = bool("doFireTick", true), f_46132_ = bool("mobGriefing", true),
            f_46133_ = bool("keepInventory", false), f_46134_ = bool("doMobSpawning", true), f_46135_ = bool("doMobLoot", true),
            f_46136_ = bool("doTileDrops", true), f_46139_ = bool("naturalRegeneration", true), f_46140_ = bool("doDaylightCycle", true),
            f_46150_ = bool("doWeatherCycle", true), f_46142_ = bool("showDeathMessages", true), f_46156_ = bool("doImmediateRespawn", false);
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", () -> new IntegerValue(3));
    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    private static Key<BooleanValue> bool(String name, boolean def) { return new Key<>(name, () -> new BooleanValue(def)); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) values.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final java.util.function.Supplier<T> factory;
        Key(String id, java.util.function.Supplier<T> factory) { this.id = id; this.factory = factory; }
        public String m_46328_() { return id; }
        @Override public String toString() { return id; }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String m_5831_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
        public void m_46246_(boolean value, @Nullable MinecraftServer server) { this.value = value; }
        @Override public String m_5831_() { return Boolean.toString(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        public IntegerValue(int value) { this.value = value; }
        public int m_46288_() { return value; }
        public void m_151489_(int value, @Nullable MinecraftServer server) { this.value = value; }
        @Override public String m_5831_() { return Integer.toString(value); }
    }
}
