/*
 * Defines a stew recipe, in any slot order, made from two base items, a bowl and one configured
 * flower, with a flag choosing between two pairs of base items. matches, the ingredient list and
 * the serializer choice all read the same netherFungusBase flag, so a change to the base items
 * must be made in both the constructor and matches. The result is a suspicious stew whose effect
 * comes first from this class's own flower table and otherwise from the flower's
 * SuspiciousEffectHolder. The nested Serializer reads the flower from JSON or the network and
 * writes it back for syncing.
 */
package github.com.gengyoubo.mdws.common.recipe;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import github.com.gengyoubo.mdws.common.init.ModEffects;
import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SuspiciousEffectHolder;
import net.minecraftforge.registries.ForgeRegistries;

public class AdditionalSuspiciousStewRecipe extends CustomRecipe {
    /**
     * 160 ticks is eight seconds at 20 ticks per second; it applies only to effects from
     * getAdditionalEffect, not to vanilla holder effects.
     */
    private static final int ADDITIONAL_EFFECT_DURATION = 160;

    private final boolean netherFungusBase;
    private final Item flower;
    /**
     * Built once in the constructor so m_7527_ returns the same list on every call.
     */
    private final NonNullList<Ingredient> ingredients;

    public AdditionalSuspiciousStewRecipe(ResourceLocation id, CraftingBookCategory category, boolean netherFungusBase, Item flower) {
        super(id, category);
        this.netherFungusBase = netherFungusBase;
        this.flower = flower;
        // Lists the two base items, the bowl and the flower, chosen by the same flag that matches
        // uses.
        this.ingredients = NonNullList.m_122783_(
                Ingredient.f_43901_,
                Ingredient.m_43929_(new ItemLike[]{netherFungusBase ? Blocks.f_50700_ : Blocks.f_50072_}),
                Ingredient.m_43929_(new ItemLike[]{netherFungusBase ? Blocks.f_50691_ : Blocks.f_50073_}),
                Ingredient.m_43929_(new ItemLike[]{Items.f_42399_}),
                Ingredient.m_43929_(new ItemLike[]{flower})
        );
    }

    public boolean matches(CraftingContainer container, Level level) {
        Item expectedFirstBase = netherFungusBase ? Blocks.f_50700_.m_5456_() : Blocks.f_50072_.m_5456_();
        Item expectedSecondBase = netherFungusBase ? Blocks.f_50691_.m_5456_() : Blocks.f_50073_.m_5456_();

        boolean foundFirstBase = false;
        boolean foundSecondBase = false;
        boolean foundBowl = false;
        boolean foundFlower = false;

        // Slot order is ignored: each non-empty stack must fill one of the four expected roles
        // that is still unfilled.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }

            // The !found test on each branch lets a second copy of an item fall through to the
            // later branches. If none of them takes it, the else returns false; for example, a
            // grid with both bases, the flower and two bowls fails at the second bowl.
            if (stack.m_150930_(expectedFirstBase) && !foundFirstBase) {
                foundFirstBase = true;
            } else if (stack.m_150930_(expectedSecondBase) && !foundSecondBase) {
                foundSecondBase = true;
            } else if (stack.m_150930_(Items.f_42399_) && !foundBowl) {
                foundBowl = true;
            } else if (stack.m_150930_(flower) && !foundFlower) {
                foundFlower = true;
            } else {
                return false;
            }
        }

