// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

public class BoatItem extends Item {
    public BoatItem(Item.Properties properties) {
        super(properties);
    }
}
