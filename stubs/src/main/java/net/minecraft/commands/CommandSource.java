// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

// Where a command source's feedback goes (a player's chat, the console).
@FunctionalInterface
public interface CommandSource {
    void m_213846_(Component message);
}
