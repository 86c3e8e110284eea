// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String f_237368_) implements ComponentContents {
    @Override public String text() { return f_237368_; }
}
