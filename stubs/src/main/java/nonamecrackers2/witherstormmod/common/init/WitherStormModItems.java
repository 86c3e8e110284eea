// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.item.AmuletItem;
import nonamecrackers2.witherstormmod.common.item.FormidibombItem;

public class WitherStormModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, WitherStormMod.MOD_ID);
    public static final RegistryObject<Item> AMULET = ITEMS.register("amulet", () -> new AmuletItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> COMMAND_BLOCK_BOOK = simple("command_block_book", 1);
    public static final RegistryObject<Item> COMMAND_BLOCK_SWORD = ITEMS.register("command_block_sword", () -> new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public boolean canPerformAction(ItemStack stack, ToolAction action) {
            return action == ToolAction.get("sword_dig");
        }
    });
    public static final RegistryObject<Item> FORMIDIBOMB = ITEMS.register("formidibomb", () -> new FormidibombItem(WitherStormModBlocks.FORMIDIBOMB.get(), new Item.Properties()));
    public static final RegistryObject<Item> PHASOMETER = simple("phasometer", 1);
    public static final RegistryObject<Item> SUPER_BEACON = ITEMS.register("super_beacon", () -> new BlockItem(WitherStormModBlocks.SUPER_BEACON.get(), new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_DUST = simple("tainted_dust", 64);
    public static final RegistryObject<Item> TAINTED_FLESH_BLOCK = ITEMS.register("tainted_flesh_block", () -> new BlockItem(WitherStormModBlocks.TAINTED_FLESH_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> TAINTED_GLASS = ITEMS.register("tainted_glass", () -> new BlockItem(WitherStormModBlocks.TAINTED_GLASS.get(), new Item.Properties()));
    public static final RegistryObject<Item> WITHERED_BONE = simple("withered_bone", 64);
    public static final RegistryObject<Item> WITHERED_FLESH = simple("withered_flesh", 64);
    public static final RegistryObject<Item> WITHERED_NETHER_STAR = simple("withered_nether_star", 64);
    public static final RegistryObject<Item> WITHERED_SPIDER_EYE = simple("withered_spider_eye", 64);
    /** The mod finds it by its id (the Chronic Wither cure, loot) and by its class (stacking). */
    public static final RegistryObject<Item> GOLDEN_APPLE_STEW = ITEMS.register("golden_apple_stew", () -> new nonamecrackers2.witherstormmod.common.item.GoldenAppleStewItem(
            new Item.Properties().m_41487_(1).m_41489_(new net.minecraft.world.food.FoodProperties.Builder().m_38760_(10).m_38758_(1.2F).m_38765_().m_38767_())
                    .m_41495_(net.minecraft.world.item.Items.f_42399_)));

    private static RegistryObject<Item> simple(String name, int stackSize) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().m_41487_(stackSize)));
    }
}
