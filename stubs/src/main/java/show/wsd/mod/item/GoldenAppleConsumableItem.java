// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import vectorwing.farmersdelight.common.Configuration;

public class GoldenAppleConsumableItem extends WSDConsumableItem {
    public GoldenAppleConsumableItem(FoodProperties food) {
        super(food);
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        if (Configuration.FOOD_EFFECT_TOOLTIP.get()) addFoodEffects(tooltip);
    }
}
