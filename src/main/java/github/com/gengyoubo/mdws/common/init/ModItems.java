/*
 * Registers the mod's items with Forge: each public field holds a RegistryObject returned by one
 * DeferredRegister bound to the "mdws" namespace, so a registry name is "mdws:" plus the given
 * string, for example "mdws:command_ore". Field initializers run top to bottom when the class
 * loads, but they only queue suppliers. The item objects are built later, after register(modBus)
 * has attached the register to the mod event bus and Forge fires the item registry event. The
 * corrupted spawn eggs share one helper and one colour pair. addCorruptedSpawnEggs reads them back
 * through get() to fill a creative tab, which only works once that registration has happened.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.item.CommandBlockCleaverItem;
import github.com.gengyoubo.mdws.common.item.CommandBlockUpgradeTemplateItem;
import github.com.gengyoubo.mdws.common.item.CorruptionInhibitorItem;
import github.com.gengyoubo.mdws.common.item.EnchantedGoldenAppleStewItem;
import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;
import github.com.gengyoubo.mdws.common.item.EnhancedFlintAndSteelItem;
import github.com.gengyoubo.mdws.common.item.MagicSnackItem;
import github.com.gengyoubo.mdws.common.item.PetWitherStormItem;
import github.com.gengyoubo.mdws.common.item.SmallFormidibombItem;
import github.com.gengyoubo.mdws.common.item.SmallFormidibombTreatItem;
import github.com.gengyoubo.mdws.common.item.StormCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.item.UniversalCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.item.WitherStormSkullItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds static registry entries only; all state lives in static fields that are set once during
 * class initialisation and never reassigned.
 */
public final class ModItems {
    /**
     * Must stay above the egg fields. Those fields reach ITEMS through spawnEgg, a method call,
     * which the compiler does not check for forward references. If ITEMS moved lower, it would
     * still be null when the first egg initializer runs, and class initialisation would fail with
     * a NullPointerException.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mdws");
    /**
     * Passed to every corrupted egg as ForgeSpawnEggItem's first colour argument. It is a
     * compile-time constant, so its value is already in place when the egg suppliers run, wherever
     * it sits in the class.
     */
    private static final int CORRUPTED_SPAWN_EGG_BACKGROUND = 0x4a0e6b;
    /**
     * Second colour argument, shared the same way. Changing either constant recolours all 44
     * corrupted eggs at once.
     */
    private static final int CORRUPTED_SPAWN_EGG_HIGHLIGHT = 0xf018b5;

