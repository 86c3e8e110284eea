// Stand-in for the Wither Storm mod: only what the mod uses (recipe types its data names).
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.recipe.AnvilRecipe;

public class WitherStormModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, WitherStormMod.MOD_ID);
    public static final RegistryObject<RecipeSerializer<AnvilRecipe>> ANVIL = RECIPE_SERIALIZERS.register("anvil", () -> AnvilRecipe.SERIALIZER);
}
