// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean jumping, shiftKeyDown;
}
