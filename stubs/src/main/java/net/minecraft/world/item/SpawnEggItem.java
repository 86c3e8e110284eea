// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    /**
     * The two colours are dropped here; Minecraft keeps them to tint the egg.
     */
    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /**
     * This always gives the egg's own type; Minecraft would use an entity id stored in the stack's
     * EntityTag.
     */
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) {
        return defaultType;
    }

    /** Used on a block, the egg spawns its entity on the clicked face and is used up outside creative. */
    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        net.minecraft.world.level.Level level = context.m_43725_();
        if (!(level instanceof net.minecraft.server.level.ServerLevel)) return net.minecraft.world.InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        net.minecraft.core.BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        net.minecraft.world.entity.Entity entity = m_43228_(stack.m_41783_()).m_20615_(level);
        if (entity == null) return net.minecraft.world.InteractionResult.FAIL;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        if (!level.m_7967_(entity)) return net.minecraft.world.InteractionResult.FAIL;
        net.minecraft.world.entity.player.Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
}
