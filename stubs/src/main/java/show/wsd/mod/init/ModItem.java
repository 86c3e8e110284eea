// Stand-in for Wither Storm Delight: only what the mod uses.
package show.wsd.mod.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import show.wsd.mod.WSDFoodValues;
import show.wsd.mod.item.FormidifriedEgg;
import show.wsd.mod.item.GoldenAppleConsumableItem;
import show.wsd.mod.item.WSDConsumableItem;

public class ModItem {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "witherstorm_delight");
    public static final RegistryObject<Item> SYMBIONT_EYE = ITEMS.register("symbiont_eye", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_ESSENCE = ITEMS.register("tainted_essence", () -> new Item(new Item.Properties()));
    // Items the mod's replacement recipes name.
    public static final RegistryObject<Item> COMMAND_BLOCK_KNIFE = ITEMS.register("command_block_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FLINT_COMMAND_BLOCK_KNIFE = ITEMS.register("flint_command_block_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> GOLD_COMMAND_BLOCK_KNIFE = ITEMS.register("gold_command_block_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> IRON_COMMAND_BLOCK_KNIFE = ITEMS.register("iron_command_block_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> NETHERITE_COMMAND_BLOCK_KNIFE = ITEMS.register("netherite_command_block_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SUPER_EGG = ITEMS.register("super_egg", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> WITHERED_CABBAGE = ITEMS.register("withered_cabbage", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> WITHERED_CABBAGE_ROLLS = ITEMS.register("withered_cabbage_rolls", () -> new WSDConsumableItem(WSDFoodValues.WITHERED_CABBAGE_ROLLS));
    public static final RegistryObject<Item> FORMIDIFRIED_EGG = ITEMS.register("formidifried_egg", () -> new FormidifriedEgg(WSDFoodValues.FORMIDIFRIED_EGG));
    public static final RegistryObject<Item> BOWL_OF_GOLDEN_APPLE_STEW = ITEMS.register("bowl_of_golden_apple_stew", () -> new GoldenAppleConsumableItem(WSDFoodValues.GOLDEN_APPLE_STEW));
    public static final RegistryObject<Item> WITHERED_TOMATO = ITEMS.register("withered_tomato", () -> new Item(new Item.Properties()));
    // The pot a finished feast of the mod returns.
    public static final RegistryObject<Item> COMMAND_COOKING_POT = ITEMS.register("command_cooking_pot", () -> new Item(new Item.Properties().m_41487_(1)));
}
