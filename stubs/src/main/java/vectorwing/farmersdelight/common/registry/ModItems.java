// Stand-in for Farmer's Delight: only what the mod uses (the knives its replacement recipes name, the pot a feast returns).
package vectorwing.farmersdelight.common.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "farmersdelight");
    /**
     * Knives here are plain items with only a durability, not tiered knife tools as in Farmer's
     * Delight.
     */
    public static final RegistryObject<Item> FLINT_KNIFE = ITEMS.register("flint_knife", () -> new Item(new Item.Properties().m_41503_(131)));
    public static final RegistryObject<Item> IRON_KNIFE = ITEMS.register("iron_knife", () -> new Item(new Item.Properties().m_41503_(250)));
    public static final RegistryObject<Item> DIAMOND_KNIFE = ITEMS.register("diamond_knife", () -> new Item(new Item.Properties().m_41503_(1561)));
    public static final RegistryObject<Item> NETHERITE_KNIFE = ITEMS.register("netherite_knife", () -> new Item(new Item.Properties().m_41503_(2031)));
    public static final RegistryObject<Item> COOKING_POT = ITEMS.register("cooking_pot", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> GOLDEN_KNIFE = ITEMS.register("golden_knife", () -> new Item(new Item.Properties().m_41503_(32)));
}
