// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class ConstantInt extends IntProvider {
    public static final ConstantInt f_146480_ = new ConstantInt(0);
    private final int value;

    private ConstantInt(int value) { this.value = value; }

    public static ConstantInt m_146483_(int value) { return value == 0 ? f_146480_ : new ConstantInt(value); }

    @Override public int m_214085_(RandomSource random) { return value; }

    @Override public String toString() { return Integer.toString(value); }
}
