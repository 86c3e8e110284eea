/*
 * Adds a chili pepper seed item, found by registry name, to generated loot when the
 * witherstorm_delight mod is loaded, the loot context value matches one of two Blocks constants,
 * and a random roll falls under the drop chance. Each check returns the loot list unchanged as
 * soon as it fails, so the registry lookup runs only after all of them pass.
 */
package github.com.gengyoubo.mdws.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public final class ChiliPepperSeedLootModifier extends LootModifier {

    /**
     * Decodes only the shared loot conditions through codecStart, with no extra fields, so the
     * private constructor needs just those conditions.
     */
    public static final Codec<ChiliPepperSeedLootModifier> CODEC =
            RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, ChiliPepperSeedLootModifier::new));

    private static final ResourceLocation CHILI_PEPPER_SEEDS = ResourceLocation.fromNamespaceAndPath("mdws", "chili_pepper_seeds");

    private static final float SEED_DROP_CHANCE = 0.125F;

    private ChiliPepperSeedLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!ModList.get().isLoaded("witherstorm_delight"))
            return generatedLoot;

        var state = context.m_78953_(LootContextParams.f_81461_);
        if (state == null || (!state.m_60713_(Blocks.f_50034_) && !state.m_60713_(Blocks.f_50359_)))
            return generatedLoot;

        // Seeds drop only when the roll is below 0.125; a roll at or above it keeps the loot
        // unchanged.
        if (context.m_230907_().m_188501_() >= SEED_DROP_CHANCE)
            return generatedLoot;

        var seeds = ForgeRegistries.ITEMS.getValue(CHILI_PEPPER_SEEDS);
        // If the lookup gives null or Items.f_41852_, nothing is added.
        if (seeds != null && seeds != Items.f_41852_)
            generatedLoot.add(new ItemStack(seeds));

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        // Returns the same CODEC that decodes this modifier's conditions.
        return CODEC;
    }
}
