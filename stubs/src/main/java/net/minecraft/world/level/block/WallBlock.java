// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class WallBlock extends Block {
    public WallBlock(Properties properties) { super(properties); }
}
