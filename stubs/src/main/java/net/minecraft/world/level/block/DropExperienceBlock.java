// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class DropExperienceBlock extends Block {
    private final IntProvider xpRange;

    public DropExperienceBlock(Properties properties) { this(properties, ConstantInt.m_146483_(0)); }
    public DropExperienceBlock(Properties properties, IntProvider xpRange) { super(properties); this.xpRange = xpRange; }

    public IntProvider xpRange() { return xpRange; }
}
