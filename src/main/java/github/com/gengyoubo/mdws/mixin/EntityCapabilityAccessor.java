/*
 * Gives this mod read access to the entity field stored inside the Wither Storm mod's
 * EntityCapability: Mixin implements the interface on that class, so a capability cast to it
 * answers mdws$getEntity.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.world.entity.Entity;

import nonamecrackers2.witherstormmod.common.capability.EntityCapability;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityCapability.class)
public interface EntityCapabilityAccessor {
    /**
     * remap is false because the field name belongs to the other mod and is used exactly as
     * written.
     */
    @Accessor(value = "entity", remap = false)
    Entity mdws$getEntity();
}
