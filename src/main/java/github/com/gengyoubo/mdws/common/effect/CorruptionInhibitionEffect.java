/*
 * Beneficial status effect with no per-tick logic of its own; only a category and tint color are
 * set.
 */
package github.com.gengyoubo.mdws.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class CorruptionInhibitionEffect extends MobEffect {
    public CorruptionInhibitionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xd8a92a);
    }
}
