// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class PhasometerRenderHelper {
    public static void renderPhasometerOverlay(ItemStack stack, GuiGraphics graphics, float partialTick, int width, int height, String label) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        WitherStormEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (WitherStormEntity storm : mc.f_91073_.m_45976_(WitherStormEntity.class, mc.f_91074_.m_20191_().m_82400_(1024.0))) {
            double d = storm.m_20280_(mc.f_91074_);
            if (d < best) {
                best = d;
                nearest = storm;
            }
        }
        String reading = nearest == null ? "No Wither Storm nearby" : "Phase " + nearest.getPhase();
        String text = label == null || label.isEmpty() ? reading : label + " " + reading;
        graphics.m_280056_(mc.f_91062_, text, width / 2 - text.length() * 3, height / 2 + 16, 0xFFFFFF, true);
    }
}
