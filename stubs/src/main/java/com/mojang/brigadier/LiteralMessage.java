// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
    @Override
    public String toString() {
        return getString;
    }
}
