// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormModSoundEvents {
    public static final Supplier<SoundEvent> WITHERED_SYMBIONT_THEME = sound("withered_symbiont.theme");
    public static final Supplier<SoundEvent> WITHERED_SYMBIONT_INTENSE_THEME = sound("withered_symbiont.intense_theme");
    public static final Supplier<SoundEvent> WITHERED_SYMBIONT_POWER_DOWN = sound("withered_symbiont.power_down");
    public static final Supplier<SoundEvent> WITHER_STORM_SHOOT = sound("wither_storm.shoot");

    private static Supplier<SoundEvent> sound(String name) {
        SoundEvent event = SoundEvent.m_262824_(WitherStormMod.id(name));
        return () -> event;
    }
}
