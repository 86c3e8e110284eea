// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.pullbehavior;

import net.minecraft.world.entity.item.ItemEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class ItemPullBehavior {
    public boolean canPullIn(ItemEntity item, WitherStormEntity storm) {
        return item.m_6084_() && !storm.isDeadOrPlayingDead();
    }
}
