/*
 * Wires client-only rendering for the Wither Storm Delight compat content onto the mod event bus.
 * register adds two listeners: one gives the chili pepper crop block a render layer during client
 * setup, and one binds a block-entity renderer to the enchanted golden apple stew pot. The
 * renderer keeps no state. Each frame it looks up the baked model for the block entity's current
 * block state and draws it into a single render-type buffer.
 */
package github.com.gengyoubo.mdws.client.compat.witherstormdelight;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import github.com.gengyoubo.mdws.common.compat.witherstormdelight.WSDCompatContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class WSDClientCompat {
    private WSDClientCompat() {
    }

    /**
     * Must be given the mod event bus before client setup and renderer registration fire, or
     * neither listener ever runs.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(WSDClientCompat::onClientSetup);
        modEventBus.addListener(WSDClientCompat::registerRenderers);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the layer change to the main thread after parallel setup, so the
        // render layer map is not touched from a setup worker thread.
        event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(WSDCompatContent.CHILI_PEPPER_CROP.get(), RenderType.m_110463_()));
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                (BlockEntityType) WSDCompatContent.ENCHANTED_GOLDEN_APPLE_STEW_POT_BLOCK_ENTITY.get(),
                EnchantedGoldenAppleStewPotRenderer::new);
    }

    private static final class EnchantedGoldenAppleStewPotRenderer
            implements BlockEntityRenderer<WSDCompatContent.EnchantedGoldenAppleStewBlockEntity> {
        /**
         * The context is taken only to match the provider's constructor shape; nothing from it is
         * kept.
         */
        private EnchantedGoldenAppleStewPotRenderer(BlockEntityRendererProvider.Context context) {
        }

        @Override
        public void m_6922_(WSDCompatContent.EnchantedGoldenAppleStewBlockEntity blockEntity, float partialTick,
                PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
            BlockState state = blockEntity.m_58900_();
            Minecraft minecraft = Minecraft.m_91087_();
            // Returns without drawing while minecraft.m_91289_() is null, so the pot is skipped
            // for that frame instead of throwing.
            if (minecraft.m_91289_() == null) {
                return;
            }
            BakedModel model = minecraft.m_91289_().m_110910_(state);
            VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110493_());
            // A tint of 1.0 for red, green and blue leaves the model colours unchanged; the
            // caller's packedOverlay is ignored in favour of the fixed OverlayTexture value.
            minecraft.m_91289_().m_110937_().m_111067_(poseStack.m_85850_(), buffer, state, model,
                    1.0F, 1.0F, 1.0F, packedLight, OverlayTexture.f_118083_);
        }
    }
}
