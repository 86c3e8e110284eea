// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    public static String m_13805_(JsonElement e, String key) {
        if (e.isJsonPrimitive()) return e.getAsString();
        // The message shows the element itself, where Minecraft names its type.
        throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
    }

    public static String m_13906_(JsonObject json, String key) {
        if (json.has(key)) return m_13805_(json.get(key), key);
        throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
    }

    public static String m_13851_(JsonObject json, String key, String fallback) { return json.has(key) ? m_13805_(json.get(key), key) : fallback; }
}
