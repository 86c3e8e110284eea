// Stand-in for Minecraft 1.20.1: only what the mod uses (its data names "minecraft:crafting_shaped").
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A pattern of ingredients that matches anywhere in the grid, also mirrored left to right. */
public class ShapedRecipe implements CraftingRecipe {
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = new Serializer();
    private final ResourceLocation id;
    private final CraftingBookCategory category;
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.category = category;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        if (!(container instanceof CraftingContainer grid)) return false;
        for (int x = 0; x <= grid.m_39347_() - width; x++)
            for (int y = 0; y <= grid.m_39346_() - height; y++)
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
        return false;
    }

    private boolean matches(CraftingContainer grid, int left, int top, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - left, py = y - top;
                Ingredient wanted = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height)
                    wanted = ingredients.get(mirrored ? width - px - 1 + py * width : px + py * width);
                if (!wanted.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public CraftingBookCategory m_245232_() { return category; }

    /** A recipe's result: {"item": id, "count": n}; an unknown item fails the recipe. */
    public static ItemStack itemFromJson(JsonObject json) {
        String id = json.get("item").getAsString();
        Item item = Items.byId(id);
        if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + id + "'");
        // Forge copies an "nbt" object in the result onto the stack; this stub ignores it.
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }

    private static final class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" ")) throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey(), Ingredient.fromJson(e.getValue()));
            }
            JsonArray rows = json.getAsJsonArray("pattern");
            // Rows are taken as written. Minecraft trims all-blank rows and columns at the edges,
            // but this stub does not. For example, the pattern [" A", "  "] stays 2 by 2, with
            // ingredients [empty, A, empty, empty]. It therefore needs a 2 by 2 area with A at the
            // top right and the other three slots empty. Minecraft would shrink it to a single A
            // that matches anywhere.
            int height = rows.size(), width = height == 0 ? 0 : rows.get(0).getAsString().length();
            if (height == 0 || height > 3 || width == 0 || width > 3) throw new JsonSyntaxException("Invalid pattern size");
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int y = 0; y < height; y++) {
                String row = rows.get(y).getAsString();
                if (row.length() != width) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
                for (int x = 0; x < width; x++) {
                    String c = row.substring(x, x + 1);
                    if (c.equals(" ")) continue;
                    Ingredient ingredient = key.get(c);
                    if (ingredient == null) throw new JsonSyntaxException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    ingredients.set(x + y * width, ingredient);
                }
            }
            // Key symbols that the pattern never uses are accepted here, while Minecraft rejects
            // such a recipe.
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(json.has("category") ? json.get("category").getAsString() : null, CraftingBookCategory.MISC);
            return new ShapedRecipe(id, category, width, height, ingredients, itemFromJson(json.getAsJsonObject("result")));
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Minecraft sends shaped recipes to clients; this stub throws both when reading and
            // when writing them.
            throw new UnsupportedOperationException("Shaped recipes are not sent over the network here");
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            throw new UnsupportedOperationException("Shaped recipes are not sent over the network here");
        }
    }
}
