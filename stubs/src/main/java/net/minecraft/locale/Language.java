// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.locale;

import java.util.Map;

public class Language {
    /**
     * Starts empty, unlike the game's, which loads built-in English strings.
     */
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) { this.entries = Map.copyOf(entries); }

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }

    public String getOrDefault(String key) { return getOrDefault(key, key); }
}
