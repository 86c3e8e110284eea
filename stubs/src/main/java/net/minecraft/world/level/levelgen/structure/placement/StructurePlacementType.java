// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructurePlacementType<SP extends StructurePlacement> {
    Codec<SP> m_205011_();
}
