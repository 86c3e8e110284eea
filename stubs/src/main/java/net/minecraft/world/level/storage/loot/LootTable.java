// Stand-in for Minecraft 1.20.1: only what the mod uses (the loot tables its data ships, rolled with Forge's global loot modifiers).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.loot.LootModifierManager;

/**
 * Pools of weighted entries, an item or "minecraft:alternatives" (its first child whose conditions hold): "rolls" and set_count's
 * "count" are a number or {"type": "minecraft:uniform", min, max}; a pool's, an entry's or a function's "conditions" may hold
 * block_state_property (the broken block and the values of its named properties) or match_tool with "enchantments" (the tool's
 * level of each). Functions: set_count, apply_bonus (ore_drops, uniform_bonus_count) with the tool's level of its enchantment,
 * explosion_decay. A table the data does not ship rolls nothing. After the pools, Forge's global loot modifiers edit the loot.
 */
public class LootTable {
    private static final Map<ResourceLocation, LootTable> LOADED = new HashMap<>();
    private final ResourceLocation id;
    private final List<Pool> pools;

    private LootTable(ResourceLocation id, List<Pool> pools) {
        this.id = id;
        this.pools = pools;
    }

    /** The data's tables, replacing those loaded before; answers the ids of those that fail to parse (e.g. naming an unregistered item), which are left out as the game logs and skips them. */
    public static List<String> load(Map<ResourceLocation, JsonObject> tables) {
        LOADED.clear();
        List<String> failed = new ArrayList<>();
        tables.forEach((id, json) -> {
            try {
                LOADED.put(id, parse(id, json));
            } catch (JsonParseException e) {
                failed.add(id.toString());
            }
        });
        return failed;
    }

    /** The table of that id; one the data does not ship is empty. */
    public static LootTable get(ResourceLocation id) {
        return LOADED.getOrDefault(id, new LootTable(id, List.of()));
    }

    public static boolean exists(ResourceLocation id) {
        return LOADED.containsKey(id);
    }

    /** The pools' items, then the global loot modifiers with this table as the queried one. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        context.setQueriedLootTableId(id);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        RandomSource random = context.m_230907_();
        for (Pool pool : pools) {
            if (!pool.condition.test(context)) continue;
            int rolls = pool.rolls.roll(random);
            for (int i = 0; i < rolls; i++) pool.pick(context, loot);
        }
        return LootModifierManager.modify(loot, context);
    }

    private static LootTable parse(ResourceLocation id, JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) entries.add(entry(id, e.getAsJsonObject()));
                pools.add(new Pool(Range.of(pool.get("rolls")), entries, conditions(id, pool)));
            }
        }
        return new LootTable(id, pools);
    }

    private static Entry entry(ResourceLocation id, JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:alternatives")) {
            List<Entry> children = new ArrayList<>();
            for (JsonElement c : json.getAsJsonArray("children")) children.add(entry(id, c.getAsJsonObject()));
            return new Entry(null, 1, List.of(), conditions(id, json), children);
        }
        if (!type.equals("minecraft:item")) throw new JsonParseException("Loot entry type not stood in: " + type + " in " + id);
        String name = json.get("name").getAsString();
        Item item = Items.byId(name);
        if (item == null) throw new JsonParseException("Unknown item " + name + " in loot table " + id);
        List<CountFunction> functions = new ArrayList<>();
        if (json.has("functions")) for (JsonElement f : json.getAsJsonArray("functions")) functions.add(function(id, f.getAsJsonObject()));
        return new Entry(item, json.has("weight") ? json.get("weight").getAsInt() : 1, functions, conditions(id, json), List.of());
    }

    /** A function of the item's count, acting when its conditions hold. */
    private static CountFunction function(ResourceLocation id, JsonObject json) {
        String type = json.get("function").getAsString();
        CountFunction f = switch (type) {
            case "minecraft:set_count" -> {
                Range count = Range.of(json.get("count"));
                boolean add = json.has("add") && json.get("add").getAsBoolean();
                yield (n, c) -> (add ? n : 0) + count.roll(c.m_230907_());
            }
            case "minecraft:apply_bonus" -> {
                Enchantment enchantment = enchantment(id, json.get("enchantment").getAsString());
                String formula = json.get("formula").getAsString();
                // ore_drops multiplies the count by 1 with odds 2 / (level + 2), else by one of 2 to level + 1 with odds 1 / (level + 2) each.
                if (formula.equals("minecraft:ore_drops"))
                    yield (n, c) -> n * (1 + Math.max(0, c.m_230907_().m_188503_(toolLevel(c, enchantment) + 2) - 1));
                if (!formula.equals("minecraft:uniform_bonus_count")) throw new JsonParseException("Bonus formula not stood in: " + formula + " in " + id);
                int multiplier = json.getAsJsonObject("parameters").get("bonusMultiplier").getAsInt();
                yield (n, c) -> n + c.m_230907_().m_188503_(multiplier * toolLevel(c, enchantment) + 1);
            }
            // Explosions here break blocks without rolling their loot, so no context holds an explosion radius to decay the count by.
            case "minecraft:explosion_decay" -> (n, c) -> n;
            default -> throw new JsonParseException("Loot function not stood in: " + type + " in " + id);
        };
        Predicate<LootContext> conditions = conditions(id, json);
        return (n, c) -> conditions.test(c) ? f.apply(n, c) : n;
    }

