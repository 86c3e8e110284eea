// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.impl;

import net.minecraft.client.model.geom.ModelPart;
import nonamecrackers2.witherstormmod.client.renderer.entity.model.witherstorm.AbstractWitherStormModel;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormCommandBlockModel<T extends WitherStormEntity> extends AbstractWitherStormModel<T> {
    private final ModelPart base;

    /**
     * Base is stored but never drawn, because rendering stays empty in this stub.
     */
    public WitherStormCommandBlockModel(ModelPart root) {
        this.base = root;
    }
}
