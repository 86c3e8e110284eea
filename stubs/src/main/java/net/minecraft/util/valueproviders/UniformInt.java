// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    private final int min;
    private final int max;

    private UniformInt(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static UniformInt m_146622_(int min, int max) {
        // Minecraft's factory does not check this; only its codec rejects a min above max.
        if (min > max) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        return new UniformInt(min, max);
    }

    @Override public int m_214085_(RandomSource random) { return min + random.m_188503_(max - min + 1); }

    @Override public String toString() { return "[" + min + "-" + max + "]"; }
}
