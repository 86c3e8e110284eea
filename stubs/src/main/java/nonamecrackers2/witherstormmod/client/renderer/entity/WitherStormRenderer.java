// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import nonamecrackers2.witherstormmod.client.init.WitherStormModRenderers;
import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.impl.WitherStormCommandBlockModel;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormRenderer extends AbstractWitherStormRenderer<WitherStormEntity, WitherStormCommandBlockModel<WitherStormEntity>> {
    public WitherStormRenderer(EntityRendererProvider.Context context) {
        super(context, new WitherStormCommandBlockModel<>(context.m_174023_(WitherStormModRenderers.WITHER_STORM)));
    }
}
