/*
 * Defines a smithing upgrade that turns a sword carrying storm command power into a command block
 * cleaver, using an upgrade template and one of the universal command block books. Matching adds
 * two checks on top of the standard template, base and addition slot tests. The result keeps the
 * sword's whole NBT, so names, enchantments and other data carry over. The command block
 * enchantment and the command power keys are then stripped from it. The recipe is fully fixed by
 * its constructor, so the serializer neither reads JSON fields nor writes network data.
 */
package github.com.gengyoubo.mdws.common.recipe;

import com.google.gson.JsonObject;

import github.com.gengyoubo.mdws.common.event.ModItemEvents;
import github.com.gengyoubo.mdws.common.init.ModEnchantments;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.init.ModRecipeSerializers;
import github.com.gengyoubo.mdws.common.item.UniversalCommandBlockBookItem;

import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public final class CommandBlockCleaverSmithingRecipe extends SmithingTransformRecipe {
    /**
     * Keys deleted from the copied tag in assemble. A key absent from the tag is simply skipped by
     * the removal.
     */
    private static final String[] COMMAND_POWER_TAGS = new String[]{
            "MDWSCommandBlockBonus",
            "MDWSBookType",
            "MDWSStormCommand",
            "MDWSStormCommandEnchantments",
            "MDWSStormCommandEnchantmentsInitialized",
            "Unbreakable"
    };

    public CommandBlockCleaverSmithingRecipe(ResourceLocation id) {
        super(
                id,
                Ingredient.m_43929_(ModItems.COMMAND_BLOCK_UPGRADE_TEMPLATE.get()),
                Ingredient.m_43929_(Items.f_42393_),
                Ingredient.m_43929_(
                        ModItems.UNIVERSAL_COMMAND_BLOCK_BOOK.get(),
                        ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get(),
                        ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get(),
                        ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get()
                ),
                new ItemStack(ModItems.COMMAND_BLOCK_CLEAVER.get())
        );
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Slot 2 is the addition slot holding the book, and slot 1 is the base sword.
        ItemStack book = container.m_8020_(2);
        // The standard ingredient check runs first. The book check then narrows the addition to
        // UniversalCommandBlockBookItem instances, on top of the four items listed in the
        // constructor.
        return super.m_5818_(container, level)
                && ModItemEvents.hasStormCommandPower(container.m_8020_(1))
                && book.m_41720_() instanceof UniversalCommandBlockBookItem;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        ItemStack result = new ItemStack(ModItems.COMMAND_BLOCK_CLEAVER.get());
        ItemStack sword = container.m_8020_(1);
        // The tag is copied, not shared, so editing the result leaves the sword in the grid
        // unchanged.
        if (sword.m_41782_()) {
            result.m_41751_(sword.m_41783_().m_6426_());
        }

        // Only the command block enchantment is dropped, and any other enchantments from the sword
        // stay at their levels.
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(result);
        enchantments.remove(ModEnchantments.COMMAND_BLOCK.get());
        EnchantmentHelper.m_44865_(enchantments, result);

        CompoundTag tag = result.m_41783_();
        if (tag != null) {
            for (String key : COMMAND_POWER_TAGS) {
                tag.m_128473_(key);
            }
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.COMMAND_BLOCK_CLEAVER_SMITHING.get();
    }

    public static final class Serializer implements RecipeSerializer<CommandBlockCleaverSmithingRecipe> {
        @Override
        public CommandBlockCleaverSmithingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new CommandBlockCleaverSmithingRecipe(id);
        }

        @Override
        public CommandBlockCleaverSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new CommandBlockCleaverSmithingRecipe(id);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CommandBlockCleaverSmithingRecipe recipe) {
        }
    }
}
