// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> wanted) { return action == wanted ? (T) value : null; }

    @Override public boolean equals(Object o) {
        return o instanceof HoverEvent h && h.action == action && java.util.Objects.equals(h.value, value);
    }

    @Override public int hashCode() { return java.util.Objects.hash(action, value); }

    /**
     * Only show_text exists here; Minecraft also has show_item and show_entity.
     */
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        private final String name;

        private Action(String name) { this.name = name; }
    }
}
