// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import nonamecrackers2.witherstormmod.common.capability.WitherSicknessTracker;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import nonamecrackers2.witherstormmod.common.init.*;

@Mod(WitherStormMod.MOD_ID)
public class WitherStormMod {
    public static final String MOD_ID = "witherstormmod";
    public static final ResourceKey<Level> BOWELS = ResourceKey.m_135785_(Registries.f_256858_, id("bowels"));

    public WitherStormMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, WitherStormModConfig.SERVER_SPEC, MOD_ID + "-server.toml");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        WitherStormModBlocks.BLOCKS.register(modBus);
        WitherStormModItems.ITEMS.register(modBus);
        WitherStormModRecipeSerializers.RECIPE_SERIALIZERS.register(modBus);
        WitherStormModBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modBus);
        WitherStormModEntityTypes.ENTITY_TYPES.register(modBus);
        WitherStormModEffects.EFFECTS.register(modBus);
        WitherStormModParticleTypes.PARTICLE_TYPES.register(modBus);
        modBus.addListener(WitherStormModEntityTypes::registerAttributes);
        modBus.addListener(EventPriority.NORMAL, false, net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.class,
                nonamecrackers2.witherstormmod.client.init.WitherStormModRenderers::registerRenderers);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, EntityJoinLevelEvent.class, WitherStormMod::attachCapabilities);
        // The client's boss themes follow the nearest boss every client tick.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, net.minecraftforge.event.TickEvent.ClientTickEvent.class,
                nonamecrackers2.witherstormmod.client.audio.bosstheme.BossThemeManager::onClientTick);
    }

    private static void attachCapabilities(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity living && !living.getCapability(WitherStormModCapabilities.WITHER_SICKNESS_TRACKER).isPresent()) {
            living.attachCapability(WitherStormModCapabilities.WITHER_SICKNESS_TRACKER, new WitherSicknessTracker(living));
        }
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static ServerLevel bowels(ServerLevel level) {
        return level.m_7654_() == null ? null : level.m_7654_().m_129880_(BOWELS);
    }
}
