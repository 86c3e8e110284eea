// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    private static final ResourceLocation SPYGLASS_SCOPE_LOCATION = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/spyglass_scope.png");
    protected final Minecraft f_92986_;
    private final List<Component> chatMessages = new ArrayList<>();
    private Component overlayMessage;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /**
     * Only the spyglass scope and the overlay message are drawn, whereas Minecraft's HUD draws
     * much more.
     */
    public void render(GuiGraphics graphics, float partialTick) {
        if (f_92986_.f_91074_ != null && f_92986_.f_91066_.m_92176_().m_90612_() && f_92986_.f_91074_.m_150108_()) {
            renderSpyglassOverlay(graphics, 1.0F);
        }
        if (overlayMessage != null) {
            graphics.m_280653_(f_92986_.f_91062_, overlayMessage, graphics.m_280182_() / 2, graphics.m_280206_() - 68, 0xFFFFFF);
        }
    }

    private void renderSpyglassOverlay(GuiGraphics graphics, float scopeScale) {
        int size = (int) (Math.min(graphics.m_280182_(), graphics.m_280206_()) * scopeScale);
        int x = (graphics.m_280182_() - size) / 2;
        int y = (graphics.m_280206_() - size) / 2;
        graphics.blit(SPYGLASS_SCOPE_LOCATION, x, y, -90, 0.0F, 0.0F, size, size, size, size);
    }

    public void m_93063_(Component message, boolean animateColor) {
        // The animateColor flag is ignored and the message never expires, unlike Minecraft.
        this.overlayMessage = message;
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }

    public List<Component> getChatMessages() {
        return chatMessages;
    }
}
