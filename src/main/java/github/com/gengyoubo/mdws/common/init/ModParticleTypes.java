/*
 * Registers four simple particle types under mdws through one deferred register attached by
 * register. None of them carries extra data.
 */
package github.com.gengyoubo.mdws.common.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticleTypes {
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "mdws");

    /**
     * All four pass true to the SimpleParticleType constructor. That is the vanilla
     * override-limiter flag, so these particles skip the usual client culling by distance and by
     * particle setting. Switch it to false to let that culling apply.
     */
    public static final RegistryObject<SimpleParticleType> CHAIN_COMMAND_BLOCK = PARTICLE_TYPES.register("chain_command_block", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> REPEATING_COMMAND_BLOCK = PARTICLE_TYPES.register("repeating_command_block", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> STORM_COMMAND_BLOCK = PARTICLE_TYPES.register("storm_command_block", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> GRAVITY_SWEEP_ATTACK = PARTICLE_TYPES.register("gravity_sweep_attack", () -> new SimpleParticleType(true));

    private ModParticleTypes() {}

    /**
     * Call once with the mod event bus during construction.
     */
    public static void register(IEventBus modBus) {
        PARTICLE_TYPES.register(modBus);
    }
}
