// Stand-in for the Wither Storm mod: only what the mod uses (its data names "witherstormmod:anvil").
package nonamecrackers2.witherstormmod.common.recipe;

import com.google.gson.JsonObject;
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

/** An anvil recipe: left item and right item (slots 0 and 1) make the result for a level cost. */
public class AnvilRecipe implements Recipe<Container> {
    public static final RecipeType<AnvilRecipe> TYPE = RecipeType.named("witherstormmod:anvil");
    public static final RecipeSerializer<AnvilRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public AnvilRecipe m_6729_(ResourceLocation id, JsonObject json) {
            JsonObject result = new JsonObject();
            result.add("item", json.get("result"));
            return new AnvilRecipe(id, Ingredient.fromJson(json.get("left")), Ingredient.fromJson(json.get("right")),
                    ShapedRecipe.itemFromJson(result), json.has("cost") ? json.get("cost").getAsInt() : 1);
        }

        @Override
        public AnvilRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            throw new UnsupportedOperationException("Anvil recipes are not sent over the network here");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, AnvilRecipe recipe) {
            throw new UnsupportedOperationException("Anvil recipes are not sent over the network here");
        }
    };
    private final ResourceLocation id;
    private final Ingredient left, right;
    private final ItemStack result;
    private final int cost;

    public AnvilRecipe(ResourceLocation id, Ingredient left, Ingredient right, ItemStack result, int cost) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.result = result;
        this.cost = cost;
    }

    public int getCost() { return cost; }
    @Override public boolean m_5818_(Container c, Level level) { return left.test(c.m_8020_(0)) && right.test(c.m_8020_(1)); }
    @Override public ItemStack m_5874_(Container c, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return w * h >= 2; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