    private static Predicate<LootContext> conditions(ResourceLocation id, JsonObject json) {
        Predicate<LootContext> all = c -> true;
        if (json.has("conditions")) for (JsonElement c : json.getAsJsonArray("conditions")) all = all.and(condition(id, c.getAsJsonObject()));
        return all;
    }

    /**
     * minecraft:match_tool: the context's tool has each enchantment at a level within "levels" (min 1 when not given);
     * minecraft:block_state_property: the context's block state is of that block and its properties have those values.
     */
    private static java.util.function.Predicate<LootContext> condition(ResourceLocation id, JsonObject json) {
        String type = json.get("condition").getAsString();
        if (type.equals("minecraft:match_tool")) {
            JsonObject predicate = json.getAsJsonObject("predicate");
            if (!predicate.keySet().equals(Set.of("enchantments"))) throw new JsonParseException("Tool predicate not stood in: " + predicate + " in " + id);
            Predicate<LootContext> all = c -> c.m_78953_(LootContextParams.TOOL) != null;
            for (JsonElement e : predicate.getAsJsonArray("enchantments")) {
                Enchantment enchantment = enchantment(id, e.getAsJsonObject().get("enchantment").getAsString());
                JsonObject levels = e.getAsJsonObject().has("levels") ? e.getAsJsonObject().getAsJsonObject("levels") : new JsonObject();
                int min = levels.has("min") ? levels.get("min").getAsInt() : 1, max = levels.has("max") ? levels.get("max").getAsInt() : Integer.MAX_VALUE;
                all = all.and(c -> toolLevel(c, enchantment) >= min && toolLevel(c, enchantment) <= max);
            }
            return all;
        }
        if (!type.equals("minecraft:block_state_property")) throw new JsonParseException("Loot condition not stood in: " + type + " in " + id);
        ResourceLocation block = new ResourceLocation(json.get("block").getAsString());
        JsonObject properties = json.has("properties") ? json.getAsJsonObject("properties") : new JsonObject();
        return context -> {
            net.minecraft.world.level.block.state.BlockState state = context.m_78953_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_);
            if (state == null || !block.equals(state.m_60734_().id())) return false;
            for (String name : properties.keySet()) {
                String value = null;
                for (net.minecraft.world.level.block.state.properties.Property<?> p : state.m_61147_())
                    if (p.m_61708_().equals(name)) value = valueName(state, p);
                if (!properties.get(name).getAsString().equals(value)) return false;
            }
            return true;
        };
    }

    private static Enchantment enchantment(ResourceLocation id, String name) {
        Enchantment enchantment = Enchantment.byIdString(name);
        if (enchantment == null) throw new JsonParseException("Unknown enchantment " + name + " in loot table " + id);
        return enchantment;
    }

    /** The tool's level of the enchantment; 0 without a tool. */
    private static int toolLevel(LootContext context, Enchantment enchantment) {
        ItemStack tool = context.m_78953_(LootContextParams.TOOL);
        return tool == null ? 0 : EnchantmentHelper.m_44843_(enchantment, tool);
    }

    private static <T extends Comparable<T>> String valueName(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.block.state.properties.Property<T> p) {
        return p.m_6940_(state.m_61143_(p));
    }

    private record Range(float min, float max) {
        static Range of(JsonElement json) {
            if (json.isJsonPrimitive()) return new Range(json.getAsFloat(), json.getAsFloat());
            JsonObject o = json.getAsJsonObject();
            String type = o.has("type") ? o.get("type").getAsString() : "minecraft:uniform";
            if (!type.equals("minecraft:uniform") && !type.equals("uniform")) throw new JsonParseException("Number provider not stood in: " + type);
            return new Range(o.get("min").getAsFloat(), o.get("max").getAsFloat());
        }

        /** A uniform number between min and max, rounded as the game rounds a whole count. */
        int roll(RandomSource random) {
            return min == max ? Math.round(min) : Math.round(min + random.m_188501_() * (max - min));
        }
    }

    private interface CountFunction {
        int apply(int count, LootContext context);
    }

    /** An item (its functions applied to a count of 1 in their order) or, with no item, alternatives among the children. */
    private record Entry(Item item, int weight, List<CountFunction> functions, Predicate<LootContext> conditions, List<Entry> children) {
        /** The item entry that this one gives: itself, or the first child that gives one; none when its conditions fail. */
        Entry expand(LootContext context) {
            if (!conditions.test(context)) return null;
            if (item != null) return this;
            for (Entry child : children) {
                Entry e = child.expand(context);
                if (e != null) return e;
            }
            return null;
        }
    }

    private record Pool(Range rolls, List<Entry> entries, java.util.function.Predicate<LootContext> condition) {
        /** One of the item entries that the entries give, by weight. */
        void pick(LootContext context, List<ItemStack> loot) {
            List<Entry> given = new ArrayList<>();
            for (Entry e : entries) {
                Entry item = e.expand(context);
                if (item != null) given.add(item);
            }
            int total = given.stream().mapToInt(Entry::weight).sum();
            if (total <= 0) return;
            int r = context.m_230907_().m_188503_(total);
            for (Entry e : given) {
                r -= e.weight;
                if (r < 0) {
                    int n = 1;
                    for (CountFunction f : e.functions) n = f.apply(n, context);
                    if (n > 0) loot.add(new ItemStack(e.item, n));
                    return;
                }
            }
        }
    }
}
