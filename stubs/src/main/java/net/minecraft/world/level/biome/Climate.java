// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.biome;

public class Climate {
    /** Climate noise is not computed; a sampler carries nothing. */
    public static final class Sampler {
        public static final Sampler EMPTY = new Sampler();
    }
}
