/*
 * When both witherstorm_delight and farmersdelight are loaded, swaps nine Wither Storm Delight
 * recipes for JSON definitions held in this class. The swap runs once the server has started and
 * again whenever a data pack sync happens without a player. Each run parses every JSON string,
 * keeps each loaded recipe whose id is not one of the nine, appends the parsed recipes and hands
 * the combined list back to the recipe manager.
 */
package github.com.gengyoubo.mdws.common.compat.witherstormdelight;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Replaces selected Wither Storm Delight recipes with MDWS variants.
 */
@Mod.EventBusSubscriber(modid = "mdws")
public final class WSDRecipeCompat {
    /**
     * Keys are witherstorm_delight ids and values are raw recipe JSON that is parsed again on
     * every replacement run. Map.of rejects duplicate keys while the class initialises and gives
     * no fixed iteration order, so the order in which the replacements are appended can vary.
     */
    private static final Map<ResourceLocation, String> REPLACEMENT_RECIPE_JSON = Map.of(
            id("command_block_book"), """
                    {
                      "type": "mdws:command_block_book_recovery",
                      "category": "misc"
                    }
                    """,
            id("command_block_knife_anvil"), anvilRecipe("farmersdelight:diamond_knife", "witherstorm_delight:command_block_knife"),
            id("flint_command_block_knife_anvil"), anvilRecipe("farmersdelight:flint_knife", "witherstorm_delight:flint_command_block_knife"),
            id("gold_command_block_knife_anvil"), anvilRecipe("farmersdelight:golden_knife", "witherstorm_delight:gold_command_block_knife"),
            id("iron_command_block_knife_anvil"), anvilRecipe("farmersdelight:iron_knife", "witherstorm_delight:iron_command_block_knife"),
            id("netherite_command_block_knife_anvil"), anvilRecipe("farmersdelight:netherite_knife", "witherstorm_delight:netherite_command_block_knife"),
            id("super_egg"), """
                    {
                      "type": "minecraft:crafting_shaped",
                      "category": "misc",
                      "key": {
                        "#": { "item": "minecraft:egg" },
                        "A": { "tag": "mdws:plain_command_block_books" },
                        "X": { "item": "minecraft:gunpowder" }
                      },
                      "pattern": ["X#X", "#A#", "X#X"],
                      "result": { "item": "witherstorm_delight:super_egg" },
                      "show_notification": true
                    }
                    """,
            id("the_eye_of_symbiont"), """
                    {
                      "type": "mdws:symbiont_eye",
                      "category": "misc"
                    }
                    """,
            id("withered_cabbage_rolls"), """
                    {
                      "type": "farmersdelight:cooking",
                      "cookingtime": 100,
                      "experience": 0.35,
                      "ingredients": [
                        { "item": "witherstorm_delight:withered_cabbage" },
                        [
                          { "tag": "forge:raw_meat" },
                          { "tag": "forge:raw_fishes" },
                          { "tag": "forge:vegetables" },
                          { "tag": "forge:mushrooms" }
                        ]
                      ],
                      "recipe_book_tab": "misc",
                      "result": { "item": "witherstorm_delight:withered_cabbage_rolls" }
                    }
                    """
    );

    private WSDRecipeCompat() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The recipe manager is reached from the started server and passed on for replacement.
        replaceCommandBookRecipes(event.getServer().m_129894_());
    }

    /**
     * Without a player the sync follows a data pack reload, which loaded the recipes anew.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        if (event.getPlayer() == null) {
            // Reaches the server through the player list and then uses the same accessor as
            // onServerStarted to get the recipe manager.
            replaceCommandBookRecipes(event.getPlayerList().m_7873_().m_129894_());
        }
    }

    /** Drops the loaded recipes with the replaced ids and adds the parsed replacements instead. */
    public static void replaceCommandBookRecipes(RecipeManager recipeManager) {
        // The replacement JSON names farmersdelight knives and witherstorm_delight results, so the
        // method returns without changing the manager unless both mods are loaded.
        if (!ModList.get().isLoaded("witherstorm_delight")
                || !ModList.get().isLoaded("farmersdelight")) {
            return;
        }

        // Every replacement is parsed before the loaded recipes are touched, so an exception
        // thrown while parsing stops the method before m_44024_ runs.
        List<Recipe<?>> replacements = new ArrayList<>();
        for (var entry : REPLACEMENT_RECIPE_JSON.entrySet()) {
            replacements.add(RecipeManager.m_44045_(
                    entry.getKey(),
                    JsonParser.parseString(entry.getValue()).getAsJsonObject()
            ));
        }

        Set<ResourceLocation> replacedIds = new HashSet<>(REPLACEMENT_RECIPE_JSON.keySet());
        List<Recipe<?>> recipes = new ArrayList<>();
        // A loaded recipe is dropped when the value its m_6423_ returns is one of the nine keys,
        // and every other recipe is kept.
        for (Recipe<?> recipe : recipeManager.m_44051_()) {
            if (!replacedIds.contains(recipe.m_6423_())) {
                recipes.add(recipe);
            }
        }
        // If all nine ids were among N loaded recipes, the list size stays N - 9 + 9 = N. If one
        // of the ids was absent, the list ends up one recipe longer than N.
        recipes.addAll(replacements);
        recipeManager.m_44024_(recipes);
    }

    /**
     * Every replacement key shares this namespace, so id("super_egg") becomes
     * witherstorm_delight:super_egg and matches that mod's own recipe id.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("witherstorm_delight", path);
    }

    /**
     * Only the left item and the result change between the five knife recipes. The cost is always
     * 1 and the right input is always the mdws:plain_command_block_books tag. For example, the
     * iron knife entry fills in farmersdelight:iron_knife and
     * witherstorm_delight:iron_command_block_knife.
     */
    private static String anvilRecipe(String left, String result) {
        return """
                {
                  "type": "witherstormmod:anvil",
                  "cost": 1,
                  "left": { "item": "%s" },
                  "result": "%s",
                  "right": { "tag": "mdws:plain_command_block_books" }
                }
                """.formatted(left, result);
    }
}
