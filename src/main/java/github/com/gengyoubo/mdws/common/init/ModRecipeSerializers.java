/*
 * Registers six recipe serializers under mdws, one per custom recipe type. Recipe JSON picks a
 * serializer by its id, such as mdws:symbiont_eye. Five entries point at distinct recipe classes,
 * while the two suspicious-stew entries share AdditionalSuspiciousStewRecipe. The register is
 * private and becomes live only after register attaches it to the mod event bus.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.recipe.AdditionalSuspiciousStewRecipe;
import github.com.gengyoubo.mdws.common.recipe.CommandBlockBookRecoveryRecipe;
import github.com.gengyoubo.mdws.common.recipe.CommandBlockCleaverSmithingRecipe;
import github.com.gengyoubo.mdws.common.recipe.StormStarSuperBeaconRecipe;
import github.com.gengyoubo.mdws.common.recipe.SymbiontEyeRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "mdws");

    /**
     * Both suspicious-stew serializers build the same recipe class and differ only in the boolean
     * given to the Serializer: true here, false for additional_suspicious_stew. The type id
     * written in a recipe file therefore decides which flag that recipe is read with.
     */
    public static final RegistryObject<RecipeSerializer<AdditionalSuspiciousStewRecipe>> NETHER_FUNGUS_SUSPICIOUS_STEW =
            RECIPE_SERIALIZERS.register("nether_fungus_suspicious_stew", () -> new AdditionalSuspiciousStewRecipe.Serializer(true));
    public static final RegistryObject<RecipeSerializer<AdditionalSuspiciousStewRecipe>> ADDITIONAL_SUSPICIOUS_STEW =
            RECIPE_SERIALIZERS.register("additional_suspicious_stew", () -> new AdditionalSuspiciousStewRecipe.Serializer(false));
    /**
     * The remaining entries pass a no-argument constructor reference, so each registration gets
     * one new Serializer instance.
     */
    public static final RegistryObject<RecipeSerializer<StormStarSuperBeaconRecipe>> STORM_STAR_SUPER_BEACON =
            RECIPE_SERIALIZERS.register("storm_star_super_beacon", StormStarSuperBeaconRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<CommandBlockCleaverSmithingRecipe>> COMMAND_BLOCK_CLEAVER_SMITHING =
            RECIPE_SERIALIZERS.register("command_block_cleaver_smithing", CommandBlockCleaverSmithingRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<SymbiontEyeRecipe>> SYMBIONT_EYE =
            RECIPE_SERIALIZERS.register("symbiont_eye", SymbiontEyeRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<CommandBlockBookRecoveryRecipe>> COMMAND_BLOCK_BOOK_RECOVERY =
            RECIPE_SERIALIZERS.register("command_block_book_recovery", CommandBlockBookRecoveryRecipe.Serializer::new);

    private ModRecipeSerializers() {}

    public static void register(IEventBus modBus) {
        RECIPE_SERIALIZERS.register(modBus);
    }
}
