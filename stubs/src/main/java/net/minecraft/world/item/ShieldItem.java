// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }

    /** Right click raises the shield: the player uses it until it is lowered. */
    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        player.m_6672_(hand);
        return net.minecraft.world.InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public net.minecraft.world.entity.EquipmentSlot m_40402_() {
        return net.minecraft.world.entity.EquipmentSlot.OFFHAND;
    }
}
