// Stand-in for Farmer's Delight: only what the mod uses (its data names "farmersdelight:cooking").
package vectorwing.farmersdelight.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/** A cooking pot recipe: up to six ingredients, a result, cooking time and experience. */
public class CookingPotRecipe implements Recipe<Container> {
    public static final RecipeType<CookingPotRecipe> TYPE = RecipeType.named("farmersdelight:cooking");
    public static final RecipeSerializer<CookingPotRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public CookingPotRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.fromJson(e));
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for cooking recipe");
            if (ingredients.size() > 6) throw new JsonParseException("Too many ingredients for cooking recipe! The max is 6");
            return new CookingPotRecipe(id, ingredients, ShapedRecipe.itemFromJson(json.getAsJsonObject("result")),
                    json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200, json.has("experience") ? json.get("experience").getAsFloat() : 0.0F);
        }

        @Override
        public CookingPotRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Unlike Farmer's Delight, which sends cooking recipes to clients through this
            // serializer, this stub throws on both network reads and writes.
            throw new UnsupportedOperationException("Cooking recipes are not sent over the network here");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CookingPotRecipe recipe) {
            throw new UnsupportedOperationException("Cooking recipes are not sent over the network here");
        }
    };
    private final ResourceLocation id;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    /**
     * cookTime and experience are dropped, so this stub keeps no cooking time or experience, while
     * Farmer's Delight stores both on the recipe.
     */
    public CookingPotRecipe(ResourceLocation id, NonNullList<Ingredient> ingredients, ItemStack result, int cookTime, float experience) {
        this.id = id;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    /** Each ingredient takes one stack of the container's first six slots, and no stack is left over. */
    @Override public boolean m_5818_(Container c, Level level) {
        java.util.List<ItemStack> stacks = new java.util.ArrayList<>();
        for (int i = 0; i < Math.min(6, c.m_6643_()); i++) if (!c.m_8020_(i).m_41619_()) stacks.add(c.m_8020_(i));
        if (stacks.size() != ingredients.size()) return false;
        for (Ingredient ingredient : ingredients) {
            ItemStack found = stacks.stream().filter(ingredient).findFirst().orElse(null);
            if (found == null) return false;
            stacks.remove(found);
        }
        return true;
    }
    @Override public ItemStack m_5874_(Container c, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return w * h >= ingredients.size(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
