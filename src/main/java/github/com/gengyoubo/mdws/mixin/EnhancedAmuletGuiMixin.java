/*
 * Swaps the spyglass overlay texture for the Wither Storm phasometer scope and draws the
 * phasometer readout on top of it. This happens only when the stack from m_21211_ on f_91074_ is a
 * phasometer-fitted EnhancedAmuletItem in "storm_phasometer" mode. Both injections into
 * renderSpyglassOverlay call the same mdws$isPhasometerAmulet check, so the texture swap and the
 * readout always switch on and off together.
 */
package github.com.gengyoubo.mdws.mixin;

import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import nonamecrackers2.witherstormmod.client.util.PhasometerRenderHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class EnhancedAmuletGuiMixin {
    @Shadow
    @Final
    protected Minecraft f_92986_;
    @Unique
    private static final ResourceLocation MDWS_PHASOMETER_SCOPE = ResourceLocation.fromNamespaceAndPath("witherstormmod", "textures/misc/phasometer_scope.png");

    @Unique
    private boolean mdws$isPhasometerAmulet() {
        // With f_91074_ null the check runs against ItemStack.f_41583_ instead, so the method does
        // not dereference a null f_91074_.
        ItemStack stack = this.f_92986_.f_91074_ == null ? ItemStack.f_41583_ : this.f_92986_.f_91074_.m_21211_();
        // All three conditions must hold: the item type, a phasometer fitted, and the mode string
        // matching exactly; any other mode keeps the vanilla overlay.
        return stack.m_41720_() instanceof EnhancedAmuletItem && EnhancedAmuletItem.hasPhasometer(stack) && "storm_phasometer".equals(EnhancedAmuletItem.mode(stack));
    }

    /**
     * Replaces only the ResourceLocation argument of the overlay's blit call, so position, size
     * and UV arguments stay as vanilla computed them.
     */
    @ModifyArg(method = "renderSpyglassOverlay", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIFFIIII)V"))
    private ResourceLocation mdws$useStormScope(ResourceLocation original) {
        return this.mdws$isPhasometerAmulet() ? MDWS_PHASOMETER_SCOPE : original;
    }

    /**
     * Runs at TAIL, after the scope texture has been drawn, so the readout is layered over it; the
     * final argument passed is an empty string.
     */
    @Inject(method = "renderSpyglassOverlay", at = @At("TAIL"))
    private void mdws$renderPhasometerInfo(GuiGraphics graphics, float partialTick, CallbackInfo ci) {
        if (this.mdws$isPhasometerAmulet()) {
            PhasometerRenderHelper.renderPhasometerOverlay(this.f_92986_.f_91074_.m_21211_(), graphics, partialTick, graphics.m_280182_(), graphics.m_280206_(), "");
        }
    }
}
