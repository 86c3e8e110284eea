// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public int m_46392_() { return ordinal(); }
    public String m_46405_() { return name().toLowerCase(Locale.ROOT); }
    public boolean m_46407_() { return this == CREATIVE; }
    public boolean m_46408_() { return this == ADVENTURE || this == SPECTATOR; }
    public boolean m_46409_() { return this == SURVIVAL || this == ADVENTURE; }
    public static GameType m_46393_(int id) { return id >= 0 && id < values().length ? values()[id] : SURVIVAL; }
    public static GameType byName(String name) {
        for (GameType t : values()) if (t.m_46405_().equals(name)) return t;
        return SURVIVAL;
    }
}
