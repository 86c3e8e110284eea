// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.init;

import net.minecraft.client.model.geom.ModelLayerLocation;
import nonamecrackers2.witherstormmod.WitherStormMod;

public class WitherStormModRenderers {
    public static final ModelLayerLocation WITHER_STORM_HEAD = new ModelLayerLocation(WitherStormMod.id("wither_storm_head"), "main");
}