        // All four roles must be filled, so an empty grid or a grid missing any item returns
        // false.
        return foundFirstBase && foundSecondBase && foundBowl && foundFlower;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        return createResult();
    }

    private ItemStack createResult() {
        // Each call builds a new stack, so a caller can change the result of assemble or m_8043_
        // without touching the recipe.
        ItemStack stew = new ItemStack(Items.f_42718_);
        MobEffect additionalEffect = getAdditionalEffect(flower);
        // The class's own table wins: when it maps the flower, the flower's SuspiciousEffectHolder
        // is never consulted.
        if (additionalEffect != null) {
            SuspiciousStewItem.m_43258_(stew, additionalEffect, ADDITIONAL_EFFECT_DURATION);
            return stew;
        }

        SuspiciousEffectHolder vanillaHolder = SuspiciousEffectHolder.m_257980_(flower);
        // A flower with neither a table entry nor a holder yields plain suspicious stew with no
        // effect added.
        if (vanillaHolder != null) {
            SuspiciousStewItem.m_43258_(stew, vanillaHolder.m_53521_(), vanillaHolder.m_53522_());
        }
        return stew;
    }

    /**
     * Compares each flower by identity with a block's item; one branch maps two different flowers
     * to the same effect, and any other flower returns null.
     */
    private static MobEffect getAdditionalEffect(Item flower) {
        if (flower == Blocks.f_50355_.m_5456_()) {
            return ModEffects.CORRUPTION_INHIBITION.get();
        } else if (flower == Blocks.f_50356_.m_5456_() || flower == Blocks.f_152540_.m_5456_()) {
            return MobEffects.f_19605_;
        } else if (flower == Blocks.f_50357_.m_5456_()) {
            return MobEffects.f_19600_;
        } else if (flower == Blocks.f_50358_.m_5456_()) {
            return MobEffects.f_19621_;
        } else if (flower == Blocks.f_276668_.m_5456_()) {
            return MobEffects.f_19608_;
        }
        return null;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Four ingredients need at least a 2x2 grid, so any grid that is only one slot wide or
        // high is refused.
        return width >= 2 && height >= 2;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return createResult();
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // The serializer follows the flag, so a recipe synced to clients is read back with the
        // same pair of base items.
        return netherFungusBase ? ModRecipeSerializers.NETHER_FUNGUS_SUSPICIOUS_STEW.get() : ModRecipeSerializers.ADDITIONAL_SUSPICIOUS_STEW.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // Both overloads cast the generic container to CraftingContainer and delegate to the typed
        // methods.
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }

    public static final class Serializer implements RecipeSerializer<AdditionalSuspiciousStewRecipe> {
        /**
         * The flag is fixed per serializer instance and never stored in JSON or the buffer, so
         * each pair of base items needs its own serializer instance.
         */
        private final boolean netherFungusBase;

        public Serializer(boolean netherFungusBase) {
            this.netherFungusBase = netherFungusBase;
        }

        @Override
        public AdditionalSuspiciousStewRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // CraftingBookCategory.MISC is passed as the fallback when the category string gives
            // no value.
            CraftingBookCategory category = CraftingBookCategory.f_244644_.m_262792_(GsonHelper.m_13851_(json, "category", null), CraftingBookCategory.MISC);
            // The id is taken from the required "flower" member; m_135820_ can return null for a
            // string that is not a valid location, which the check below reports.
            ResourceLocation flowerKey = ResourceLocation.m_135820_(GsonHelper.m_13906_(json, "flower"));
            Item flower = flowerKey == null ? null : ForgeRegistries.ITEMS.getValue(flowerKey);
            // An unparsable id, an unregistered id or Items.f_41852_ fails the load, with the key
            // in the message.
            if (flower == null || flower == Items.f_41852_) {
                throw new JsonSyntaxException("Unknown flower: " + flowerKey);
            }
            return new AdditionalSuspiciousStewRecipe(id, category, netherFungusBase, flower);
        }

        @Override
        public AdditionalSuspiciousStewRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            ResourceLocation flowerKey = buffer.m_130281_();
            // Unlike JSON loading, the network path never throws: an unknown id becomes
            // Items.f_41852_, and matches then looks for that item.
            Item flower = ForgeRegistries.ITEMS.getValue(flowerKey);
            if (flower == null) {
                flower = Items.f_41852_;
            }
            return new AdditionalSuspiciousStewRecipe(id, category, netherFungusBase, flower);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, AdditionalSuspiciousStewRecipe recipe) {
            // Category first and flower id second, the same order m_8005_ reads them back.
            buffer.m_130068_(recipe.m_245232_());
            buffer.m_130085_(ForgeRegistries.ITEMS.getKey(recipe.flower));
        }
    }
}
