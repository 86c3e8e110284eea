/*
 * Turns a symbiont eye placed alone in any crafting grid back into a command block book. The
 * symbiont eye recipe saves the book it used under SymbiontEyeRecipe.SOURCE_BOOK_TAG on the eye.
 * assemble reads that entry back and returns the stored book if it is still in the plain command
 * block book tag, and otherwise returns a default command block book. The generic Container
 * overloads forward to the crafting-grid methods, and the nested serializer carries only the
 * recipe book category.
 */
package github.com.gengyoubo.mdws.common.recipe;

import com.google.gson.JsonObject;

import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

import show.wsd.mod.init.ModItem;

public final class CommandBlockBookRecoveryRecipe extends CustomRecipe {
    /**
     * The first argument is the list's default element, so the list holds one entry, the symbiont
     * eye, and that is what recipe viewers are given.
     */
    private static final NonNullList<Ingredient> INGREDIENTS = NonNullList.m_122783_(
            Ingredient.f_43901_,
            Ingredient.m_43929_(ModItem.SYMBIONT_EYE.get())
    );

    public CommandBlockBookRecoveryRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Accepts only a grid with exactly one non-empty stack, and that stack must be a symbiont eye.
     * A second eye or any other item returns false at once, and an all-empty grid ends with
     * foundEye still false.
     */
    public boolean matches(CraftingContainer container, Level level) {
        boolean foundEye = false;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            if (foundEye || !stack.m_150930_(ModItem.SYMBIONT_EYE.get())) {
                return false;
            }
            foundEye = true;
        }
        return foundEye;
    }

    /**
     * Relies on matches having left a single non-empty stack, so the first one found is the eye.
     * The trailing default book is reached only for an all-empty grid.
     */
    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack eye = container.m_8020_(slot);
            if (!eye.m_41619_()) {
                return recoverBook(eye);
            }
        }
        return new ItemStack(WitherStormModItems.COMMAND_BLOCK_BOOK.get());
    }

    /**
     * An eye without a tag, without a stored entry, or whose stored stack is empty or outside the
     * plain book tag falls through to a fresh command block book. A stored stack is cut to a count
     * of one, so a stored stack of 3 books still yields one book.
     */
    private static ItemStack recoverBook(ItemStack eye) {
        if (eye.m_41782_()) {
            ItemStack stored = ItemStack.m_41712_(eye.m_41783_().m_128469_(SymbiontEyeRecipe.SOURCE_BOOK_TAG));
            if (!stored.m_41619_() && stored.m_204117_(SymbiontEyeRecipe.PLAIN_COMMAND_BLOCK_BOOKS)) {
                return stored.m_255036_(1);
            }
        }
        return new ItemStack(WitherStormModItems.COMMAND_BLOCK_BOOK.get());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid of at least 1 by 1 is accepted because matches ignores where the eye sits.
        return width >= 1 && height >= 1;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return new ItemStack(WitherStormModItems.COMMAND_BLOCK_BOOK.get());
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
        return ModRecipeSerializers.COMMAND_BLOCK_BOOK_RECOVERY.get();
    }

    /**
     * Bridges the generic overload, so the container passed in must be a crafting container for
     * the cast to succeed.
     */
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    public static final class Serializer implements RecipeSerializer<CommandBlockBookRecoveryRecipe> {
        @Override
        public CommandBlockBookRecoveryRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // A missing or unrecognised "category" string falls back to MISC.
            return new CommandBlockBookRecoveryRecipe(id, CraftingBookCategory.f_244644_.m_262792_(GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.MISC));
        }

        @Override
        public CommandBlockBookRecoveryRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Reads the category enum written by the method below, and both sides must agree on
            // this single field.
            return new CommandBlockBookRecoveryRecipe(id, buffer.m_130066_(CraftingBookCategory.class));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CommandBlockBookRecoveryRecipe recipe) {
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
