/*
 * Crafts a symbiont eye from a plain command block book surrounded by eight tainted essence, and
 * records a copy of the book used on the eye. The saved book sits under SOURCE_BOOK_TAG, which
 * CommandBlockBookRecoveryRecipe reads to give the same book back. Both recipes use
 * PLAIN_COMMAND_BLOCK_BOOKS to decide which books qualify. matches checks a nine-slot grid slot by
 * slot against the pattern, and assemble then finds the book and stores it. Generic Container
 * calls are forwarded to the crafting-grid versions.
 */
package github.com.gengyoubo.mdws.common.recipe;

import com.google.gson.JsonObject;

import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import show.wsd.mod.init.ModItem;

public final class SymbiontEyeRecipe extends CustomRecipe {
    /**
     * NBT key on the eye that holds the saved book. The recovery recipe reads the same key, so
     * renaming it here stops eyes that were already crafted from giving their book back.
     */
    public static final String SOURCE_BOOK_TAG = "MDWSSourceCommandBlockBook";
    public static final TagKey<Item> PLAIN_COMMAND_BLOCK_BOOKS = ItemTags.create(ResourceLocation.fromNamespaceAndPath("mdws", "plain_command_block_books"));

    /**
     * Nine pattern entries follow the empty default in row-major order, with the book tag at index
     * 4, the centre.
     */
    private static final NonNullList<Ingredient> INGREDIENTS = NonNullList.m_122783_(
            Ingredient.f_43901_,
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_204132_(PLAIN_COMMAND_BLOCK_BOOKS),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get()),
            Ingredient.m_43929_(ModItem.TAINTED_ESSENCE.get())
    );

    public SymbiontEyeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        // Any container of nine slots passes this size check, so each slot index equals a pattern
        // index. A 2 by 2 grid of four slots returns false.
        if (container.m_6643_() != 9) {
            return false;
        }
        for (int slot = 0; slot < 9; slot++) {
            if (!INGREDIENTS.get(slot).test(container.m_8020_(slot))) {
                return false;
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack eye = new ItemStack(ModItem.SYMBIONT_EYE.get());
        // Stops at the first stack in the book tag, so only one book is saved on the eye.
        for (int slot = 0; slot < 9; slot++) {
            ItemStack sourceBook = container.m_8020_(slot);
            if (sourceBook.m_204117_(PLAIN_COMMAND_BLOCK_BOOKS)) {
                CompoundTag source = new CompoundTag();
                // The book is saved with a count of one and keeps its item id and any NBT, so the
                // recovery recipe gives back one identical book.
                sourceBook.m_255036_(1).m_41739_(source);
                eye.m_41784_().m_128365_(SOURCE_BOOK_TAG, source);
                break;
            }
        }
        return eye;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Only grids of at least 3 by 3 are offered this recipe.
        return width >= 3 && height >= 3;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // The preview eye carries no saved book, since no grid contents are known here.
        return new ItemStack(ModItem.SYMBIONT_EYE.get());
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return INGREDIENTS;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.SYMBIONT_EYE.get();
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // The container must be a crafting container for the cast to succeed.
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    public static final class Serializer implements RecipeSerializer<SymbiontEyeRecipe> {
        @Override
        public SymbiontEyeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // A missing or unrecognised "category" string falls back to MISC.
            return new SymbiontEyeRecipe(id, CraftingBookCategory.f_244644_.m_262792_(GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.MISC));
        }

        @Override
        public SymbiontEyeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new SymbiontEyeRecipe(id, buffer.m_130066_(CraftingBookCategory.class));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SymbiontEyeRecipe recipe) {
            // Writes only the category, matching the single enum read in the network constructor
            // above.
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
