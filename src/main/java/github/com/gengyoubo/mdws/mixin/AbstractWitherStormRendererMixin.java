/*
 * Changes how the wither storm renderer draws tractor beams. Beams are skipped entirely for storms
 * that PetWitherStorms reports as pets. Otherwise the day and night beam colours that the original
 * code reads from the ColorSet are intercepted and, when the client config enables it, replaced by
 * a colour chosen from the storm's command block appearance. Both redirects share one helper that
 * takes the ColorSet's own colour as its fallback.
 */
package github.com.gengyoubo.mdws.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import github.com.gengyoubo.mdws.common.config.ModClientConfig;
import github.com.gengyoubo.mdws.common.entity.PetWitherStorms;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;

import nonamecrackers2.witherstormmod.client.renderer.entity.AbstractWitherStormRenderer;
import nonamecrackers2.witherstormmod.client.resources.color.ColorSet;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractWitherStormRenderer.class)
public abstract class AbstractWitherStormRendererMixin {
    /**
     * Fixed day and night colours for the CHAIN and REPEATING appearances; each channel of a night
     * colour is half the day colour's channel, rounded down, for example 0x55 gives 0x2A.
     */
    private static final Color MDWS_CHAIN_TRACTOR_BEAM_COLOR = new Color(0x55C4AC);
    private static final Color MDWS_CHAIN_TRACTOR_BEAM_NIGHT_COLOR = new Color(0x2A6256);
    private static final Color MDWS_REPEATING_TRACTOR_BEAM_COLOR = new Color(0xA05AC8);
    private static final Color MDWS_REPEATING_TRACTOR_BEAM_NIGHT_COLOR = new Color(0x502D64);

    /**
     * Cancelling at the head means none of the beam code runs for a pet, so the colour redirects
     * below are never reached for it.
     */
    @Inject(method = "renderTractorBeams(Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;FI)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void mdws$hidePetTractorBeams(WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight, CallbackInfo ci) {
        if (PetWitherStorms.isPet(entity)) {
            ci.cancel();
        }
    }

    /**
     * Each redirect still calls the original ColorSet getter, so that colour can be returned
     * unchanged when no override applies.
     */
    @Redirect(method = "renderTractorBeams(Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;FI)V", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/client/resources/color/ColorSet;tractorBeamColor()Ljava/awt/Color;"), remap = false)
    private Color mdws$colorTractorBeam(ColorSet colorSet, WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight) {
        return this.mdws$getTractorBeamColor(colorSet.tractorBeamColor(), entity, partialTicks, false);
    }

    @Redirect(method = "renderTractorBeams(Lnonamecrackers2/witherstormmod/common/entity/WitherStormEntity;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;FI)V", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/client/resources/color/ColorSet;tractorBeamNightColor()Ljava/awt/Color;"), remap = false)
    private Color mdws$colorTractorBeamAtNight(ColorSet colorSet, WitherStormEntity entity, PoseStack poseStack, MultiBufferSource buffer, float partialTicks, int packedLight) {
        return this.mdws$getTractorBeamColor(colorSet.tractorBeamNightColor(), entity, partialTicks, true);
    }

    /**
     * The fallback is returned when the config option is off or the entity does not implement the
     * appearance holder; IMPULSE also keeps the fallback. The night flag only chooses between each
     * pair of fixed colours, or darkens the rainbow.
     */
    private Color mdws$getTractorBeamColor(Color fallback, WitherStormEntity entity, float partialTicks, boolean night) {
        if (!ModClientConfig.tractorBeamsMatchCommandBlockColor() || !(entity instanceof CommandBlockAppearanceHolder appearanceHolder)) {
            return fallback;
        }

        return switch (appearanceHolder.mdws$getCommandBlockAppearance()) {
            case IMPULSE -> fallback;
            case CHAIN -> night ? MDWS_CHAIN_TRACTOR_BEAM_NIGHT_COLOR : MDWS_CHAIN_TRACTOR_BEAM_COLOR;
            case REPEATING -> night ? MDWS_REPEATING_TRACTOR_BEAM_NIGHT_COLOR : MDWS_REPEATING_TRACTOR_BEAM_COLOR;
            case RAINBOW -> {
                // The first argument cycles from 0 toward 1 every 40 ticks: a tick value of 50
                // with partialTicks 0.5 gives 50.5 % 40 / 40 = 0.2625. The second argument stays
                // 0.78, and the third drops from 1.0 to 0.5 at night.
                int rgb = Mth.m_14169_((entity.f_19797_ + partialTicks) % 40.0F / 40.0F, 0.78F, night ? 0.5F : 1.0F);
                yield new Color(rgb);
            }
        };
    }
}
