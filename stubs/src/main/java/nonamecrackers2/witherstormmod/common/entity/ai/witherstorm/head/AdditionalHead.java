// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class AdditionalHead extends WitherStormHead {
    public float xRotO;
    public float yRotO;

    public AdditionalHead(WitherStormEntity storm, int index) {
        super(storm, index);
    }

    @Override
    public void doServerAi() {
        xRotO = headXRot;
        yRotO = headYRot;
        super.doServerAi();
    }
}
