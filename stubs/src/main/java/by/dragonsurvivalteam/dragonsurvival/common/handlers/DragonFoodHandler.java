// Stand-in for Dragon Survival: only what the mod uses (its food handler, read by reflection).
package by.dragonsurvivalteam.dragonsurvival.common.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class DragonFoodHandler {
    /** The configured diets: "item:<namespace>:<path>[:nutrition[:saturation]]" or "<namespace>:<path>" entries. */
    public static List<String> caveDragonFoods = new ArrayList<>(List.of("item:minecraft:coal"));
    public static List<String> forestDragonFoods = new ArrayList<>(List.of("item:minecraft:cooked_beef", "item:minecraft:rotten_flesh"));
    public static List<String> seaDragonFoods = new ArrayList<>(List.of("item:minecraft:egg"));

    /** Each dragon type's edible items, as last built from the configured lists. */
    private static final Map<String, List<Item>> DRAGON_FOODS = new LinkedHashMap<>();

    /** Builds the food map again from the configured lists; entries naming no registered item are skipped. */
    public static void rebuildFoodMap() {
        DRAGON_FOODS.clear();
        DRAGON_FOODS.put("cave", resolve(caveDragonFoods));
        DRAGON_FOODS.put("forest", resolve(forestDragonFoods));
        DRAGON_FOODS.put("sea", resolve(seaDragonFoods));
    }

    public static List<Item> getDragonFoods(String dragonType) {
        if (DRAGON_FOODS.isEmpty()) rebuildFoodMap();
        return DRAGON_FOODS.getOrDefault(dragonType, List.of());
    }

    private static List<Item> resolve(List<String> entries) {
        List<Item> items = new ArrayList<>();
        for (String entry : entries) {
            String[] parts = (entry.startsWith("item:") ? entry.substring(5) : entry).split(":");
            if (parts.length < 2) continue;
            ResourceLocation id = new ResourceLocation(parts[0] + ":" + parts[1]);
            if (ForgeRegistries.ITEMS.containsKey(id) && !items.contains(ForgeRegistries.ITEMS.getValue(id))) items.add(ForgeRegistries.ITEMS.getValue(id));
        }
        return items;
    }
}
