// Stand-in for Minecraft 1.20.1: only what the mod uses (a slab's half, read by its loot table).
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