    /**
     * Each egg field hands its registry name and the matching ModEntities RegistryObject to
     * spawnEgg. For example, "corrupted_sheep_spawn_egg" becomes "mdws:corrupted_sheep_spawn_egg",
     * tied to ModEntities.CORRUPTED_SHEEP. The entity type stays a supplier, so the entity
     * register does not have to be filled when this class loads.
     */
    public static final RegistryObject<Item> CORRUPTED_SHEEP_SPAWN_EGG = spawnEgg("corrupted_sheep_spawn_egg",
            ModEntities.CORRUPTED_SHEEP);
    public static final RegistryObject<Item> CORRUPTED_GOAT_SPAWN_EGG = spawnEgg("corrupted_goat_spawn_egg",
            ModEntities.CORRUPTED_GOAT);
    public static final RegistryObject<Item> CORRUPTED_HORSE_SPAWN_EGG = spawnEgg("corrupted_horse_spawn_egg",
            ModEntities.CORRUPTED_HORSE);
    public static final RegistryObject<Item> CORRUPTED_DONKEY_SPAWN_EGG = spawnEgg("corrupted_donkey_spawn_egg",
            ModEntities.CORRUPTED_DONKEY);
    public static final RegistryObject<Item> CORRUPTED_MULE_SPAWN_EGG = spawnEgg("corrupted_mule_spawn_egg",
            ModEntities.CORRUPTED_MULE);
    public static final RegistryObject<Item> CORRUPTED_SKELETON_HORSE_SPAWN_EGG = spawnEgg("corrupted_skeleton_horse_spawn_egg",
            ModEntities.CORRUPTED_SKELETON_HORSE);
    public static final RegistryObject<Item> CORRUPTED_FOX_SPAWN_EGG = spawnEgg("corrupted_fox_spawn_egg",
            ModEntities.CORRUPTED_FOX);
    public static final RegistryObject<Item> CORRUPTED_PANDA_SPAWN_EGG = spawnEgg("corrupted_panda_spawn_egg",
            ModEntities.CORRUPTED_PANDA);
    public static final RegistryObject<Item> CORRUPTED_POLAR_BEAR_SPAWN_EGG = spawnEgg("corrupted_polar_bear_spawn_egg",
            ModEntities.CORRUPTED_POLAR_BEAR);
    public static final RegistryObject<Item> CORRUPTED_RABBIT_SPAWN_EGG = spawnEgg("corrupted_rabbit_spawn_egg",
            ModEntities.CORRUPTED_RABBIT);
    public static final RegistryObject<Item> CORRUPTED_OCELOT_SPAWN_EGG = spawnEgg("corrupted_ocelot_spawn_egg",
            ModEntities.CORRUPTED_OCELOT);
    public static final RegistryObject<Item> CORRUPTED_TURTLE_SPAWN_EGG = spawnEgg("corrupted_turtle_spawn_egg",
            ModEntities.CORRUPTED_TURTLE);
    public static final RegistryObject<Item> CORRUPTED_DOLPHIN_SPAWN_EGG = spawnEgg("corrupted_dolphin_spawn_egg",
            ModEntities.CORRUPTED_DOLPHIN);
    public static final RegistryObject<Item> CORRUPTED_BAT_SPAWN_EGG = spawnEgg("corrupted_bat_spawn_egg",
            ModEntities.CORRUPTED_BAT);
    public static final RegistryObject<Item> CORRUPTED_AXOLOTL_SPAWN_EGG = spawnEgg("corrupted_axolotl_spawn_egg",
            ModEntities.CORRUPTED_AXOLOTL);
    public static final RegistryObject<Item> CORRUPTED_FROG_SPAWN_EGG = spawnEgg("corrupted_frog_spawn_egg",
            ModEntities.CORRUPTED_FROG);
    public static final RegistryObject<Item> CORRUPTED_TADPOLE_SPAWN_EGG = spawnEgg("corrupted_tadpole_spawn_egg",
            ModEntities.CORRUPTED_TADPOLE);
    public static final RegistryObject<Item> CORRUPTED_CAMEL_SPAWN_EGG = spawnEgg("corrupted_camel_spawn_egg",
            ModEntities.CORRUPTED_CAMEL);
    public static final RegistryObject<Item> CORRUPTED_SNIFFER_SPAWN_EGG = spawnEgg("corrupted_sniffer_spawn_egg",
            ModEntities.CORRUPTED_SNIFFER);
    public static final RegistryObject<Item> CORRUPTED_ALLAY_SPAWN_EGG = spawnEgg("corrupted_allay_spawn_egg",
            ModEntities.CORRUPTED_ALLAY);
    public static final RegistryObject<Item> CORRUPTED_SQUID_SPAWN_EGG = spawnEgg("corrupted_squid_spawn_egg",
            ModEntities.CORRUPTED_SQUID);
    public static final RegistryObject<Item> CORRUPTED_GLOW_SQUID_SPAWN_EGG = spawnEgg("corrupted_glow_squid_spawn_egg",
            ModEntities.CORRUPTED_GLOW_SQUID);
    public static final RegistryObject<Item> CORRUPTED_COD_SPAWN_EGG = spawnEgg("corrupted_cod_spawn_egg",
            ModEntities.CORRUPTED_COD);
    public static final RegistryObject<Item> CORRUPTED_SALMON_SPAWN_EGG = spawnEgg("corrupted_salmon_spawn_egg",
            ModEntities.CORRUPTED_SALMON);
    public static final RegistryObject<Item> CORRUPTED_PUFFERFISH_SPAWN_EGG = spawnEgg("corrupted_pufferfish_spawn_egg",
            ModEntities.CORRUPTED_PUFFERFISH);
    public static final RegistryObject<Item> CORRUPTED_TROPICAL_FISH_SPAWN_EGG = spawnEgg("corrupted_tropical_fish_spawn_egg",
            ModEntities.CORRUPTED_TROPICAL_FISH);
    public static final RegistryObject<Item> CORRUPTED_LLAMA_SPAWN_EGG = spawnEgg("corrupted_llama_spawn_egg",
            ModEntities.CORRUPTED_LLAMA);
    public static final RegistryObject<Item> CORRUPTED_GIANT_SPAWN_EGG = spawnEgg("corrupted_giant_spawn_egg",
            ModEntities.CORRUPTED_GIANT);
    public static final RegistryObject<Item> CORRUPTED_BLAZE_SPAWN_EGG = spawnEgg("corrupted_blaze_spawn_egg",
            ModEntities.CORRUPTED_BLAZE);
    public static final RegistryObject<Item> CORRUPTED_CAVE_SPIDER_SPAWN_EGG = spawnEgg("corrupted_cave_spider_spawn_egg",
            ModEntities.CORRUPTED_CAVE_SPIDER);
    public static final RegistryObject<Item> CORRUPTED_GUARDIAN_SPAWN_EGG = spawnEgg("corrupted_guardian_spawn_egg",
            ModEntities.CORRUPTED_GUARDIAN);
    public static final RegistryObject<Item> CORRUPTED_ELDER_GUARDIAN_SPAWN_EGG = spawnEgg("corrupted_elder_guardian_spawn_egg",
            ModEntities.CORRUPTED_ELDER_GUARDIAN);
    public static final RegistryObject<Item> CORRUPTED_GHAST_SPAWN_EGG = spawnEgg("corrupted_ghast_spawn_egg",
            ModEntities.CORRUPTED_GHAST);
    public static final RegistryObject<Item> CORRUPTED_EVOKER_SPAWN_EGG = spawnEgg("corrupted_evoker_spawn_egg",
            ModEntities.CORRUPTED_EVOKER);
    public static final RegistryObject<Item> CORRUPTED_WITCH_SPAWN_EGG = spawnEgg("corrupted_witch_spawn_egg",
            ModEntities.CORRUPTED_WITCH);
    public static final RegistryObject<Item> CORRUPTED_VEX_SPAWN_EGG = spawnEgg("corrupted_vex_spawn_egg",
            ModEntities.CORRUPTED_VEX);
    public static final RegistryObject<Item> CORRUPTED_PIGLIN_SPAWN_EGG = spawnEgg("corrupted_piglin_spawn_egg",
            ModEntities.CORRUPTED_PIGLIN);
    public static final RegistryObject<Item> CORRUPTED_PIGLIN_BRUTE_SPAWN_EGG = spawnEgg("corrupted_piglin_brute_spawn_egg",
            ModEntities.CORRUPTED_PIGLIN_BRUTE);
    public static final RegistryObject<Item> CORRUPTED_HOGLIN_SPAWN_EGG = spawnEgg("corrupted_hoglin_spawn_egg",
            ModEntities.CORRUPTED_HOGLIN);
    public static final RegistryObject<Item> CORRUPTED_ZOGLIN_SPAWN_EGG = spawnEgg("corrupted_zoglin_spawn_egg",
            ModEntities.CORRUPTED_ZOGLIN);
    public static final RegistryObject<Item> CORRUPTED_MAGMA_CUBE_SPAWN_EGG = spawnEgg("corrupted_magma_cube_spawn_egg",
            ModEntities.CORRUPTED_MAGMA_CUBE);
    public static final RegistryObject<Item> CORRUPTED_SILVERFISH_SPAWN_EGG = spawnEgg("corrupted_silverfish_spawn_egg",
            ModEntities.CORRUPTED_SILVERFISH);
    public static final RegistryObject<Item> CORRUPTED_RAVAGER_SPAWN_EGG = spawnEgg("corrupted_ravager_spawn_egg",
            ModEntities.CORRUPTED_RAVAGER);
    /**
     * Last egg field. A new egg added here also needs its own line in addCorruptedSpawnEggs,
     * because that method lists the fields by hand rather than looping over them.
     */
    public static final RegistryObject<Item> CORRUPTED_WARDEN_SPAWN_EGG = spawnEgg("corrupted_warden_spawn_egg",
            ModEntities.CORRUPTED_WARDEN);
    /**
     * Built eagerly, once, at class load and shared by reference. The corruption inhibitor's
     * supplier reads this field only when it runs, after class initialisation has finished, so the
     * relative order of the two fields does not matter.
     */
    private static final FoodProperties CORRUPTION_INHIBITOR_FOOD = new FoodProperties.Builder()
            .m_38765_()
            .m_38767_();

