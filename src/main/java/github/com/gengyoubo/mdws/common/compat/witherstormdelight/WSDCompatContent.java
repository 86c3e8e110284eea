/*
 * Declares the compatibility content's blocks, items, block-entity type and creative tab as
 * deferred registry entries, and hooks them to the mod event bus through register. Each entry is a
 * supplier, so nothing is built until Forge fires the matching registry event. Entries reach one
 * another only through RegistryObject.get() or method references inside those suppliers. Dish
 * items are declared first, and feast blocks take those RegistryObjects as their serving
 * suppliers. Block items then wrap the feast blocks, and the nested block classes differ mainly in
 * the servings property and shape they report.
 */
package github.com.gengyoubo.mdws.common.compat.witherstormdelight;

import github.com.gengyoubo.mdws.client.compat.witherstormdelight.WSDClientCompat;
import github.com.gengyoubo.mdws.common.block.ChiliPepperCropBlock;
import github.com.gengyoubo.mdws.common.item.ChiliPepperItem;
import github.com.gengyoubo.mdws.common.item.EnchantedGoldenAppleStewItem;
import github.com.gengyoubo.mdws.common.item.WitherStormDelightFoodItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import show.wsd.mod.block.GoldenAppleStewBlock;

public final class WSDCompatContent {
    /**
     * Namespace shared by all four DeferredRegisters, so every id below resolves under it; for
     * example noodles becomes mdws:noodles.
     */
    private static final String MOD_ID = "mdws";
    /**
     * Identifies the pot by registry id, so no class from that mod is referenced here; both
     * methods of ReturnedCookingPotBlockItem resolve it at call time.
     */
    private static final ResourceLocation FD_COOKING_POT = ResourceLocation.fromNamespaceAndPath("farmersdelight", "cooking_pot");

    /**
     * Item and block-entity suppliers below call .get() on entries of this register, which relies
     * on Forge registering blocks before items and block-entity types.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * These dish RegistryObjects are later handed to the feast blocks as Supplier<Item> servings,
     * so a block resolves its bowl item only when it calls get().
     */
    public static final RegistryObject<Item> LARGE_BOWL_OF_ENCHANTED_GOLDEN_APPLE_STEW = ITEMS.register(
        "large_bowl_of_enchanted_golden_apple_stew",
        () -> new EnchantedGoldenAppleStewItem(EnchantedGoldenAppleStewItem.createProperties()));

