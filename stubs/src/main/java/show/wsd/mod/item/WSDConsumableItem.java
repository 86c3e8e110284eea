// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.item;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import vectorwing.farmersdelight.common.Configuration;

/** A dish whose tooltip lists the effects it gives, when Farmer's Delight's food effect tooltip option is on. */
public class WSDConsumableItem extends Item {
    protected final FoodProperties food;

    public WSDConsumableItem(FoodProperties food) {
        super(new Item.Properties().m_41489_(food));
        this.food = food;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        appendHoverText(stack, level, tooltip, flag);
    }

    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        if (Configuration.FOOD_EFFECT_TOOLTIP.get()) addFoodEffects(tooltip);
    }

    /** One line an effect: its name and duration (minutes:seconds). */
    protected void addFoodEffects(List<Component> tooltip) {
        for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
            int seconds = effect.getFirst().m_19557_() / 20;
            tooltip.add(Component.m_237115_(effect.getFirst().m_19544_().m_19481_()).m_7220_(Component.m_237113_(String.format(" (%d:%02d)", seconds / 60, seconds % 60))));
        }
    }
}
