// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.FrontAndTop;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class JigsawBlock extends Block implements EntityBlock {
    public static final EnumProperty<FrontAndTop> f_54222_ = EnumProperty.m_61587_("orientation", FrontAndTop.class);

    public JigsawBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54222_, FrontAndTop.NORTH_UP));
    }

    /**
     * Minecraft's jigsaw also overrides rotate and mirror to turn the orientation; this stub does
     * not.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54222_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new JigsawBlockEntity(pos, state); }
}
