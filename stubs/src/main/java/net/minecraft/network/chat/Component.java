// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    Style m_7383_();

    ComponentContents m_214077_();

    List<Component> m_7360_();

    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent m_6881_() { return MutableComponent.m_237204_(m_214077_()); }

    /**
     * Copies siblings deeply; Minecraft's copy reuses the sibling objects in a new list.
     */
    default MutableComponent m_6879_() {
        MutableComponent copy = m_6881_().m_6270_(m_7383_());
        for (Component c : m_7360_()) copy.m_7220_(c.m_6879_());
        return copy;
    }

    static MutableComponent m_237113_(String text) { return MutableComponent.m_237204_(new LiteralContents(text)); }

    static MutableComponent m_237115_(String key) { return m_237110_(key); }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
    }

    static MutableComponent m_264568_(String key, String fallback) {
        return MutableComponent.m_237204_(new TranslatableContents(key, fallback, new Object[0]));
    }

    static MutableComponent m_237119_() { return MutableComponent.m_237204_(ComponentContents.EMPTY); }

    class Serializer {
        private Serializer() {}

        public static String m_130703_(Component component) { return toTree(component).toString(); }

        public static MutableComponent m_130701_(String json) { return json == null ? null : fromTree(JsonParser.parseString(json)); }

        static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            ComponentContents contents = c.m_214077_();
            if (contents instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_264577_() != null) o.addProperty("fallback", t.m_264577_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    // Numbers and booleans stay JSON numbers and booleans; Minecraft writes each
                    // non-component argument as a string.
                    for (Object a : t.m_237523_()) {
                        if (a instanceof Component ac) with.add(toTree(ac));
                        else if (a instanceof Number n) with.add(n);
                        else if (a instanceof Boolean b) with.add(b);
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else {
                // Other contents become their resolved text; Minecraft writes their own keys, such
                // as keybind or score.
                o.addProperty("text", contents.text());
            }
            c.m_7383_().writeJson(o);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(toTree(s));
                o.add("extra", extra);
            }
            return o;
        }

        static MutableComponent fromTree(JsonElement json) {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    MutableComponent part = fromTree(e);
                    if (result == null) result = part; else result.m_7220_(part);
                }
                // An empty array gives empty text; Minecraft throws a parse exception.
                return result == null ? m_237119_() : result;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? (a.getAsJsonPrimitive().isNumber() ? a.getAsNumber()
                            : a.getAsJsonPrimitive().isBoolean() ? (Object) a.getAsBoolean() : a.getAsString()) : fromTree(a);
                    }
                }
                String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
                c = MutableComponent.m_237204_(new TranslatableContents(o.get("translate").getAsString(), fallback, args));
            } else {
                // An object with neither key gives empty text; Minecraft throws.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            c.m_6270_(Style.readJson(o));
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromTree(e));
            return c;
        }
    }
}
