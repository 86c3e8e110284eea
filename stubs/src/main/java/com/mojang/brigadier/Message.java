// Stand-in for Minecraft 1.20.1 (Mojang libraries): only what the mod uses.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
