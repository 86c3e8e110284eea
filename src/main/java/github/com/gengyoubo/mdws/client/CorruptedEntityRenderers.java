/*
 * Supplies a renderer for each corrupted entity type on the client. Forge calls register with the
 * renderer event, and each line pairs an entity type from ModEntities with a factory that takes
 * the render context. Most types reuse a vanilla renderer through a constructor reference. Donkey,
 * mule, skeleton horse, camel, squid, glow squid, llama and the two piglins use lambdas because
 * their renderers also need a model layer, a texture or a prebuilt model. The textures given here
 * come from the minecraft namespace, so these entities draw with vanilla art.
 */
package github.com.gengyoubo.mdws.client;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.client.renderer.entity.CorruptedChestedHorseRenderer;
import github.com.gengyoubo.mdws.client.renderer.entity.CorruptedGiantRenderer;
import github.com.gengyoubo.mdws.client.renderer.entity.CorruptedPiglinRenderer;
import github.com.gengyoubo.mdws.client.renderer.entity.CorruptedUndeadHorseRenderer;
import github.com.gengyoubo.mdws.common.init.ModEntities;

import net.minecraft.client.model.SquidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.AllayRenderer;
import net.minecraft.client.renderer.entity.AxolotlRenderer;
import net.minecraft.client.renderer.entity.BatRenderer;
import net.minecraft.client.renderer.entity.BlazeRenderer;
import net.minecraft.client.renderer.entity.CamelRenderer;
import net.minecraft.client.renderer.entity.CaveSpiderRenderer;
import net.minecraft.client.renderer.entity.CodRenderer;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.DolphinRenderer;
import net.minecraft.client.renderer.entity.ElderGuardianRenderer;
import net.minecraft.client.renderer.entity.EvokerRenderer;
import net.minecraft.client.renderer.entity.FoxRenderer;
import net.minecraft.client.renderer.entity.FrogRenderer;
import net.minecraft.client.renderer.entity.GhastRenderer;
import net.minecraft.client.renderer.entity.GlowSquidRenderer;
import net.minecraft.client.renderer.entity.GoatRenderer;
import net.minecraft.client.renderer.entity.GuardianRenderer;
import net.minecraft.client.renderer.entity.HoglinRenderer;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.LlamaRenderer;
import net.minecraft.client.renderer.entity.MagmaCubeRenderer;
import net.minecraft.client.renderer.entity.OcelotRenderer;
import net.minecraft.client.renderer.entity.PandaRenderer;
import net.minecraft.client.renderer.entity.PolarBearRenderer;
import net.minecraft.client.renderer.entity.PufferfishRenderer;
import net.minecraft.client.renderer.entity.RabbitRenderer;
import net.minecraft.client.renderer.entity.RavagerRenderer;
import net.minecraft.client.renderer.entity.SalmonRenderer;
import net.minecraft.client.renderer.entity.SheepRenderer;
import net.minecraft.client.renderer.entity.SilverfishRenderer;
import net.minecraft.client.renderer.entity.SnifferRenderer;
import net.minecraft.client.renderer.entity.SquidRenderer;
import net.minecraft.client.renderer.entity.TadpoleRenderer;
import net.minecraft.client.renderer.entity.TropicalFishRenderer;
import net.minecraft.client.renderer.entity.TurtleRenderer;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.client.renderer.entity.WardenRenderer;
import net.minecraft.client.renderer.entity.WitchRenderer;
import net.minecraft.client.renderer.entity.ZoglinRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Bound to the mod bus and to the physical client only, so none of these renderer classes are
 * touched on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = MoreDifficultWitherStorm.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CorruptedEntityRenderers {
    /**
     * The class holds only the static handler and is never instantiated.
     */
    private CorruptedEntityRenderers() {
    }

    /**
     * Each get() resolves an already registered entity type, which relies on entity registration
     * having finished before this event is posted.
     */
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // A constructor reference compiles only while the corrupted entity's class fits the
        // vanilla renderer's entity type parameter. Changing an entity's base class can therefore
        // break a line like this one.
        event.registerEntityRenderer(ModEntities.CORRUPTED_SHEEP.get(), SheepRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_GOAT.get(), GoatRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_HORSE.get(), HorseRenderer::new);
        // Uses the mod's own chested-horse renderer, passing 1.0F, a model layer and the vanilla
        // donkey texture explicitly. No donkey texture is needed under the mod's namespace.
        event.registerEntityRenderer(ModEntities.CORRUPTED_DONKEY.get(),
                context -> new CorruptedChestedHorseRenderer<>(context, 1.0F, ModelLayers.f_171132_,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/horse/donkey.png")));
        // Same renderer class as the donkey; only the model layer and the mule texture path
        // differ.
        event.registerEntityRenderer(ModEntities.CORRUPTED_MULE.get(),
                context -> new CorruptedChestedHorseRenderer<>(context, 1.0F, ModelLayers.f_171200_,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/horse/mule.png")));
        // The undead horse renderer takes no float argument, only the layer and the skeleton horse
        // texture.
        event.registerEntityRenderer(ModEntities.CORRUPTED_SKELETON_HORSE.get(),
                context -> new CorruptedUndeadHorseRenderer(context, ModelLayers.f_171237_,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/horse/horse_skeleton.png")));
        // These animals need nothing beyond the context, so their vanilla renderers are reused
        // unchanged.
        event.registerEntityRenderer(ModEntities.CORRUPTED_FOX.get(), FoxRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_PANDA.get(), PandaRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_POLAR_BEAR.get(), PolarBearRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_RABBIT.get(), RabbitRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_OCELOT.get(), OcelotRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_TURTLE.get(), TurtleRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_DOLPHIN.get(), DolphinRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_BAT.get(), BatRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_AXOLOTL.get(), AxolotlRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_FROG.get(), FrogRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_TADPOLE.get(), TadpoleRenderer::new);
        // CamelRenderer needs a model layer alongside the context, hence the lambda instead of a
        // constructor reference.
        event.registerEntityRenderer(ModEntities.CORRUPTED_CAMEL.get(),
                context -> new CamelRenderer(context, ModelLayers.f_244030_));
        event.registerEntityRenderer(ModEntities.CORRUPTED_SNIFFER.get(), SnifferRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_ALLAY.get(), AllayRenderer::new);
        // The model is built inside the lambda from the context, so each renderer this factory
        // creates gets its own SquidModel instance.
        event.registerEntityRenderer(ModEntities.CORRUPTED_SQUID.get(),
                context -> new SquidRenderer<>(context, new SquidModel<>(context.m_174023_(ModelLayers.f_171246_))));
        // Same pattern as the squid, with a different layer and the glow squid renderer.
        event.registerEntityRenderer(ModEntities.CORRUPTED_GLOW_SQUID.get(),
                context -> new GlowSquidRenderer(context, new SquidModel<>(context.m_174023_(ModelLayers.f_171154_))));
        event.registerEntityRenderer(ModEntities.CORRUPTED_COD.get(), CodRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_SALMON.get(), SalmonRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_PUFFERFISH.get(), PufferfishRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_TROPICAL_FISH.get(), TropicalFishRenderer::new);
        // LlamaRenderer takes the layer as a second argument, so it cannot be a plain constructor
        // reference.
        event.registerEntityRenderer(ModEntities.CORRUPTED_LLAMA.get(),
                context -> new LlamaRenderer(context, ModelLayers.f_171194_));
        // The giant's renderer is the mod's own but, like the vanilla ones, needs only the
        // context.
        event.registerEntityRenderer(ModEntities.CORRUPTED_GIANT.get(), CorruptedGiantRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_BLAZE.get(), BlazeRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_CREEPER.get(), CreeperRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_CAVE_SPIDER.get(), CaveSpiderRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_GUARDIAN.get(), GuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_ELDER_GUARDIAN.get(), ElderGuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_GHAST.get(), GhastRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_EVOKER.get(), EvokerRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_WITCH.get(), WitchRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_VEX.get(), VexRenderer::new);
        // Piglin and brute share CorruptedPiglinRenderer and differ only in the three layers, the
        // boolean (false here) and the texture path. Keep these arguments in step when changing
        // either registration.
        event.registerEntityRenderer(ModEntities.CORRUPTED_PIGLIN.get(),
                context -> new CorruptedPiglinRenderer(context, ModelLayers.f_171206_, ModelLayers.f_171158_,
                        ModelLayers.f_171159_, false,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/piglin/piglin.png")));
        // The brute variant passes true for the flag, together with its own layers and texture.
        event.registerEntityRenderer(ModEntities.CORRUPTED_PIGLIN_BRUTE.get(),
                context -> new CorruptedPiglinRenderer(context, ModelLayers.f_171207_, ModelLayers.f_171156_,
                        ModelLayers.f_171157_, true,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/piglin/piglin_brute.png")));
        // The remaining hostile types reuse vanilla renderers directly. A type added to
        // ModEntities needs its own line here to get a renderer from this class.
        event.registerEntityRenderer(ModEntities.CORRUPTED_HOGLIN.get(), HoglinRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_ZOGLIN.get(), ZoglinRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_MAGMA_CUBE.get(), MagmaCubeRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_SILVERFISH.get(), SilverfishRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_RAVAGER.get(), RavagerRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_WARDEN.get(), WardenRenderer::new);
    }
}