    public static final RegistryObject<Item> BOWL_OF_WITHERED_BIG_BONE_SOUP = ITEMS.register(
        "bowl_of_withered_big_bone_soup",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createWitheredBigBoneSoupProperties()));

    public static final RegistryObject<Item> LARGE_BOWL_OF_WITHERED_SKELETON_SKULL_FRIED_RICE = ITEMS.register(
        "large_bowl_of_withered_skeleton_skull_fried_rice",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createWitheredSkeletonSkullFriedRiceProperties()));

    /**
     * The two extra true arguments select a different WitherStormDelightFoodItem constructor than
     * the other dishes use; their meaning is defined in that class.
     */
    public static final RegistryObject<Item> BOWL_OF_EXPLOSIVE_SOUL_FRIED_RICE = ITEMS.register(
        "bowl_of_explosive_soul_fried_rice",
        () -> new WitherStormDelightFoodItem(
            WitherStormDelightFoodItem.createExplosiveSoulFriedRiceProperties(), true, true));

    /**
     * Plain ingredient items with no block attached; each passes 64 to m_41487_, as do the seeds
     * and chili pepper below.
     */
    public static final RegistryObject<Item> TENTACLE_RAMEN_INGREDIENTS = ITEMS.register(
        "tentacle_ramen_ingredients",
        () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> TENTACLE_HOTPOT_INGREDIENTS = ITEMS.register(
        "tentacle_hotpot_ingredients",
        () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> NOODLES = ITEMS.register(
        "noodles",
        () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> BOWL_OF_TENTACLE_RAMEN = ITEMS.register(
        "bowl_of_tentacle_ramen",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createTentacleRamenProperties()));

    public static final RegistryObject<Item> LARGE_BOWL_OF_TENTACLE_HOTPOT = ITEMS.register(
        "large_bowl_of_tentacle_hotpot",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createTentacleHotpotProperties()));

    public static final RegistryObject<Item> LARGE_BOWL_OF_WITHERED_BIG_BONE_HOTPOT = ITEMS.register(
        "large_bowl_of_withered_big_bone_hotpot",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createWitheredBigBoneHotpotProperties()));

    public static final RegistryObject<Item> LARGE_BOWL_OF_WITHERED_BIG_BONE_CLEAR_BROTH = ITEMS.register(
        "large_bowl_of_withered_big_bone_clear_broth",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createWitheredBigBoneClearBrothProperties()));

    public static final RegistryObject<Item> LARGE_BOWL_OF_WITHERED_BIG_BONE_SPICY_BROTH = ITEMS.register(
        "large_bowl_of_withered_big_bone_spicy_broth",
        () -> new WitherStormDelightFoodItem(WitherStormDelightFoodItem.createWitheredBigBoneSpicyBrothProperties()));

    /**
     * The seed item does not exist yet when this supplier runs, so the crop gets a method
     * reference that reads CHILI_PEPPER_SEEDS only when the crop invokes it.
     */
    public static final RegistryObject<Block> CHILI_PEPPER_CROP = BLOCKS.register(
        "chili_pepper_crop",
        () -> new ChiliPepperCropBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50092_), WSDCompatContent::chiliPepperSeeds));

    /**
     * Its supplier calls CHILI_PEPPER_CROP.get(), which needs block registration to have completed
     * before items register.
     */
    public static final RegistryObject<Item> CHILI_PEPPER_SEEDS = ITEMS.register(
        "chili_pepper_seeds",
        () -> new ItemNameBlockItem(CHILI_PEPPER_CROP.get(), new Item.Properties().m_41487_(64)));

    /**
     * Built as a ChiliPepperItem with WitherStormDelightFoodItem.CHILI_PEPPER passed to m_41489_,
     * a constant owned by the food item class rather than defined here.
     */
    public static final RegistryObject<Item> CHILI_PEPPER = ITEMS.register(
        "chili_pepper",
        () -> new ChiliPepperItem(new Item.Properties().m_41487_(64).m_41489_(WitherStormDelightFoodItem.CHILI_PEPPER)));

    /**
     * The only feast block with a block entity; unlike mealProperties() it adds an m_60953_
     * function returning 0 for every state. The bowl item and the true leftover flag go to
     * GoldenAppleStewBlock.
     */
    public static final RegistryObject<Block> COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW = BLOCKS.register(
        "cooking_pot_of_enchanted_golden_apple_stew",
        () -> new EnchantedGoldenAppleStewBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60918_(SoundType.f_56743_)
                .m_60953_(state -> 0)
                .m_284180_(MapColor.f_283757_)
                .m_60913_(0.5F, 6.0F),
            LARGE_BOWL_OF_ENCHANTED_GOLDEN_APPLE_STEW,
            true));

    /**
     * Uses CookingPotFeastBlock directly, so it keeps the servings property and shape
     * GoldenAppleStewBlock defines; its properties match mealProperties() but are written inline.
     */
    public static final RegistryObject<Block> WITHERED_BIG_BONE_SOUP_BLOCK = BLOCKS.register(
        "withered_big_bone_soup",
        () -> new CookingPotFeastBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60918_(SoundType.f_56743_)
                .m_284180_(MapColor.f_283889_)
                .m_60913_(0.5F, 6.0F),
            BOWL_OF_WITHERED_BIG_BONE_SOUP,
            true));

    /**
     * Same base settings as mealProperties() plus an m_60953_ function returning 3 for every
     * state; its class supplies its own 0 to 8 servings property and per-serving shapes.
     */
    public static final RegistryObject<Block> EXPLOSIVE_SOUL_FRIED_RICE_BLOCK = BLOCKS.register(
        "explosive_soul_fried_rice",
        () -> new CommandCookingPotFeastBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60918_(SoundType.f_56743_)
                .m_60953_(state -> 3)
                .m_284180_(MapColor.f_283889_)
                .m_60913_(0.5F, 6.0F),
            BOWL_OF_EXPLOSIVE_SOUL_FRIED_RICE,
            true));

    /**
     * Serving counts per feast: tentacle ramen 12, tentacle hotpot 8, big bone hotpot 20, and both
     * broths 10, each with a fresh mealProperties() result.
     */
    public static final RegistryObject<Block> TENTACLE_RAMEN_BLOCK = BLOCKS.register(
        "tentacle_ramen",
        () -> new TwelveServingCookingPotFeastBlock(mealProperties(), BOWL_OF_TENTACLE_RAMEN, true));

    public static final RegistryObject<Block> TENTACLE_HOTPOT_BLOCK = BLOCKS.register(
        "tentacle_hotpot",
        () -> new EightServingCookingPotFeastBlock(mealProperties(), LARGE_BOWL_OF_TENTACLE_HOTPOT, true));

    public static final RegistryObject<Block> WITHERED_BIG_BONE_HOTPOT_BLOCK = BLOCKS.register(
        "withered_big_bone_hotpot",
        () -> new TwentyServingCookingPotFeastBlock(mealProperties(), LARGE_BOWL_OF_WITHERED_BIG_BONE_HOTPOT, true));

    public static final RegistryObject<Block> WITHERED_BIG_BONE_CLEAR_BROTH_BLOCK = BLOCKS.register(
        "withered_big_bone_clear_broth",
        () -> new TenServingCookingPotFeastBlock(mealProperties(), LARGE_BOWL_OF_WITHERED_BIG_BONE_CLEAR_BROTH, true));

    public static final RegistryObject<Block> WITHERED_BIG_BONE_SPICY_BROTH_BLOCK = BLOCKS.register(
        "withered_big_bone_spicy_broth",
        () -> new TenServingCookingPotFeastBlock(mealProperties(), LARGE_BOWL_OF_WITHERED_BIG_BONE_SPICY_BROTH, true));

    /**
     * Binds the block entity type to the one block that creates it. The supplier's
     * COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW.get() needs that block registered first. Reusing
     * the block's id is fine because block entity types live in their own registry.
     */
    public static final RegistryObject<BlockEntityType<EnchantedGoldenAppleStewBlockEntity>>
        ENCHANTED_GOLDEN_APPLE_STEW_POT_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
        "cooking_pot_of_enchanted_golden_apple_stew",
        () -> BlockEntityType.Builder.m_155273_(EnchantedGoldenAppleStewBlockEntity::new,
            COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW.get()).m_58966_(null));

    /**
     * Shares its block's id; it is a FoilBlockItem with Rarity.EPIC, so its m_5812_ check reports
     * true for every stack.
     */
    public static final RegistryObject<Item> COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW_ITEM = ITEMS.register(
        "cooking_pot_of_enchanted_golden_apple_stew",
        () -> new FoilBlockItem(
            COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW.get(),
            new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The soup and both broths use ReturnedCookingPotBlockItem and can leave a cooking pot after
     * crafting. The ramen and both hotpots come from feastItem and do not. Explosive rice is a
     * plain RARE BlockItem registered inline.
     */
    public static final RegistryObject<Item> WITHERED_BIG_BONE_SOUP_ITEM =
        returnedCookingPotFeastItem("withered_big_bone_soup", WITHERED_BIG_BONE_SOUP_BLOCK);
    public static final RegistryObject<Item> EXPLOSIVE_SOUL_FRIED_RICE =
        ITEMS.register(
            "explosive_soul_fried_rice",
            () -> new BlockItem(EXPLOSIVE_SOUL_FRIED_RICE_BLOCK.get(), new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> TENTACLE_RAMEN = feastItem("tentacle_ramen", TENTACLE_RAMEN_BLOCK);
    public static final RegistryObject<Item> TENTACLE_HOTPOT = feastItem("tentacle_hotpot", TENTACLE_HOTPOT_BLOCK);
    public static final RegistryObject<Item> WITHERED_BIG_BONE_HOTPOT = feastItem("withered_big_bone_hotpot", WITHERED_BIG_BONE_HOTPOT_BLOCK);
    public static final RegistryObject<Item> WITHERED_BIG_BONE_CLEAR_BROTH =
        returnedCookingPotFeastItem("withered_big_bone_clear_broth", WITHERED_BIG_BONE_CLEAR_BROTH_BLOCK);
    public static final RegistryObject<Item> WITHERED_BIG_BONE_SPICY_BROTH =
        returnedCookingPotFeastItem("withered_big_bone_spicy_broth", WITHERED_BIG_BONE_SPICY_BROTH_BLOCK);

    /**
     * Tab contents are listed in display order, and each .get() runs only when the tab builds its
     * icon or contents, after items are registered. A new item appears here only if it is added to
     * this list.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register(
        "witherstorm_delight",
        () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.mdws.witherstorm_delight"))
            .m_257737_(() -> new ItemStack(COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW_ITEM.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(COOKING_POT_OF_ENCHANTED_GOLDEN_APPLE_STEW_ITEM.get());
                output.m_246326_(LARGE_BOWL_OF_ENCHANTED_GOLDEN_APPLE_STEW.get());
                output.m_246326_(WITHERED_BIG_BONE_SOUP_ITEM.get());
                output.m_246326_(BOWL_OF_WITHERED_BIG_BONE_SOUP.get());
                output.m_246326_(LARGE_BOWL_OF_WITHERED_SKELETON_SKULL_FRIED_RICE.get());
                output.m_246326_(EXPLOSIVE_SOUL_FRIED_RICE.get());
                output.m_246326_(BOWL_OF_EXPLOSIVE_SOUL_FRIED_RICE.get());
                output.m_246326_(TENTACLE_RAMEN_INGREDIENTS.get());
                output.m_246326_(TENTACLE_HOTPOT_INGREDIENTS.get());
                output.m_246326_(NOODLES.get());
                output.m_246326_(CHILI_PEPPER_SEEDS.get());
                output.m_246326_(CHILI_PEPPER.get());
                output.m_246326_(TENTACLE_RAMEN.get());
                output.m_246326_(BOWL_OF_TENTACLE_RAMEN.get());
                output.m_246326_(TENTACLE_HOTPOT.get());
                output.m_246326_(LARGE_BOWL_OF_TENTACLE_HOTPOT.get());
                output.m_246326_(WITHERED_BIG_BONE_HOTPOT.get());
                output.m_246326_(LARGE_BOWL_OF_WITHERED_BIG_BONE_HOTPOT.get());
                output.m_246326_(WITHERED_BIG_BONE_CLEAR_BROTH.get());
                output.m_246326_(LARGE_BOWL_OF_WITHERED_BIG_BONE_CLEAR_BROTH.get());
                output.m_246326_(WITHERED_BIG_BONE_SPICY_BROTH.get());
                output.m_246326_(LARGE_BOWL_OF_WITHERED_BIG_BONE_SPICY_BROTH.get());
            })
            .m_257652_());

    /**
     * Static holder; no instance is ever created.
     */
    private WSDCompatContent() {
    }

    /**
     * Must be called with the mod event bus before registry events fire; without it none of the
     * suppliers above run, and any RegistryObject.get() on these entries fails.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        TABS.register(modBus);
        // The nested lambda keeps WSDClientCompat from loading unless the physical side is the
        // client, so a dedicated server never loads client-only classes through this path.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WSDClientCompat.register(modBus));
    }

    /**
     * Reached only through the method reference given to the crop block; calling it before item
     * registration fails, because CHILI_PEPPER_SEEDS has no value yet.
     */
    private static net.minecraft.world.item.Item chiliPepperSeeds() {
        return CHILI_PEPPER_SEEDS.get();
    }

    /**
     * Builds a new properties object on every call, so each feast block gets its own instance
     * instead of sharing one builder.
     */
    private static BlockBehaviour.Properties mealProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
            .m_60918_(SoundType.f_56743_)
            .m_284180_(MapColor.f_283889_)
            .m_60913_(0.5F, 6.0F);
    }

    /**
     * Registers a RARE BlockItem for a feast block; block.get() sits inside the supplier, so the
     * block only needs to exist by the time items register.
     */
    private static RegistryObject<Item> feastItem(String id, RegistryObject<Block> block) {
        return ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties().m_41497_(Rarity.RARE)));
    }

    /**
     * Same as feastItem, but it wraps the block in ReturnedCookingPotBlockItem so the item can
     * leave a cooking pot after crafting.
     */
    private static RegistryObject<Item> returnedCookingPotFeastItem(String id, RegistryObject<Block> block) {
        return ITEMS.register(id, () -> new ReturnedCookingPotBlockItem(block.get(), new Item.Properties().m_41497_(Rarity.RARE)));
    }

    /**
     * Block item whose m_5812_ override answers true for any stack, whatever its count or data.
     */
    private static final class FoilBlockItem extends BlockItem {
        private FoilBlockItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        @Override
        public boolean m_5812_(ItemStack stack) {
            return true;
        }
    }

    // Hands back a Farmer's Delight cooking pot after crafting, when that mod is present.
    private static final class ReturnedCookingPotBlockItem extends BlockItem {
        private ReturnedCookingPotBlockItem(Block block, Item.Properties properties) {
            super(block, properties);
        }

        /**
         * Looks the pot up again on each call instead of caching it, and treats both null and
         * Items.f_41852_ as absent; it uses the same test as getCraftingRemainingItem so the two
         * always agree.
         */
        @Override
        public boolean m_41470_() {
            Item pot = ForgeRegistries.ITEMS.getValue(FD_COOKING_POT);
            return pot != null && pot != Items.f_41852_;
        }

        /**
         * Returns a new one-item pot stack on each call, so the caller owns it; when the pot is
         * absent it returns ItemStack.f_41583_ instead.
         */
        @Override
        public ItemStack getCraftingRemainingItem(ItemStack stack) {
            Item pot = ForgeRegistries.ITEMS.getValue(FD_COOKING_POT);
            return pot != null && pot != Items.f_41852_ ? new ItemStack(pot) : ItemStack.f_41583_;
        }
    }

    /**
     * Adds nothing to GoldenAppleStewBlock; every feast block here extends it, and
     * WITHERED_BIG_BONE_SOUP_BLOCK uses it directly.
     */
    private static class CookingPotFeastBlock extends GoldenAppleStewBlock {
        private CookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }
    }

    /**
     * Feast block with its own 0 to 8 servings property and an m_5940_ shape that grows with
     * servings, where the multi-serving blocks keep one fixed shape.
     */
    private static final class CommandCookingPotFeastBlock extends CookingPotFeastBlock {
        /**
         * Static, so it exists before any instance is built; it shares the name servings with the
         * others but is a separate property object.
         */
        private static final IntegerProperty EIGHT_SERVINGS = IntegerProperty.m_61631_("servings", 0, 8);
        /**
         * Declared after EIGHT_SERVINGS, so static initialisation runs it second; it holds one
         * precomputed shape per possible servings value.
         */
        private static final VoxelShape[] SHAPES = createShapes();

        private CommandCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        private static VoxelShape[] createShapes() {
            VoxelShape[] shapes = new VoxelShape[9];
            for (int servings = 0; servings <= 8; servings++) {
                // Array index equals servings and height is servings + 2, so 0 servings gives 2, 3
                // gives 5 and 8 gives 10.
                shapes[servings] = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, Math.max(2, servings + 2), 14.0D);
            }
            return shapes;
        }

        /**
         * Callers of this getter receive the 0 to 8 property that the state definition below
         * registers, not the inherited one.
         */
        @Override
        public IntegerProperty getServingsProperty() {
            return EIGHT_SERVINGS;
        }

        /**
         * Matches the upper bound of EIGHT_SERVINGS; the two must change together.
         */
        public int getMaxServings() {
            return 8;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // Every value the property allows, 0 to 8, is a valid index into the nine-entry SHAPES
            // array.
            return SHAPES[state.m_61143_(EIGHT_SERVINGS)];
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            // FACING comes from the parent class; adding EIGHT_SERVINGS here is what lets m_5940_
            // read it from every state of this block.
            builder.m_61104_(FACING, EIGHT_SERVINGS);
        }
    }

    /**
     * Parent for feasts whose subclasses each supply a servings property with its own upper bound.
     * It reports one fixed shape for every state and builds the state definition from whatever
     * getServingsProperty returns.
     */
    private abstract static class MultiServingCookingPotFeastBlock extends CookingPotFeastBlock {
        /**
         * Ten units tall, the same height CommandCookingPotFeastBlock reaches at 8 servings.
         */
        private static final VoxelShape SHAPE = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 10.0D, 14.0D);

        private MultiServingCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            // Calls the subclass getter; each subclass returns a static field, which is already
            // set even if this runs before the subclass constructor body.
            builder.m_61104_(FACING, getServingsProperty());
        }
    }

    /**
     * Range 0 to 8 with getMaxServings returning 8; used only by TENTACLE_HOTPOT_BLOCK, and the
     * ten, twelve and twenty variants follow the same pattern.
     */
    private static final class EightServingCookingPotFeastBlock extends MultiServingCookingPotFeastBlock {
        private static final IntegerProperty SERVINGS = IntegerProperty.m_61631_("servings", 0, 8);

        private EightServingCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public IntegerProperty getServingsProperty() {
            return SERVINGS;
        }

        public int getMaxServings() {
            return 8;
        }
    }

    /**
     * Range 0 to 10 with getMaxServings returning 10; used by both broth blocks.
     */
    private static final class TenServingCookingPotFeastBlock extends MultiServingCookingPotFeastBlock {
        private static final IntegerProperty SERVINGS = IntegerProperty.m_61631_("servings", 0, 10);

        private TenServingCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public IntegerProperty getServingsProperty() {
            return SERVINGS;
        }

        public int getMaxServings() {
            return 10;
        }
    }

    /**
     * Range 0 to 12 with getMaxServings returning 12; used only by TENTACLE_RAMEN_BLOCK.
     */
    private static final class TwelveServingCookingPotFeastBlock extends MultiServingCookingPotFeastBlock {
        private static final IntegerProperty SERVINGS = IntegerProperty.m_61631_("servings", 0, 12);

        private TwelveServingCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public IntegerProperty getServingsProperty() {
            return SERVINGS;
        }

        public int getMaxServings() {
            return 12;
        }
    }

    /**
     * Range 0 to 20, the largest here, with getMaxServings returning 20; used only by
     * WITHERED_BIG_BONE_HOTPOT_BLOCK.
     */
    private static final class TwentyServingCookingPotFeastBlock extends MultiServingCookingPotFeastBlock {
        private static final IntegerProperty SERVINGS = IntegerProperty.m_61631_("servings", 0, 20);

        private TwentyServingCookingPotFeastBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public IntegerProperty getServingsProperty() {
            return SERVINGS;
        }

        public int getMaxServings() {
            return 20;
        }
    }

    /**
     * Same feast behaviour as CookingPotFeastBlock, plus EntityBlock so each placed block gets an
     * EnchantedGoldenAppleStewBlockEntity.
     */
    private static final class EnchantedGoldenAppleStewBlock extends CookingPotFeastBlock implements EntityBlock {
        private EnchantedGoldenAppleStewBlock(BlockBehaviour.Properties properties, Supplier<Item> servingItem, boolean hasLeftovers) {
            super(properties, servingItem, hasLeftovers);
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            // The entity's constructor resolves ENCHANTED_GOLDEN_APPLE_STEW_POT_BLOCK_ENTITY, so
            // this must only run after block entity types are registered.
            return new EnchantedGoldenAppleStewBlockEntity(pos, state);
        }
    }

    /**
     * Carries no data or behaviour beyond its type; its private constructor is still reachable
     * from the EnchantedGoldenAppleStewBlockEntity::new reference because both sit in the same
     * outer class.
     */
    public static final class EnchantedGoldenAppleStewBlockEntity extends BlockEntity {
        private EnchantedGoldenAppleStewBlockEntity(BlockPos pos, BlockState state) {
            super(ENCHANTED_GOLDEN_APPLE_STEW_POT_BLOCK_ENTITY.get(), pos, state);
        }
    }
}