    /**
     * The properties come from EnchantedGoldenAppleStewItem.createProperties() instead of being
     * built inline, so this item's settings are controlled by that class rather than here.
     */
    public static final RegistryObject<Item> ENCHANTED_GOLDEN_APPLE_STEW = ITEMS.register("enchanted_golden_apple_stew",
            () -> new EnchantedGoldenAppleStewItem(EnchantedGoldenAppleStewItem.createProperties()));

    /**
     * All eleven command block books follow one pattern: fresh properties with m_41487_(1) and
     * Rarity.EPIC, plus a double second argument that is passed straight to the constructor. The
     * universal line uses 4.0, 5.0, 6.0 and 7.0, and the storm line uses 8.0 through 11.0.
     */
    public static final RegistryObject<Item> UNIVERSAL_COMMAND_BLOCK_BOOK = ITEMS.register("universal_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 4.0D));
    /**
     * Built as a StormCommandBlockBookItem, like the three storm variants further down. The other
     * seven books are UniversalCommandBlockBookItem instances.
     */
    public static final RegistryObject<Item> STORM_COMMAND_BLOCK_BOOK = ITEMS.register("storm_command_block_book",
            () -> new StormCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 8.0D));
    /**
     * Uses the same class and the same 0.0 value as the repeating and rainbow books that follow,
     * so in this class these three entries differ only by registry name.
     */
    public static final RegistryObject<Item> CHAIN_COMMAND_BLOCK_BOOK = ITEMS.register("chain_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 0.0D));
    public static final RegistryObject<Item> REPEATING_COMMAND_BLOCK_BOOK = ITEMS.register("repeating_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 0.0D));
    public static final RegistryObject<Item> RAINBOW_COMMAND_BLOCK_BOOK = ITEMS.register("rainbow_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 0.0D));
    /**
     * The universal chain, repeating and rainbow books pass 5.0, 6.0 and 7.0 in that order,
     * continuing after the 4.0 given to UNIVERSAL_COMMAND_BLOCK_BOOK.
     */
    public static final RegistryObject<Item> UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK = ITEMS.register("universal_chain_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 5.0D));
    public static final RegistryObject<Item> UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK = ITEMS.register("universal_repeating_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 6.0D));
    public static final RegistryObject<Item> UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK = ITEMS.register("universal_rainbow_command_block_book",
            () -> new UniversalCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 7.0D));

    /**
     * The storm variants continue the numbering with 9.0, 10.0 and 11.0, after the 8.0 of
     * STORM_COMMAND_BLOCK_BOOK, and keep its StormCommandBlockBookItem class.
     */
    public static final RegistryObject<Item> STORM_CHAIN_COMMAND_BLOCK_BOOK = ITEMS.register("storm_chain_command_block_book",
            () -> new StormCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 9.0D));
    public static final RegistryObject<Item> STORM_REPEATING_COMMAND_BLOCK_BOOK = ITEMS.register("storm_repeating_command_block_book",
            () -> new StormCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 10.0D));
    public static final RegistryObject<Item> STORM_RAINBOW_COMMAND_BLOCK_BOOK = ITEMS.register("storm_rainbow_command_block_book",
            () -> new StormCommandBlockBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 11.0D));

    /**
     * A plain Item with no behaviour of its own. Only the rarity is set; without an m_41487_ call,
     * that property stays at the Item.Properties default.
     */
    public static final RegistryObject<Item> COMMAND_FRAGMENT = ITEMS.register("command_fragment",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> COMMAND_ALLOY = ITEMS.register("command_alloy",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Given as a constructor reference, so CommandBlockUpgradeTemplateItem must offer a
     * no-argument constructor and build its own properties.
     */
    public static final RegistryObject<Item> COMMAND_BLOCK_UPGRADE_TEMPLATE = ITEMS.register("command_block_upgrade_template",
            CommandBlockUpgradeTemplateItem::new);

    /**
     * Tiers.NETHERITE, the int 45 and the float -3.0F go straight to CommandBlockCleaverItem's
     * constructor; how they are applied is decided there.
     */
    public static final RegistryObject<Item> COMMAND_BLOCK_CLEAVER = ITEMS.register("command_block_cleaver",
            () -> new CommandBlockCleaverItem(Tiers.NETHERITE, 45, -3.0F, new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The only entry that receives the shared CORRUPTION_INHIBITOR_FOOD through m_41489_, together
     * with m_41487_(16) and Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> CORRUPTION_INHIBITOR = ITEMS.register("corruption_inhibitor",
            () -> new CorruptionInhibitorItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.UNCOMMON)
                    .m_41489_(CORRUPTION_INHIBITOR_FOOD)));

    /**
     * As with every BlockItem in this class, ModBlocks...get() is called inside the supplier
     * rather than at class load. A RegistryObject yields its block only after the block registry
     * is filled, and Forge fills blocks before items, so the block exists when this supplier runs.
     */
    public static final RegistryObject<Item> RAINBOW_COMMAND_BLOCK = ITEMS.register("rainbow_command_block",
            () -> new BlockItem(ModBlocks.RAINBOW_COMMAND_BLOCK.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> COMMAND_BLOCK_WORKBENCH = ITEMS.register("command_block_workbench",
            () -> new BlockItem(ModBlocks.COMMAND_BLOCK_WORKBENCH.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> COMMAND_ORE = ITEMS.register("command_ore",
            () -> new BlockItem(ModBlocks.COMMAND_ORE.get(), new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * No rarity is set here, nor on the tainted grass and corrupted bookshelf items after it, so
     * these keep the Item.Properties default.
     */
    public static final RegistryObject<Item> SOUL_SAND_QUESTION_MARK = ITEMS.register("soul_sand_question_mark",
            () -> new BlockItem(ModBlocks.SOUL_SAND_QUESTION_MARK.get(), new Item.Properties()));

    public static final RegistryObject<Item> TAINTED_GRASS_BLOCK = ITEMS.register("tainted_grass_block",
            () -> new BlockItem(ModBlocks.TAINTED_GRASS_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_BOOKSHELF = ITEMS.register("corrupted_bookshelf",
            () -> new BlockItem(ModBlocks.CORRUPTED_BOOKSHELF.get(), new Item.Properties()));

    /**
     * The skull and the treat pass m_41487_(64), while the nearby pet, bomb, snack and amulet
     * entries pass 1.
     */
    public static final RegistryObject<Item> WITHER_STORM_SKULL = ITEMS.register("wither_storm_skull",
            () -> new WitherStormSkullItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> PET_WITHER_STORM = ITEMS.register("pet_wither_storm",
            () -> new PetWitherStormItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The registry name is "small_f_bomb" while the class is SmallFormidibombItem. Model paths and
     * translation keys such as item.mdws.small_f_bomb follow the registry name, not the Java
     * names.
     */
    public static final RegistryObject<Item> SMALL_F_BOMB = ITEMS.register("small_f_bomb",
            () -> new SmallFormidibombItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> SMALL_F_BOMB_TREAT = ITEMS.register("small_f_bomb_treat",
            () -> new SmallFormidibombTreatItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> MAGIC_SNACK = ITEMS.register("magic_snack",
            () -> new MagicSnackItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> ENHANCED_AMULET = ITEMS.register("enhanced_amulet",
            () -> new EnhancedAmuletItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * The three accessory entries are plain Item instances. Nothing here gives them behaviour
     * beyond m_41487_(1) and Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> SYMBIONT_DETECTOR_ACCESSORY = ITEMS.register("symbiont_detector_accessory",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> STORM_PHASOMETER_ACCESSORY = ITEMS.register("storm_phasometer_accessory",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> SIGNAL_RECEIVER_ACCESSORY = ITEMS.register("signal_receiver_accessory",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * Material items that only set m_41487_(64), plus Rarity.UNCOMMON on the catalyst.
     */
    public static final RegistryObject<Item> STORM_INGOT = ITEMS.register("storm_ingot",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> CORRUPTION_CATALYST = ITEMS.register("corruption_catalyst",
            () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));

    /**
     * The only entry in this class that calls m_41503_, passing 512, alongside m_41487_(1) and
     * Rarity.UNCOMMON.
     */
    public static final RegistryObject<Item> ENHANCED_FLINT_AND_STEEL = ITEMS.register("enhanced_flint_and_steel",
            () -> new EnhancedFlintAndSteelItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41503_(512)
                    .m_41497_(Rarity.UNCOMMON)));

    /**
     * Corrupted deepslate family: each entry wraps the ModBlocks block of the same name in a
     * BlockItem with default properties.
     */
    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE = ITEMS.register("corrupted_deepslate",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_COBBLED_DEEPSLATE = ITEMS.register("corrupted_cobbled_deepslate",
            () -> new BlockItem(ModBlocks.CORRUPTED_COBBLED_DEEPSLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_POLISHED_DEEPSLATE = ITEMS.register("corrupted_polished_deepslate",
            () -> new BlockItem(ModBlocks.CORRUPTED_POLISHED_DEEPSLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_BRICKS = ITEMS.register("corrupted_deepslate_bricks",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_BRICKS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_TILES = ITEMS.register("corrupted_deepslate_tiles",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_TILES.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_CRACKED_DEEPSLATE_BRICKS = ITEMS.register("corrupted_cracked_deepslate_bricks",
            () -> new BlockItem(ModBlocks.CORRUPTED_CRACKED_DEEPSLATE_BRICKS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_CRACKED_DEEPSLATE_TILES = ITEMS.register("corrupted_cracked_deepslate_tiles",
            () -> new BlockItem(ModBlocks.CORRUPTED_CRACKED_DEEPSLATE_TILES.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_CHISELED_DEEPSLATE = ITEMS.register("corrupted_chiseled_deepslate",
            () -> new BlockItem(ModBlocks.CORRUPTED_CHISELED_DEEPSLATE.get(), new Item.Properties()));

    /**
     * Stairs, slab and wall come as a triple for each base block. All three use a plain BlockItem,
     * so any placement behaviour comes from the block classes themselves.
     */
    public static final RegistryObject<Item> CORRUPTED_COBBLED_DEEPSLATE_STAIRS = ITEMS.register("corrupted_cobbled_deepslate_stairs",
            () -> new BlockItem(ModBlocks.CORRUPTED_COBBLED_DEEPSLATE_STAIRS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_COBBLED_DEEPSLATE_SLAB = ITEMS.register("corrupted_cobbled_deepslate_slab",
            () -> new BlockItem(ModBlocks.CORRUPTED_COBBLED_DEEPSLATE_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_COBBLED_DEEPSLATE_WALL = ITEMS.register("corrupted_cobbled_deepslate_wall",
            () -> new BlockItem(ModBlocks.CORRUPTED_COBBLED_DEEPSLATE_WALL.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_POLISHED_DEEPSLATE_STAIRS = ITEMS.register("corrupted_polished_deepslate_stairs",
            () -> new BlockItem(ModBlocks.CORRUPTED_POLISHED_DEEPSLATE_STAIRS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_POLISHED_DEEPSLATE_SLAB = ITEMS.register("corrupted_polished_deepslate_slab",
            () -> new BlockItem(ModBlocks.CORRUPTED_POLISHED_DEEPSLATE_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_POLISHED_DEEPSLATE_WALL = ITEMS.register("corrupted_polished_deepslate_wall",
            () -> new BlockItem(ModBlocks.CORRUPTED_POLISHED_DEEPSLATE_WALL.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_BRICKS_STAIRS = ITEMS.register("corrupted_deepslate_bricks_stairs",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_BRICKS_STAIRS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_BRICKS_SLAB = ITEMS.register("corrupted_deepslate_bricks_slab",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_BRICKS_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_BRICKS_WALL = ITEMS.register("corrupted_deepslate_bricks_wall",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_BRICKS_WALL.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_TILES_STAIRS = ITEMS.register("corrupted_deepslate_tiles_stairs",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_TILES_STAIRS.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_TILES_SLAB = ITEMS.register("corrupted_deepslate_tiles_slab",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_TILES_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_TILES_WALL = ITEMS.register("corrupted_deepslate_tiles_wall",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_TILES_WALL.get(), new Item.Properties()));

    /**
     * Ore block items: stone variants first, then deepslate variants, both in the order coal,
     * iron, copper, gold, redstone, lapis, emerald, diamond.
     */
    public static final RegistryObject<Item> CORRUPTED_COAL_ORE = ITEMS.register("corrupted_coal_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_COAL_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_IRON_ORE = ITEMS.register("corrupted_iron_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_IRON_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_COPPER_ORE = ITEMS.register("corrupted_copper_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_COPPER_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_GOLD_ORE = ITEMS.register("corrupted_gold_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_GOLD_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_REDSTONE_ORE = ITEMS.register("corrupted_redstone_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_REDSTONE_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_LAPIS_ORE = ITEMS.register("corrupted_lapis_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_LAPIS_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_EMERALD_ORE = ITEMS.register("corrupted_emerald_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_EMERALD_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DIAMOND_ORE = ITEMS.register("corrupted_diamond_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DIAMOND_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_COAL_ORE = ITEMS.register("corrupted_deepslate_coal_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_COAL_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_IRON_ORE = ITEMS.register("corrupted_deepslate_iron_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_IRON_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_COPPER_ORE = ITEMS.register("corrupted_deepslate_copper_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_COPPER_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_GOLD_ORE = ITEMS.register("corrupted_deepslate_gold_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_GOLD_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_REDSTONE_ORE = ITEMS.register("corrupted_deepslate_redstone_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_REDSTONE_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_LAPIS_ORE = ITEMS.register("corrupted_deepslate_lapis_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_LAPIS_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_EMERALD_ORE = ITEMS.register("corrupted_deepslate_emerald_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_EMERALD_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_DEEPSLATE_DIAMOND_ORE = ITEMS.register("corrupted_deepslate_diamond_ore",
            () -> new BlockItem(ModBlocks.CORRUPTED_DEEPSLATE_DIAMOND_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_GRAVEL = ITEMS.register("corrupted_gravel",
            () -> new BlockItem(ModBlocks.CORRUPTED_GRAVEL.get(), new Item.Properties()));

    /**
     * Like the other block items, the portal gets a plain BlockItem with default properties, so it
     * can be held and placed.
     */
    public static final RegistryObject<Item> CORRUPTED_PORTAL = ITEMS.register("corrupted_portal",
            () -> new BlockItem(ModBlocks.CORRUPTED_PORTAL.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORRUPTED_BEEHIVE = ITEMS.register("corrupted_beehive",
            () -> new BlockItem(ModBlocks.CORRUPTED_BEEHIVE.get(), new Item.Properties()));

    /**
     * Private and empty, so the class cannot be instantiated; every member is reached statically.
     */
    private ModItems() {
    }

    /**
     * Queues one ForgeSpawnEggItem under the given name, using the two shared corrupted colours
     * and default properties. The bound T extends Mob matches what ForgeSpawnEggItem accepts. The
     * RegistryObject is passed on as a supplier, so the egg resolves its entity type later rather
     * than at construction. A duplicate name makes DeferredRegister.register throw, which would
     * fail class initialisation.
     */
    private static <T extends Mob> RegistryObject<Item> spawnEgg(String name, RegistryObject<EntityType<T>> entityType) {
        // The new ForgeSpawnEggItem call sits inside the supplier, so spawnEgg only queues the
        // entry and returns its RegistryObject at once. The egg object appears when Forge fires
        // the item registry event.
        return ITEMS.register(name, () -> new ForgeSpawnEggItem(entityType, CORRUPTED_SPAWN_EGG_BACKGROUND,
                CORRUPTED_SPAWN_EGG_HIGHLIGHT, new Item.Properties()));
    }

    /**
     * Adds all 44 corrupted eggs to a creative tab's output, in field declaration order, so the
     * tab shows them in that order. Call it only after items are registered, because get() on an
     * unfilled RegistryObject throws. An egg field left out here does not reach the tab through
     * this method.
     */
    public static void addCorruptedSpawnEggs(CreativeModeTab.Output output) {
        // get() unwraps the RegistryObject into the Item instance that output.m_246326_ takes; the
        // sheep egg comes first.
        output.m_246326_(CORRUPTED_SHEEP_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_GOAT_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_HORSE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_DONKEY_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_MULE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_SKELETON_HORSE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_FOX_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_PANDA_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_POLAR_BEAR_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_RABBIT_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_OCELOT_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_TURTLE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_DOLPHIN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_BAT_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_AXOLOTL_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_FROG_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_TADPOLE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_CAMEL_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_SNIFFER_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_ALLAY_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_SQUID_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_GLOW_SQUID_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_COD_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_SALMON_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_PUFFERFISH_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_TROPICAL_FISH_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_LLAMA_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_GIANT_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_BLAZE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_CAVE_SPIDER_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_GUARDIAN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_ELDER_GUARDIAN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_GHAST_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_EVOKER_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_WITCH_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_VEX_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_PIGLIN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_PIGLIN_BRUTE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_HOGLIN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_ZOGLIN_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_MAGMA_CUBE_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_SILVERFISH_SPAWN_EGG.get());
        output.m_246326_(CORRUPTED_RAVAGER_SPAWN_EGG.get());
        // The warden egg is the 44th and last, matching the final egg field declared above.
        output.m_246326_(CORRUPTED_WARDEN_SPAWN_EGG.get());
    }

    /**
     * Call this once with the mod event bus during mod construction, before the item registry
     * event fires. Calling it loads this class, so every field initializer above has already
     * queued its entry by the time the register attaches. Without this call the suppliers never
     * run and get() on these fields fails.
     */
    public static void register(IEventBus modBus) {
        // The DeferredRegister subscribes itself to the bus. When the item registry event arrives,
        // it runs each queued supplier in registration order and fills the matching
        // RegistryObject.
        ITEMS.register(modBus);
    }
}
