/*
 * Harmful status effect with no per-tick logic of its own; only a category and tint color are set.
 */
package github.com.gengyoubo.mdws.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ChronicWitherEffect extends MobEffect {
    public ChronicWitherEffect() {
        super(MobEffectCategory.HARMFUL, 0x3d1720);
    }
}
