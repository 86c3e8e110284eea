// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.defaultKey = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    public String m_90860_() {
        return name;
    }

    public InputConstants.Type getType() {
        return type;
    }

    public int getDefaultKey() {
        return defaultKey;
    }

    /**
     * Counts a press on this mapping directly; Minecraft's static click finds mappings by their
     * bound key.
     */
    public void click() {
        ++clickCount;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }
}
