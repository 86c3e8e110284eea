/*
 * Registers three mob effects in a deferred register, and register attaches it to the mod bus.
 * Before that, the RegistryObject fields hold nothing, and get() on them throws.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.effect.ChronicWitherEffect;
import github.com.gengyoubo.mdws.common.effect.CorruptionInhibitionEffect;
import github.com.gengyoubo.mdws.common.effect.SpicyEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "mdws");

    /**
     * Each constructor reference acts as a supplier, so one new effect instance is created per
     * entry at registration time and not at class load.
     */
    public static final RegistryObject<MobEffect> CORRUPTION_INHIBITION = EFFECTS.register("corruption_inhibition", CorruptionInhibitionEffect::new);
    public static final RegistryObject<MobEffect> CHRONIC_WITHER = EFFECTS.register("chronic_wither", ChronicWitherEffect::new);
    public static final RegistryObject<MobEffect> SPICY = EFFECTS.register("spicy", SpicyEffect::new);

    private ModEffects() {}

    /**
     * Call once during mod construction, with the mod event bus.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }
}
