/*
 * Maps source blocks to replacement block ids and swaps blocks in a level using those tables. The
 * general table drives replacementFor and replaceIfPossible. The lightning-creeper path checks its
 * own exact-block table first, then an ordered list of block tags, and never consults the general
 * table. Ids are looked up in the Forge block registry at call time, a null lookup means no
 * replacement, and copyState carries matching properties from the old state to the new one.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class CorruptionBlockReplacements {
    /**
     * Exact-block table for the general path; a later put for the same block would replace the
     * earlier id.
     */
    private static final Map<Block, ResourceLocation> REPLACEMENTS = new HashMap<>();
    private static final Map<Block, ResourceLocation> LIGHTNING_CREEPER_REPLACEMENTS = new HashMap<>();
    /**
     * Insertion-ordered, so the tag scan follows the order of the putLightningTag calls.
     */
    private static final Map<TagKey<Block>, ResourceLocation> LIGHTNING_CREEPER_TAG_REPLACEMENTS = new LinkedHashMap<>();

    static {
        // General table: source blocks mapped to tainted or corrupted ids in the mdws and
        // witherstormmod namespaces.
        put(Blocks.f_50440_, "mdws", "tainted_grass_block");
        put(Blocks.f_50493_, "witherstormmod", "tainted_dirt");
        put(Blocks.f_50599_, "witherstormmod", "tainted_dirt");
        put(Blocks.f_50546_, "witherstormmod", "tainted_dirt");
        put(Blocks.f_50195_, "witherstormmod", "tainted_dirt");
        put(Blocks.f_152549_, "witherstormmod", "tainted_dirt");
        put(Blocks.f_50069_, "witherstormmod", "tainted_stone");
        put(Blocks.f_152550_, "mdws", "corrupted_deepslate");
        put(Blocks.f_49994_, "mdws", "corrupted_gravel");
        put(Blocks.f_49992_, "witherstormmod", "tainted_sand");
        put(Blocks.f_49993_, "witherstormmod", "tainted_sand");

        put(Blocks.f_49999_, "witherstormmod", "tainted_log");
        put(Blocks.f_50000_, "witherstormmod", "tainted_log");
        put(Blocks.f_50001_, "witherstormmod", "tainted_log");
        put(Blocks.f_50002_, "witherstormmod", "tainted_log");
        put(Blocks.f_50003_, "witherstormmod", "tainted_log");
        put(Blocks.f_50004_, "witherstormmod", "tainted_log");
        put(Blocks.f_220832_, "witherstormmod", "tainted_log");
        put(Blocks.f_271170_, "witherstormmod", "tainted_log");

        put(Blocks.f_50050_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_50051_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_50052_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_50053_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_50054_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_50055_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_220838_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_271115_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_152470_, "witherstormmod", "tainted_leaves");
        put(Blocks.f_152471_, "witherstormmod", "tainted_leaves");

        put(Blocks.f_49997_, "mdws", "corrupted_coal_ore");
        put(Blocks.f_49996_, "mdws", "corrupted_iron_ore");
        put(Blocks.f_152505_, "mdws", "corrupted_copper_ore");
        put(Blocks.f_49995_, "mdws", "corrupted_gold_ore");
        put(Blocks.f_50173_, "mdws", "corrupted_redstone_ore");
        put(Blocks.f_50059_, "mdws", "corrupted_lapis_ore");
        put(Blocks.f_50264_, "mdws", "corrupted_emerald_ore");
        put(Blocks.f_50089_, "mdws", "corrupted_diamond_ore");
        put(Blocks.f_152469_, "mdws", "corrupted_deepslate_coal_ore");
        put(Blocks.f_152468_, "mdws", "corrupted_deepslate_iron_ore");
        put(Blocks.f_152506_, "mdws", "corrupted_deepslate_copper_ore");
        put(Blocks.f_152467_, "mdws", "corrupted_deepslate_gold_ore");
        put(Blocks.f_152473_, "mdws", "corrupted_deepslate_redstone_ore");
        put(Blocks.f_152472_, "mdws", "corrupted_deepslate_lapis_ore");
        put(Blocks.f_152479_, "mdws", "corrupted_deepslate_emerald_ore");
        put(Blocks.f_152474_, "mdws", "corrupted_deepslate_diamond_ore");

        put(Blocks.f_50717_, "mdws", "corrupted_beehive");
        put(Blocks.f_50718_, "mdws", "corrupted_beehive");

        // Tags are tried in this order, so a block in both the planks and glass tags becomes
        // tainted_planks. Both bookshelf tags give the same id.
        putLightningTag("minecraft", "overworld_natural_logs", "witherstormmod", "tainted_log");
        putLightningTag("minecraft", "planks", "witherstormmod", "tainted_planks");
        putLightningTag("forge", "glass", "witherstormmod", "tainted_glass");
        putLightningTag("forge", "sand", "witherstormmod", "tainted_sand");
        putLightningTag("minecraft", "leaves", "witherstormmod", "tainted_leaves");
        putLightningTag("forge", "bookshelves", "mdws", "corrupted_bookshelf");
        putLightningTag("minecraft", "bookshelves", "mdws", "corrupted_bookshelf");
        // Exact-block lightning entry, checked before any tag.
        putLightning(Blocks.f_50078_, "mdws", "corrupted_bookshelf");
    }

    private CorruptionBlockReplacements() {
    }

    public static BlockState replacementFor(BlockState state) {
        // Returns the replacement state, or null when the block has no entry or its id does not
        // resolve to a block.
        return replacementFor(REPLACEMENTS, state);
    }

    public static BlockState lightningCreeperReplacementFor(BlockState state) {
        BlockState replacement = replacementFor(LIGHTNING_CREEPER_REPLACEMENTS, state);
        if (replacement != null) {
            return replacement;
        }
        // The first matching tag decides the result.
        for (Map.Entry<TagKey<Block>, ResourceLocation> entry : LIGHTNING_CREEPER_TAG_REPLACEMENTS.entrySet()) {
            if (state.m_204336_(entry.getKey())) {
                Block block = ForgeRegistries.BLOCKS.getValue(entry.getValue());
                // A matching tag whose id does not resolve ends the search with null; later tags
                // are not tried.
                return block == null ? null : copyState(state, block.m_49966_());
            }
        }
        return null;
    }

    private static BlockState replacementFor(Map<Block, ResourceLocation> replacements, BlockState state) {
        // Lookup is by the state's block, so every state of a source block maps to the same
        // replacement, with its properties copied over.
        ResourceLocation id = replacements.get(state.m_60734_());
        if (id == null) {
            return null;
        }
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        return block == null ? null : copyState(state, block.m_49966_());
    }

    public static void replaceIfPossible(LevelAccessor level, BlockPos pos) {
        // Leaves the level untouched when there is no replacement; the result of the set call is
        // not passed back.
        BlockState state = level.m_8055_(pos);
        BlockState replacement = replacementFor(state);
        if (replacement == null) {
            return;
        }
        level.m_7731_(pos, replacement, 3);
    }

    public static boolean replaceForLightningCreeperIfPossible(LevelAccessor level, BlockPos pos) {
        // Returns what the level's set call reports, or false when there is no replacement.
        BlockState replacement = lightningCreeperReplacementFor(level.m_8055_(pos));
        if (replacement != null) {
            return level.m_7731_(pos, replacement, 3);
        }
        return false;
    }

    private static void put(Block source, String namespace, String path) {
        REPLACEMENTS.put(source, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static void putLightning(Block source, String namespace, String path) {
        LIGHTNING_CREEPER_REPLACEMENTS.put(source, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static void putLightningTag(String tagNamespace, String tagPath, String namespace, String path) {
        // Builds a block tag key from the tag namespace and path, then maps it to the replacement
        // id.
        TagKey<Block> tag = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath(tagNamespace, tagPath));
        LIGHTNING_CREEPER_TAG_REPLACEMENTS.put(tag, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    // Copies every property that both blocks share by name and property type.
    private static BlockState copyState(BlockState source, BlockState target) {
        // Properties that only the target has keep the value they have in target. A source
        // property with the same name but a different class is skipped, so the result is always a
        // state of the target block.
        BlockState copied = target;
        for (Property<?> targetProperty : target.m_61147_()) {
            Property<?> sourceProperty = source.m_60734_().m_49965_().m_61081_(targetProperty.m_61708_());
            if (sourceProperty == null || sourceProperty.getClass() != targetProperty.getClass()) {
                continue;
            }
            copied = copyValue(source, copied, sourceProperty, targetProperty);
        }
        return copied;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>, U extends Comparable<U>> BlockState copyValue(
            BlockState source,
            BlockState target,
            Property<T> sourceProperty,
            Property<U> targetProperty) {
        // Reads the value under sourceProperty and sets it under targetProperty. The unchecked
        // cast to U depends on copyState having matched the two property classes.
        return target.m_61124_(targetProperty, (U) source.m_61143_(sourceProperty));
    }
}
