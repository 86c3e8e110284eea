// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.feature;

public abstract class Feature<FC> {
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
