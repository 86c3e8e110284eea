// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

// Runs doApply only when every condition holds for the context.
public abstract class LootModifier implements IGlobalLootModifier {
    // Turns one JSON condition into a LootItemCondition; whoever provides loot conditions installs it.
    public static Function<JsonElement, DataResult<LootItemCondition>> conditionDecoder =
            json -> DataResult.error(() -> "No loot condition decoder installed for " + json);
    // Turns a LootItemCondition back into JSON.
    public static Function<LootItemCondition, DataResult<JsonElement>> conditionEncoder =
            condition -> DataResult.error(() -> "No loot condition encoder installed for " + condition);

    /**
     * Unlike Forge, which reads and writes conditions with the game's own serializers, every
     * condition fails here until conditionDecoder or conditionEncoder is replaced; an empty array
     * still succeeds.
     */
    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.of(json -> {
        if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list of conditions: " + json);
        LootItemCondition[] out = new LootItemCondition[array.size()];
        for (int i = 0; i < out.length; i++) {
            DataResult<LootItemCondition> one = conditionDecoder.apply(array.get(i));
            if (one.result().isEmpty()) return DataResult.error(() -> one.error().map(e -> e.message()).orElse("Bad loot condition"));
            out[i] = one.result().get();
        }
        return DataResult.success(out);
    }, conditions -> {
        JsonArray array = new JsonArray();
        for (LootItemCondition condition : conditions) {
            DataResult<JsonElement> one = conditionEncoder.apply(condition);
            if (one.result().isEmpty()) return DataResult.error(() -> one.error().map(e -> e.message()).orElse("Bad loot condition"));
            array.add(one.result().get());
        }
        return DataResult.success(array);
    });

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    public static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
