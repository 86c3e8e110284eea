// Stand-in for Farmer's Delight: only what the mod uses (recipe types its data names).
package vectorwing.farmersdelight.common.registry;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;

/**
 * Registers the cooking serializer, taken from CookingPotRecipe.SERIALIZER, under the
 * farmersdelight namespace.
 */
public class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "farmersdelight");
    public static final RegistryObject<RecipeSerializer<CookingPotRecipe>> COOKING = RECIPE_SERIALIZERS.register("cooking", () -> CookingPotRecipe.SERIALIZER);
}
