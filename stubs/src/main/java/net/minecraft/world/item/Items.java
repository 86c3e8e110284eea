// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    // The vanilla items this stand-in knows, by id ("minecraft:bowl"), in declaration order.
    public static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    /**
     * Apart from the subclasses named below, each entry is a plain Item whose use does nothing,
     * unlike Minecraft, where buckets, flint and steel, ender pearls, eggs, potions and the
     * crossbow have their own behaviour.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41959_ = register("ancient_debris", new Item(new Item.Properties()));
    public static final Item f_265918_ = register("netherite_upgrade_smithing_template", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /**
     * No attack damage or speed is given here, unlike Minecraft's iron axe with 6 and -3.1.
     */
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    /**
     * Nothing here makes the netherite items fire resistant, unlike Minecraft, where they survive
     * fire and lava when dropped.
     */
    public static final Item f_42393_ = register("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties()));
    /**
     * A TieredItem here, unlike Minecraft's PickaxeItem with attack damage 1 and speed -2.8.
     */
    public static final Item f_42395_ = register("netherite_pickaxe", new TieredItem(Tiers.NETHERITE, new Item.Properties()));
    public static final Item f_42399_ = register("bowl", new Item(new Item.Properties()));
    public static final Item f_42403_ = register("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    /**
     * Plain items with no food here, unlike Minecraft, where golden apples, cooked beef and
     * porkchop, golden carrots, bread and rotten flesh can be eaten; Item.m_7203_ passes for them.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42468_ = register("iron_helmet", armor(ArmorItem.Type.HELMET, 165, 2, 0));
    public static final Item f_42469_ = register("iron_chestplate", armor(ArmorItem.Type.CHESTPLATE, 240, 6, 0));
    public static final Item f_42470_ = register("iron_leggings", armor(ArmorItem.Type.LEGGINGS, 225, 5, 0));
    public static final Item f_42471_ = register("iron_boots", armor(ArmorItem.Type.BOOTS, 195, 2, 0));
    public static final Item f_42472_ = register("diamond_helmet", armor(ArmorItem.Type.HELMET, 363, 3, 2));
    public static final Item f_42473_ = register("diamond_chestplate", armor(ArmorItem.Type.CHESTPLATE, 528, 8, 2));
    public static final Item f_42474_ = register("diamond_leggings", armor(ArmorItem.Type.LEGGINGS, 495, 6, 2));
    public static final Item f_42475_ = register("diamond_boots", armor(ArmorItem.Type.BOOTS, 429, 3, 2));
    public static final Item f_42480_ = register("netherite_helmet", armor(ArmorItem.Type.HELMET, 407, 3, 3));
    public static final Item f_42481_ = register("netherite_chestplate", armor(ArmorItem.Type.CHESTPLATE, 592, 8, 3));
    public static final Item f_42482_ = register("netherite_leggings", armor(ArmorItem.Type.LEGGINGS, 555, 6, 3));
    public static final Item f_42483_ = register("netherite_boots", armor(ArmorItem.Type.BOOTS, 481, 3, 3));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties()));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    /**
     * Stacks to 1 here, unlike Minecraft, where written books stack to 16.
     */
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42647_ = register("cooked_porkchop", new Item(new Item.Properties()));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties()));
    public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42717_ = register("crossbow", new Item(new Item.Properties().m_41503_(465)));
    public static final Item f_42718_ = register("suspicious_stew", new SuspiciousStewItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42741_ = register("elytra", new Item(new Item.Properties().m_41503_(432).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item EGG = register("egg", new Item(new Item.Properties().m_41487_(16)));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    // What the corrupted ores' loot tables drop.
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = register("raw_copper", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    // Block items of vanilla blocks the mod's recipes name; registering them ties each block to its item.
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", new BlockItem(Blocks.f_50072_, new Item.Properties()));
    public static final Item RED_MUSHROOM = register("red_mushroom", new BlockItem(Blocks.f_50073_, new Item.Properties()));
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus", new BlockItem(Blocks.f_50700_, new Item.Properties()));
    public static final Item WARPED_FUNGUS = register("warped_fungus", new BlockItem(Blocks.f_50691_, new Item.Properties()));
    /**
     * Plain BlockItems for these tall plants, unlike Minecraft's double-high block items, so no
     * upper half is placed.
     */
    public static final Item SUNFLOWER = register("sunflower", new BlockItem(Blocks.f_50355_, new Item.Properties()));
    public static final Item LILAC = register("lilac", new BlockItem(Blocks.f_50356_, new Item.Properties()));
    public static final Item ROSE_BUSH = register("rose_bush", new BlockItem(Blocks.f_50357_, new Item.Properties()));
    public static final Item PEONY = register("peony", new BlockItem(Blocks.f_50358_, new Item.Properties()));
    public static final Item FLOWERING_AZALEA = register("flowering_azalea", new BlockItem(Blocks.f_152540_, new Item.Properties()));
    public static final Item PITCHER_PLANT = register("pitcher_plant", new BlockItem(Blocks.f_276668_, new Item.Properties()));

    private static Item register(String path, Item item) {
        VANILLA.put("minecraft:" + path, item);
        return item;
    }

    private static Item armor(ArmorItem.Type type, int durability, int defense, float toughness) {
        return new ArmorItem(type, defense, toughness, new Item.Properties().m_41503_(durability));
    }

    // The item's id: a vanilla id, else its key in the item registry.
    public static String idOf(Item item) {
        for (Map.Entry<String, Item> entry : VANILLA.entrySet()) if (entry.getValue() == item) return entry.getKey();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return key == null ? "minecraft:air" : key.toString();
    }

    public static Item byId(String id) {
        if (id == null) return null;
        Item item = VANILLA.get(id.contains(":") ? id : "minecraft:" + id);
        if (item != null) return item;
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? null : ForgeRegistries.ITEMS.getValue(key);
    }
}
