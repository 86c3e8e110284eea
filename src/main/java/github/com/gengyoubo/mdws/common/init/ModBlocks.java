/*
 * Declares the blocks of the mdws namespace as RegistryObjects on one Forge DeferredRegister, each
 * backed by a supplier that builds the block only when the registry event fires. Loading the class
 * runs the static initialisers in text order, which queues the entries, and register then attaches
 * the DeferredRegister to the mod bus so the suppliers run in that same order. Most blocks take
 * properties from m_60926_ applied to a vanilla Blocks constant. The stair blocks read a sibling
 * entry's default state, which ties their place in the file to their base block.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.block.BlueFireBlock;
import github.com.gengyoubo.mdws.common.block.CommandBlockWorkbenchBlock;
import github.com.gengyoubo.mdws.common.block.CommandOreBlock;
import github.com.gengyoubo.mdws.common.block.CorruptedBeehiveBlock;
import github.com.gengyoubo.mdws.common.block.CorruptedPortalBlock;
import github.com.gengyoubo.mdws.common.block.RainbowCommandBlock;
import github.com.gengyoubo.mdws.common.block.SmallFormidibombBlock;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.GravelBlock;
import net.minecraft.world.level.block.RedStoneOreBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoulSandBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    /**
     * One register holds every field below, keyed by the path passed to register, so each path
     * must be unique in the mdws namespace; a repeated path makes DeferredRegister throw while the
     * class is being initialised.
     */
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "mdws");

    /**
     * Built from a fresh m_284310_ properties object rather than a vanilla template; the workbench
     * below repeats the same m_60913_ pair of -1.0F and 3600000.0F and the trailing m_222994_
     * call.
     */
    public static final RegistryObject<Block> RAINBOW_COMMAND_BLOCK =
            BLOCKS.register("rainbow_command_block", () -> new RainbowCommandBlock(BlockBehaviour
                    .Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_()));

    /**
     * Starts from the Blocks.f_50272_ template, and the m_60913_ and m_222994_ calls chained after
     * m_60926_ act on the properties it returned.
     */
    public static final RegistryObject<Block> COMMAND_BLOCK_WORKBENCH =
            BLOCKS.register("command_block_workbench", () -> new CommandBlockWorkbenchBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50272_)
                            .m_60913_(-1.0F, 3600000.0F).m_222994_()));

    /**
     * Shares the Blocks.f_50089_ template with CORRUPTED_DIAMOND_ORE and adds an m_60999_ call
     * that the corrupted ores do not make.
     */
    public static final RegistryObject<Block> COMMAND_ORE =
            BLOCKS.register("command_ore", () -> new CommandOreBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50089_).m_60999_()));

    public static final RegistryObject<Block> SOUL_SAND_QUESTION_MARK =
            BLOCKS.register("soul_sand_question_mark", () -> new SoulSandBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50135_)));

    /**
     * The MapColor.f_283889_ set here is a separate call from the ones on the corrupted gravel,
     * portal and beehive, so changing one entry's colour leaves the others as they are.
     */
    public static final RegistryObject<Block> TAINTED_GRASS_BLOCK =
            BLOCKS.register("tainted_grass_block", () -> new Block(BlockBehaviour.Properties
                    .m_284310_().m_284180_(MapColor.f_283889_).m_60978_(0.6F)
                    .m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Block> CORRUPTED_BOOKSHELF =
            BLOCKS.register("corrupted_bookshelf", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50078_)));

    /**
     * The m_60953_ lambda ignores its state argument and returns 7 for every state;
     * ModBlockEntities reads this entry when it builds its type, so renaming or removing it breaks
     * that registration.
     */
    public static final RegistryObject<Block> SMALL_F_BOMB =
            BLOCKS.register("small_f_bomb", () -> new SmallFormidibombBlock(BlockBehaviour.Properties
                    .m_284310_().m_60978_(0.8F).m_60918_(SoundType.f_56742_).m_60953_(state -> 7)));

    /**
     * As with the bomb, the m_60953_ lambda returns a constant, here 15, for every state, and the
     * chain starts from a fresh properties object instead of a vanilla template.
     */
    public static final RegistryObject<Block> BLUE_FIRE =
            BLOCKS.register("blue_fire", () -> new BlueFireBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60910_().m_60966_().m_60953_(state -> 15).m_60918_(SoundType.f_56745_)
                    .m_222994_().m_60977_()));

    /**
     * The deepslate variants that follow are plain Block instances, each taking its properties
     * from a different vanilla Blocks constant.
     */
    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE =
            BLOCKS.register("corrupted_deepslate", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152550_)));

    public static final RegistryObject<Block> CORRUPTED_COBBLED_DEEPSLATE =
            BLOCKS.register("corrupted_cobbled_deepslate", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152551_)));

    public static final RegistryObject<Block> CORRUPTED_POLISHED_DEEPSLATE =
            BLOCKS.register("corrupted_polished_deepslate", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152555_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_BRICKS =
            BLOCKS.register("corrupted_deepslate_bricks", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152589_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_TILES =
            BLOCKS.register("corrupted_deepslate_tiles", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152559_)));

    public static final RegistryObject<Block> CORRUPTED_CRACKED_DEEPSLATE_BRICKS =
            BLOCKS.register("corrupted_cracked_deepslate_bricks", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152594_)));

    public static final RegistryObject<Block> CORRUPTED_CRACKED_DEEPSLATE_TILES =
            BLOCKS.register("corrupted_cracked_deepslate_tiles", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152595_)));

    public static final RegistryObject<Block> CORRUPTED_CHISELED_DEEPSLATE =
            BLOCKS.register("corrupted_chiseled_deepslate", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152593_)));

    /**
     * StairBlock needs a base state, read through CORRUPTED_COBBLED_DEEPSLATE.get(); this works
     * only because that entry is declared, and so registered, earlier, since DeferredRegister runs
     * suppliers in insertion order and get() on an entry not yet registered throws.
     */
    public static final RegistryObject<Block> CORRUPTED_COBBLED_DEEPSLATE_STAIRS =
            BLOCKS.register("corrupted_cobbled_deepslate_stairs", () -> new StairBlock(
                    CORRUPTED_COBBLED_DEEPSLATE.get().m_49966_(),
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152551_)));

    /**
     * Slabs and walls take no base state, so unlike the stairs they do not depend on declaration
     * order.
     */
    public static final RegistryObject<Block> CORRUPTED_COBBLED_DEEPSLATE_SLAB =
            BLOCKS.register("corrupted_cobbled_deepslate_slab", () -> new SlabBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152551_)));

    public static final RegistryObject<Block> CORRUPTED_COBBLED_DEEPSLATE_WALL =
            BLOCKS.register("corrupted_cobbled_deepslate_wall", () -> new WallBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152554_)));

    /**
     * The same ordering rule applies here: CORRUPTED_POLISHED_DEEPSLATE must stay above this field
     * so its default state exists when this supplier runs.
     */
    public static final RegistryObject<Block> CORRUPTED_POLISHED_DEEPSLATE_STAIRS =
            BLOCKS.register("corrupted_polished_deepslate_stairs", () -> new StairBlock(
                    CORRUPTED_POLISHED_DEEPSLATE.get().m_49966_(),
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152555_)));

    public static final RegistryObject<Block> CORRUPTED_POLISHED_DEEPSLATE_SLAB =
            BLOCKS.register("corrupted_polished_deepslate_slab", () -> new SlabBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152555_)));

    public static final RegistryObject<Block> CORRUPTED_POLISHED_DEEPSLATE_WALL =
            BLOCKS.register("corrupted_polished_deepslate_wall", () -> new WallBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152554_)));

    /**
     * The bricks and tiles sets each use three separate vanilla constants for stairs, slab and
     * wall, while their stairs read the base state from the matching corrupted entry declared
     * above.
     */
    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_BRICKS_STAIRS =
            BLOCKS.register("corrupted_deepslate_bricks_stairs", () -> new StairBlock(
                    CORRUPTED_DEEPSLATE_BRICKS.get().m_49966_(),
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152590_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_BRICKS_SLAB =
            BLOCKS.register("corrupted_deepslate_bricks_slab", () -> new SlabBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152591_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_BRICKS_WALL =
            BLOCKS.register("corrupted_deepslate_bricks_wall", () -> new WallBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152592_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_TILES_STAIRS =
            BLOCKS.register("corrupted_deepslate_tiles_stairs", () -> new StairBlock(
                    CORRUPTED_DEEPSLATE_TILES.get().m_49966_(),
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152560_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_TILES_SLAB =
            BLOCKS.register("corrupted_deepslate_tiles_slab", () -> new SlabBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152561_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_TILES_WALL =
            BLOCKS.register("corrupted_deepslate_tiles_wall", () -> new WallBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152562_)));

    /**
     * The ores that drop experience use vanilla DropExperienceBlock with a UniformInt built from
     * two bounds: coal uses 0 and 2, lapis 2 and 5, and emerald and diamond 3 and 7.
     */
    public static final RegistryObject<Block> CORRUPTED_COAL_ORE =
            BLOCKS.register("corrupted_coal_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49997_),
                    UniformInt.m_146622_(0, 2)));

    /**
     * Iron, copper and gold are plain Block instances, so unlike the DropExperienceBlock entries
     * they carry no experience range.
     */
    public static final RegistryObject<Block> CORRUPTED_IRON_ORE =
            BLOCKS.register("corrupted_iron_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)));

    public static final RegistryObject<Block> CORRUPTED_COPPER_ORE =
            BLOCKS.register("corrupted_copper_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152505_)));

    public static final RegistryObject<Block> CORRUPTED_GOLD_ORE =
            BLOCKS.register("corrupted_gold_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49995_)));

    /**
     * Redstone uses the vanilla RedStoneOreBlock class rather than Block or DropExperienceBlock,
     * and the deepslate redstone entry does the same.
     */
    public static final RegistryObject<Block> CORRUPTED_REDSTONE_ORE =
            BLOCKS.register("corrupted_redstone_ore", () -> new RedStoneOreBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50173_)));

    public static final RegistryObject<Block> CORRUPTED_LAPIS_ORE =
            BLOCKS.register("corrupted_lapis_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50059_),
                    UniformInt.m_146622_(2, 5)));

    public static final RegistryObject<Block> CORRUPTED_EMERALD_ORE =
            BLOCKS.register("corrupted_emerald_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50264_),
                    UniformInt.m_146622_(3, 7)));

    public static final RegistryObject<Block> CORRUPTED_DIAMOND_ORE =
            BLOCKS.register("corrupted_diamond_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50089_),
                    UniformInt.m_146622_(3, 7)));

    /**
     * The deepslate ore set mirrors the stone set above one for one in class and UniformInt
     * bounds, changing only the vanilla template constant.
     */
    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_COAL_ORE =
            BLOCKS.register("corrupted_deepslate_coal_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152469_),
                    UniformInt.m_146622_(0, 2)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_IRON_ORE =
            BLOCKS.register("corrupted_deepslate_iron_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152468_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_COPPER_ORE =
            BLOCKS.register("corrupted_deepslate_copper_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152506_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_GOLD_ORE =
            BLOCKS.register("corrupted_deepslate_gold_ore", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152467_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_REDSTONE_ORE =
            BLOCKS.register("corrupted_deepslate_redstone_ore", () -> new RedStoneOreBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152473_)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_LAPIS_ORE =
            BLOCKS.register("corrupted_deepslate_lapis_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152472_),
                    UniformInt.m_146622_(2, 5)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_EMERALD_ORE =
            BLOCKS.register("corrupted_deepslate_emerald_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152479_),
                    UniformInt.m_146622_(3, 7)));

    public static final RegistryObject<Block> CORRUPTED_DEEPSLATE_DIAMOND_ORE =
            BLOCKS.register("corrupted_deepslate_diamond_ore", () -> new DropExperienceBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_152474_),
                    UniformInt.m_146622_(3, 7)));

    /**
     * GravelBlock keeps the Blocks.f_49994_ template, and the m_284180_ call chained after
     * m_60926_ sets MapColor.f_283889_ on the returned properties.
     */
    public static final RegistryObject<Block> CORRUPTED_GRAVEL =
            BLOCKS.register("corrupted_gravel", () -> new GravelBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_49994_).m_284180_(MapColor.f_283889_)));

    /**
     * The portal takes the Blocks.f_50142_ template plus the same map colour and the m_222994_
     * call used on the command blocks and blue fire.
     */
    public static final RegistryObject<Block> CORRUPTED_PORTAL =
            BLOCKS.register("corrupted_portal", () -> new CorruptedPortalBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50142_)
                            .m_284180_(MapColor.f_283889_).m_222994_()));

    /**
     * Entries appended after this one are registered last, which matters only if another supplier
     * calls get() on them.
     */
    public static final RegistryObject<Block> CORRUPTED_BEEHIVE =
            BLOCKS.register("corrupted_beehive", () -> new CorruptedBeehiveBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50718_)
                            .m_284180_(MapColor.f_283889_)));

    /**
     * The class is only a holder for static registry fields, so it is never instantiated.
     */
    private ModBlocks() {}

    /**
     * Must be called with the mod event bus before registry events fire; referencing BLOCKS here
     * also loads the class, so every field above is queued before the register is attached.
     */
    public static void register(final IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
