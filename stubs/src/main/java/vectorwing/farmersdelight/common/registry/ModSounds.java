// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final RegistryObject<SoundEvent> BLOCK_TOMATOES_PICK_TOMATOES = RegistryObject.create(new ResourceLocation("farmersdelight", "block.tomatoes.pick_tomatoes"), ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event")), "farmersdelight");
}
