// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.item;

import net.minecraft.world.item.BowlFoodItem;

public class GoldenAppleStewItem extends BowlFoodItem {
    public GoldenAppleStewItem(Properties properties) {
        super(properties);
    }
}
