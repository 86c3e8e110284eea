// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Only source fluids: empty, water and lava. A fluid is in the fluid tag named after it. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty"), WATER = new FluidState("water"), LAVA = new FluidState("lava");
    private final String name;

    private FluidState(String name) { this.name = name; }

    public boolean m_76178_() { return this == EMPTY; }
    public boolean isEmpty() { return m_76178_(); }
    public boolean m_205070_(TagKey<Fluid> tag) { return !m_76178_() && tag.f_203868_().m_135815_().equals(name); }
    public BlockState m_76188_() { return (this == WATER ? Blocks.f_49990_ : this == LAVA ? Blocks.f_49991_ : Blocks.f_50016_).m_49966_(); }
    @Override public String toString() { return name; }
}
