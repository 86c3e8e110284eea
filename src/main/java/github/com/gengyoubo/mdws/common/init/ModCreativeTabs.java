/*
 * Builds one creative-menu tab under the mdws namespace and fills it with the mod's items. The tab
 * sits in a deferred register, so nothing is built until register hands that register to the mod
 * event bus. The builder supplier then runs when the registry event fires. The icon and contents
 * lambdas run later, when the game asks for them, which is why they can safely call get() on
 * ModItems entries.
 */
package github.com.gengyoubo.mdws.common.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state, and the private constructor stops instances.
 */
public final class ModCreativeTabs {
    /**
     * This register is private, and register below is the only way to attach it. Until its
     * registry event has run, MAIN.get() throws instead of returning a tab.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "mdws");

    /**
     * Registered as mdws:main. The label comes from the translation key "itemGroup.mdws". The icon
     * supplier makes a fresh STORM_COMMAND_BLOCK_BOOK stack on every call. The closing m_257652_
     * call yields the CreativeModeTab that the register stores.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.mdws"))
            .m_257737_(() -> new ItemStack(ModItems.STORM_COMMAND_BLOCK_BOOK.get()))
            .m_257501_((parameters, output) -> {
                // Entries show in the tab in the order they are added, so moving a line here moves
                // the item in the menu. Each stack may be added only once: vanilla's display
                // builder throws when the same stack arrives twice, so check the list before
                // adding an item.
                output.m_246326_(ModItems.ENCHANTED_GOLDEN_APPLE_STEW.get());
                output.m_246326_(ModItems.CHAIN_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.REPEATING_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.UNIVERSAL_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.STORM_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get());
                output.m_246326_(ModItems.COMMAND_FRAGMENT.get());
                output.m_246326_(ModItems.COMMAND_ALLOY.get());
                output.m_246326_(ModItems.COMMAND_BLOCK_UPGRADE_TEMPLATE.get());
                output.m_246326_(ModItems.COMMAND_BLOCK_CLEAVER.get());
                output.m_246326_(ModItems.CORRUPTION_INHIBITOR.get());
                // Blocks are added through their ModItems entries, because the tab takes items,
                // not blocks.
                output.m_246326_(ModItems.RAINBOW_COMMAND_BLOCK.get());
                output.m_246326_(ModItems.COMMAND_BLOCK_WORKBENCH.get());
                output.m_246326_(ModItems.COMMAND_ORE.get());
                output.m_246326_(ModItems.SOUL_SAND_QUESTION_MARK.get());
                output.m_246326_(ModItems.TAINTED_GRASS_BLOCK.get());
                output.m_246326_(ModItems.CORRUPTED_BOOKSHELF.get());
                output.m_246326_(ModItems.WITHER_STORM_SKULL.get());
                output.m_246326_(ModItems.PET_WITHER_STORM.get());
                // Unlike its neighbours, this passes a stack made by the item's m_7968_ call
                // rather than the item itself, so the tab shows whatever that stack carries.
                output.m_246342_(ModItems.SMALL_F_BOMB.get().m_7968_());
                output.m_246326_(ModItems.SMALL_F_BOMB_TREAT.get());
                output.m_246326_(ModItems.MAGIC_SNACK.get());
                output.m_246326_(ModItems.ENHANCED_AMULET.get());
                output.m_246326_(ModItems.SYMBIONT_DETECTOR_ACCESSORY.get());
                output.m_246326_(ModItems.STORM_PHASOMETER_ACCESSORY.get());
                output.m_246326_(ModItems.SIGNAL_RECEIVER_ACCESSORY.get());
                output.m_246326_(ModItems.STORM_INGOT.get());
                output.m_246326_(ModItems.CORRUPTION_CATALYST.get());
                output.m_246326_(ModItems.ENHANCED_FLINT_AND_STEEL.get());
                // The corrupted deepslate family follows: base blocks first, then a stairs, slab
                // and wall triple for each of four bases.
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE.get());
                output.m_246326_(ModItems.CORRUPTED_COBBLED_DEEPSLATE.get());
                output.m_246326_(ModItems.CORRUPTED_POLISHED_DEEPSLATE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_BRICKS.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_TILES.get());
                output.m_246326_(ModItems.CORRUPTED_CRACKED_DEEPSLATE_BRICKS.get());
                output.m_246326_(ModItems.CORRUPTED_CRACKED_DEEPSLATE_TILES.get());
                output.m_246326_(ModItems.CORRUPTED_CHISELED_DEEPSLATE.get());
                output.m_246326_(ModItems.CORRUPTED_COBBLED_DEEPSLATE_STAIRS.get());
                output.m_246326_(ModItems.CORRUPTED_COBBLED_DEEPSLATE_SLAB.get());
                output.m_246326_(ModItems.CORRUPTED_COBBLED_DEEPSLATE_WALL.get());
                output.m_246326_(ModItems.CORRUPTED_POLISHED_DEEPSLATE_STAIRS.get());
                output.m_246326_(ModItems.CORRUPTED_POLISHED_DEEPSLATE_SLAB.get());
                output.m_246326_(ModItems.CORRUPTED_POLISHED_DEEPSLATE_WALL.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_BRICKS_STAIRS.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_BRICKS_SLAB.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_BRICKS_WALL.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_TILES_STAIRS.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_TILES_SLAB.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_TILES_WALL.get());
                // Eight ore kinds, listed as plain stone variants first and then deepslate
                // variants in the same order, coal through diamond.
                output.m_246326_(ModItems.CORRUPTED_COAL_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_IRON_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_COPPER_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_GOLD_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_REDSTONE_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_LAPIS_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_EMERALD_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DIAMOND_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_COAL_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_IRON_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_COPPER_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_GOLD_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_REDSTONE_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_LAPIS_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_EMERALD_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_DEEPSLATE_DIAMOND_ORE.get());
                output.m_246326_(ModItems.CORRUPTED_GRAVEL.get());
                output.m_246326_(ModItems.CORRUPTED_PORTAL.get());
                output.m_246326_(ModItems.CORRUPTED_BEEHIVE.get());
                // A ModItems helper receives the same output and appends the spawn eggs, so they
                // come after every entry above.
                ModItems.addCorruptedSpawnEggs(output);
            }).m_257652_());

    private ModCreativeTabs() {}

    /**
     * Call this once, with the mod event bus, while the mod is being constructed. Forge rejects
     * attaching a deferred register to a second bus. If this is never called, MAIN is never
     * filled.
     */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
