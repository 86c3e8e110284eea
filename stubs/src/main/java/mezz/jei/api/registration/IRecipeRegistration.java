// Stand-in for JEI: only what the mod uses.
package mezz.jei.api.registration;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    void addItemStackInfo(ItemStack stack, Component... descriptionComponents);

    void addItemStackInfo(List<ItemStack> stacks, Component... descriptionComponents);
}
