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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.loot.LootModifierManager;

/**
 * Pools of weighted item entries: "rolls" and set_count's "count" are a number or {"type": "minecraft:uniform", min, max};
 * a pool's "conditions" may hold block_state_property (the broken block and the values of its named properties).
 * A table the data does not ship rolls nothing. After the pools, Forge's global loot modifiers edit the loot.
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
            for (int i = 0; i < rolls; i++) pool.pick(random, loot);
        }
        return LootModifierManager.modify(loot, context);
    }

    private static LootTable parse(ResourceLocation id, JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!"minecraft:item".equals(entry.get("type").getAsString()))
                        throw new JsonParseException("Loot entry type not stood in: " + entry.get("type") + " in " + id);
                    String name = entry.get("name").getAsString();
                    Item item = Items.byId(name);
                    if (item == null) throw new JsonParseException("Unknown item " + name + " in loot table " + id);
                    Range count = Range.ONE;
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            String function = f.getAsJsonObject().get("function").getAsString();
                            if (!function.equals("minecraft:set_count")) throw new JsonParseException("Loot function not stood in: " + function + " in " + id);
                            count = Range.of(f.getAsJsonObject().get("count"));
                        }
                    }
                    entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count));
                }
                java.util.function.Predicate<LootContext> condition = c -> true;
                if (pool.has("conditions"))
                    for (JsonElement c : pool.getAsJsonArray("conditions")) condition = condition.and(condition(id, c.getAsJsonObject()));
                pools.add(new Pool(Range.of(pool.get("rolls")), entries, condition));
            }
        }
        return new LootTable(id, pools);
    }

    /** minecraft:block_state_property: the context's block state is of that block and its properties have those values. */
    private static java.util.function.Predicate<LootContext> condition(ResourceLocation id, JsonObject json) {
        String type = json.get("condition").getAsString();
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

    private static <T extends Comparable<T>> String valueName(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.block.state.properties.Property<T> p) {
        return p.m_6940_(state.m_61143_(p));
    }

    private record Range(float min, float max) {
        static final Range ONE = new Range(1, 1);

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

    private record Entry(Item item, int weight, Range count) {}

    private record Pool(Range rolls, List<Entry> entries, java.util.function.Predicate<LootContext> condition) {
        void pick(RandomSource random, List<ItemStack> loot) {
            int total = entries.stream().mapToInt(Entry::weight).sum();
            if (total <= 0) return;
            int r = random.m_188503_(total);
            for (Entry e : entries) {
                r -= e.weight;
                if (r < 0) {
                    int n = e.count.roll(random);
                    if (n > 0) loot.add(new ItemStack(e.item, n));
                    return;
                }
            }
        }
    }
}
