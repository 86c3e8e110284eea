// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.item.crafting;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ResummonSuperBeaconRecipe {
    private final ResourceLocation id;
    private final EntityType<?> entity;

    public ResummonSuperBeaconRecipe(ResourceLocation id, EntityType<?> entity, CompoundTag entityNbt) {
        this.id = id;
        this.entity = entity;
    }

    public ResourceLocation m_6423_() {
        return id;
    }

    public EntityType<?> getEntity() {
        return entity;
    }
}
