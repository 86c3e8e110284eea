/*
 * Builds the mod at load time. It registers the two config specs, attaches the content registries
 * and lifecycle listeners to the mod event bus, and sets up networking and the compatibility
 * hooks. WSDCompatContent is added only when both witherstorm_delight and farmersdelight are
 * present. The client morph hook runs only on the physical client. Other classes use the static
 * LOGGER and MOD_ID.
 */
package github.com.gengyoubo.mdws;

import github.com.gengyoubo.mdws.common.compat.dragonsurvival.DragonSurvivalFoodCompat;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphClientCompat;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphCommonCompat;
import github.com.gengyoubo.mdws.common.compat.witherstormdelight.WSDCompatContent;
import github.com.gengyoubo.mdws.common.config.ModClientConfig;
import github.com.gengyoubo.mdws.common.config.ModServerConfig;
import github.com.gengyoubo.mdws.common.init.ModBiomeSources;
import github.com.gengyoubo.mdws.common.init.ModBlockEntities;
import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.init.ModCreativeTabs;
import github.com.gengyoubo.mdws.common.init.ModDensityFunctions;
import github.com.gengyoubo.mdws.common.init.ModEffects;
import github.com.gengyoubo.mdws.common.init.ModEnchantments;
import github.com.gengyoubo.mdws.common.init.ModEntities;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.init.ModLootModifiers;
import github.com.gengyoubo.mdws.common.init.ModMenus;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;
import github.com.gengyoubo.mdws.common.init.ModStructures;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MoreDifficultWitherStorm.MOD_ID)
public class MoreDifficultWitherStorm {
    public static final String MOD_ID = "mdws";

    public MoreDifficultWitherStorm() {
        // The server-named file is registered with the COMMON type, so Forge loads it on both
        // physical sides during mod loading rather than per world.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModServerConfig.SPEC, "mdws-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ModClientConfig.SPEC, "mdws-client.toml");

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // addListener takes the event type from the parameter of the referenced method, so
        // ModBiomeSources.register receives whatever event that method declares.
        modBus.addListener(ModBiomeSources::register);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModMenus.register(modBus);
        ModItems.register(modBus);
        ModEnchantments.register(modBus);
        ModEffects.register(modBus);
        ModCreativeTabs.register(modBus);
        // Both mods must be loaded. If either one is missing, the compat content is never
        // registered and does not exist in the game.
        if (ModList.get().isLoaded("witherstorm_delight") && ModList.get().isLoaded("farmersdelight")) {
            WSDCompatContent.register(modBus);
        }
        ModLootModifiers.register(modBus);
        ModParticleTypes.register(modBus);
        ModRecipeSerializers.register(modBus);
        ModStructures.STRUCTURE_TYPES.register(modBus);
        ModStructures.STRUCTURE_PLACEMENTS.register(modBus);
        ModDensityFunctions.DENSITY_FUNCTION_TYPES.register(modBus);
        modBus.addListener(ModEntities::registerAttributes);
        modBus.addListener(ModEntities::registerSpawnPlacements);
        ModNetworking.register();

        modBus.addListener(DragonSurvivalFoodCompat::onCommonSetup);
        // Server starting is a game event rather than a lifecycle event, so this listener goes on
        // the Forge bus and not the mod bus.
        MinecraftForge.EVENT_BUS.addListener(DragonSurvivalFoodCompat::onServerStarting);
        modBus.addListener(StormAvatarMorphCommonCompat::onCommonSetup);
        // The outer supplier is only invoked on the client, so StormAvatarMorphClientCompat is
        // never loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> StormAvatarMorphClientCompat.register(modBus));
    }

    /**
     * Being static, this is set when the class initialises, which happens before the constructor
     * above runs even though it sits below it.
     */
    public static final Logger LOGGER = LogManager.getLogger();
}
