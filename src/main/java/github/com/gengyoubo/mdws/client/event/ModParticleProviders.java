/*
 * Registers client particle factories on the mod event bus. The chain, repeating and storm command
 * block particle types all reuse the Wither Storm mod's command block particle factory, each with
 * its own sprite set. The gravity sweep attack type uses GravitySweepParticle's provider.
 */
package github.com.gengyoubo.mdws.client.event;

import github.com.gengyoubo.mdws.client.particle.GravitySweepParticle;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.client.particle.CommandBlockParticle;

@Mod.EventBusSubscriber(modid = "mdws", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModParticleProviders {
    private ModParticleProviders() {
    }

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        // A type spawned on the client without a factory registered here could not be shown, so
        // each command block type used in CommandBlockEnchantmentParticleEvents appears in this
        // method.
        event.registerSpriteSet((ParticleType) ModParticleTypes.CHAIN_COMMAND_BLOCK.get(), CommandBlockParticle.Factory::new);
        event.registerSpriteSet((ParticleType) ModParticleTypes.REPEATING_COMMAND_BLOCK.get(), CommandBlockParticle.Factory::new);
        event.registerSpriteSet((ParticleType) ModParticleTypes.STORM_COMMAND_BLOCK.get(), CommandBlockParticle.Factory::new);
        event.registerSpriteSet((ParticleType) ModParticleTypes.GRAVITY_SWEEP_ATTACK.get(), GravitySweepParticle.Provider::new);
    }
}
