/*
 * Exposes setters for the local player's current and previous spinning effect intensity fields, so
 * other mixins on LocalPlayer can write them directly.
 */
package github.com.gengyoubo.mdws.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LocalPlayer.class)
public interface LocalPlayerPortalOverlayAccessor {
    @Accessor("spinningEffectIntensity")
    void mdws$setSpinningEffectIntensity(float value);

    @Accessor("oSpinningEffectIntensity")
    void mdws$setOldSpinningEffectIntensity(float value);
}
