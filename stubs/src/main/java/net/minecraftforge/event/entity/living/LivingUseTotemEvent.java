// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingUseTotemEvent extends LivingEvent {
    private final DamageSource source;

    /**
     * The totem and handHolding arguments are dropped here; Forge returns them from getTotem and
     * getHandHolding.
     */
    public LivingUseTotemEvent(LivingEntity entity, DamageSource source, ItemStack totem, InteractionHand handHolding) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }
}
