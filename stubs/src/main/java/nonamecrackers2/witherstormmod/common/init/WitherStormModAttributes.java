// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import java.util.function.Supplier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class WitherStormModAttributes {
    private static final Attribute HUNCHBACK_FOLLOW_RANGE_VALUE = new RangedAttribute("attribute.name.witherstormmod.hunchback_follow_range", 64.0, 0.0, 2048.0);
    public static final Supplier<Attribute> HUNCHBACK_FOLLOW_RANGE = () -> HUNCHBACK_FOLLOW_RANGE_VALUE;
}
