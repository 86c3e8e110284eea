// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.ItemLike;

public interface SuspiciousEffectHolder {
    MobEffect m_53521_();
    int m_53522_();

    @Nullable static SuspiciousEffectHolder m_257980_(ItemLike like) {
        if (like instanceof SuspiciousEffectHolder h) return h;
        for (Map.Entry<Block, net.minecraft.world.item.Item> e : Block.ITEM_BY_BLOCK.entrySet()) {
            if (e.getValue() == like.m_5456_() && e.getKey() instanceof SuspiciousEffectHolder h) return h;
        }
        return null;
    }
}
