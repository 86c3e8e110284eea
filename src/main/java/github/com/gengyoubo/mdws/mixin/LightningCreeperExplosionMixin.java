/*
 * After a creeper's explosion finishes, hands sickened creepers on the server to
 * SymbiontCardSpellController.convertLightningCreeperArea, logging the creeper's uuid, powered
 * flag and position first.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Creeper;

import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class LightningCreeperExplosionMixin
{
    @Inject(method = "explodeCreeper", at = @At("TAIL"))
    private void mdws$convertLightningCreeperArea(CallbackInfo callbackInfo)
    {
        Creeper creeper = (Creeper)(Object)this;
        // Client-side levels stop here, so the conversion, which needs a ServerLevel, only runs on
        // the server.
        if (!(creeper.m_9236_() instanceof ServerLevel level))
            return;

        // The entity type is compared by identity with the registered sickened creeper type, so
        // ordinary creepers return early.
        if (creeper.m_6095_() != WitherStormModEntityTypes.SICKENED_CREEPER.get())
            return;

        MoreDifficultWitherStorm.LOGGER.info("[MDWS Lightning Creeper] explodeCreeper tail reached: uuid={}, powered={}, pos={}", creeper.m_20148_(), creeper.m_7090_(), creeper.m_20183_());
        SymbiontCardSpellController.convertLightningCreeperArea(level, creeper);
    }
}
