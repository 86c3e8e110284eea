// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public net.minecraft.world.entity.EquipmentSlot m_40402_() {
        return net.minecraft.world.entity.EquipmentSlot.OFFHAND;
    }
}
