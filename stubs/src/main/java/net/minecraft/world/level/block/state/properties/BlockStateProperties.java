// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final BooleanProperty f_61428_ = BooleanProperty.m_61465_("conditional");
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final EnumProperty<Direction.Axis> f_61364_ = EnumProperty.m_61598_("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61549_("facing", d -> true);
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing", d -> d.m_122434_() != Direction.Axis.Y);
    public static final IntegerProperty f_61409_ = IntegerProperty.m_61631_("age", 0, 7);
}
