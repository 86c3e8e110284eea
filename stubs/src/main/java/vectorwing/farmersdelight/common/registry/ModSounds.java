// Stand-in for Farmer's Delight: only what the mod uses.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event")), "farmersdelight");
    public static final RegistryObject<SoundEvent> BLOCK_TOMATOES_PICK_TOMATOES = SOUNDS.register("block.tomatoes.pick_tomatoes", () -> SoundEvent.m_262824_(new ResourceLocation("farmersdelight", "block.tomatoes.pick_tomatoes")));
    // The older name of the pick sound, which Farmer's Delight no longer registers.
    public static final RegistryObject<SoundEvent> ITEM_TOMATO_PICK_FROM_BUSH = RegistryObject.create(new ResourceLocation("farmersdelight", "item.tomato.pick_from_bush"), ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event")), "farmersdelight");
}
