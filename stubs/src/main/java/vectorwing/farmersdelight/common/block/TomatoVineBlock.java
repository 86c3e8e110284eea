// Stand-in for Farmer's Delight: only what the mod uses (the property Wither Storm Delight's vine reads).
package vectorwing.farmersdelight.common.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TomatoVineBlock {
    public static final BooleanProperty ROPELOGGED = BooleanProperty.m_61465_("ropelogged");
}
