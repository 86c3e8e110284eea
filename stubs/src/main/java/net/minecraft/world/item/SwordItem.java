// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
    }
}
