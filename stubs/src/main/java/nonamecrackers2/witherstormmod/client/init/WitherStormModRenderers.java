// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.init;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.client.renderer.entity.CommandBlockRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.WitherStormRenderer;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

public class WitherStormModRenderers {
    public static final ModelLayerLocation WITHER_STORM_HEAD = new ModelLayerLocation(WitherStormMod.id("wither_storm_head"), "main");
    public static final ModelLayerLocation WITHER_STORM = new ModelLayerLocation(WitherStormMod.id("wither_storm"), "main");

    /** The renderers of the storm and the boss command block (mod bus). */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(WitherStormModEntityTypes.WITHER_STORM.get(), WitherStormRenderer::new);
        event.registerEntityRenderer(WitherStormModEntityTypes.COMMAND_BLOCK.get(), CommandBlockRenderer::new);
    }
}
