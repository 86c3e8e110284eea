// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    private static final ForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.forKey(net.minecraftforge.registries.ForgeRegistries.Keys.ATTRIBUTES);
    private static final ResourceLocation ENTITY_GRAVITY_ID = new ResourceLocation("forge", "entity_gravity");

    static {
        // Unlike Forge, the attribute is registered when this class loads and is never marked
        // syncable.
        if (!ATTRIBUTES.containsKey(ENTITY_GRAVITY_ID))
            ATTRIBUTES.register(ENTITY_GRAVITY_ID, new RangedAttribute("forge.entity_gravity", 0.08D, -8.0D, 8.0D));
    }

    public static final RegistryObject<Attribute> ENTITY_GRAVITY = RegistryObject.create(ENTITY_GRAVITY_ID, ATTRIBUTES);

    private ForgeMod() {
    }
}
