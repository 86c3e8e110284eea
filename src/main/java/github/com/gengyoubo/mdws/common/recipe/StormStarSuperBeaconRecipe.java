/*
 * Crafts a super beacon from a fixed 3 by 3 pattern of tainted glass, a withered nether star,
 * tainted flesh blocks and an amulet, with no mirroring. matches compares each grid slot to the
 * ingredient at the same index. assemble tags the beacon with a command block appearance taken
 * from the centre stack. The preview result shown before crafting uses the impulse appearance
 * instead. Generic Container calls are forwarded to the crafting-grid methods, and the serializer
 * carries only the book category.
 */
package github.com.gengyoubo.mdws.common.recipe;

import com.google.gson.JsonObject;

import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.StormCommandBlockAppearanceTag;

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

public final class StormStarSuperBeaconRecipe extends CustomRecipe {
    /**
     * The leading empty ingredient is the list's default, so the nine entries that follow are the
     * grid in row-major order. The top row is glass, glass, glass; the middle row is glass, star,
     * glass; the bottom row is flesh block, amulet, flesh block.
     */
    private static final NonNullList<Ingredient> INGREDIENTS = NonNullList.m_122783_(
            Ingredient.f_43901_,
            Ingredient.m_43929_(WitherStormModItems.TAINTED_GLASS.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_GLASS.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_GLASS.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_GLASS.get()),
            Ingredient.m_43929_(WitherStormModItems.WITHERED_NETHER_STAR.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_GLASS.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_FLESH_BLOCK.get()),
            Ingredient.m_43929_(WitherStormModItems.AMULET.get()),
            Ingredient.m_43929_(WitherStormModItems.TAINTED_FLESH_BLOCK.get())
    );

    public StormStarSuperBeaconRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        // Requires exactly 3 by 3, even though the size check below accepts larger grids. This
        // lets each slot index map straight to the pattern index.
        if (container.m_39347_() != 3 || container.m_39346_() != 3) {
            return false;
        }
        // Slot n is tested against pattern entry n, so the layout can't be shifted or mirrored.
        // For example, slot 4, the centre, must hold the withered nether star.
        for (int slot = 0; slot < 9; slot++) {
            if (!INGREDIENTS.get(slot).test(container.m_8020_(slot))) {
                return false;
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        ItemStack beacon = new ItemStack(WitherStormModItems.SUPER_BEACON.get());
        // Slot 4 is the centre, the nether star, so the beacon's appearance comes from whatever
        // StormCommandBlockAppearanceTag.fromStack derives from that star.
        StormCommandBlockAppearanceTag.store(beacon, StormCommandBlockAppearanceTag.fromStack(container.m_8020_(4)));
        return beacon;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Grids larger than 3 by 3 pass this check but are still rejected by matches.
        return width >= 3 && height >= 3;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // There is no grid to read here, so the preview uses the impulse appearance.
        ItemStack beacon = new ItemStack(WitherStormModItems.SUPER_BEACON.get());
        StormCommandBlockAppearanceTag.store(beacon, CommandBlockAppearance.IMPULSE);
        return beacon;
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
        return ModRecipeSerializers.STORM_STAR_SUPER_BEACON.get();
    }

    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // The container must be a crafting container for the cast to succeed.
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    public static final class Serializer implements RecipeSerializer<StormStarSuperBeaconRecipe> {
        @Override
        public StormStarSuperBeaconRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // A missing or unrecognised "category" string falls back to MISC.
            return new StormStarSuperBeaconRecipe(id, CraftingBookCategory.f_244644_.m_262792_(GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.MISC));
        }

        @Override
        public StormStarSuperBeaconRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new StormStarSuperBeaconRecipe(id, buffer.m_130066_(CraftingBookCategory.class));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, StormStarSuperBeaconRecipe recipe) {
            // Writes only the category, which the network constructor above reads back as an enum.
            buffer.m_130068_(recipe.m_245232_());
        }
    }
}
