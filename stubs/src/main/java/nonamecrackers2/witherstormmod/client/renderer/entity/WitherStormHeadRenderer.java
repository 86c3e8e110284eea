// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormHeadRenderer {
    public static final ResourceLocation TEXTURE = WitherStormMod.id("textures/entity/wither_storm_head.png");
    public static final ResourceLocation EMISSIVE = WitherStormMod.id("textures/entity/wither_storm_head_emissive.png");
}
