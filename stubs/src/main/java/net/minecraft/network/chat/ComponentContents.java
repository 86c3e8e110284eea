// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents EMPTY = new ComponentContents() {
        @Override public String text() { return ""; }
    };

    // This contents' own text, without siblings, resolved for display.
    String text();
}
