// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FluidState fluid;

    public LiquidBlock(FluidState fluid, Properties properties) { super(properties); this.fluid = fluid; }

    /**
     * Every state gives this one fluid state; the game's liquid block picks it by a level
     * property.
     */
    @Override public FluidState fluidState() { return fluid; }
}
