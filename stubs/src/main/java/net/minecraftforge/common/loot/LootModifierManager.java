// Stand-in for Forge 47: only what the mod uses (the global loot modifiers its data lists).
package net.minecraftforge.common.loot;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The modifiers named by data/forge/loot_modifiers/global_loot_modifiers.json, each decoded from its own JSON through the codec
 * registered for its "type"; every roll of a loot table passes its loot through them in that order.
 */
public final class LootModifierManager {
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    private LootModifierManager() {}

    /** Decodes the listed modifiers (id to its JSON, in list order); returns the ids that failed, with why. */
    public static List<String> load(Map<ResourceLocation, JsonObject> listed) {
        MODIFIERS.clear();
        List<String> failed = new ArrayList<>();
        ForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs = ForgeRegistry.forKey(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        listed.forEach((id, json) -> {
            if (json == null || !json.has("type")) {
                failed.add(id + " (no modifier JSON with a type)");
                return;
            }
            Codec<? extends IGlobalLootModifier> codec = codecs.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (codec == null) {
                failed.add(id + " (unknown type " + json.get("type").getAsString() + ")");
                return;
            }
            DataResult<? extends IGlobalLootModifier> result = codec.read(json);
            if (result.result().isPresent()) MODIFIERS.put(id, result.result().get());
            else failed.add(id + " (" + result.error().map(DataResult.PartialResult::message).orElse("bad JSON") + ")");
        });
        return failed;
    }

    public static List<ResourceLocation> ids() {
        return List.copyOf(MODIFIERS.keySet());
    }

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : MODIFIERS.values()) loot = modifier.apply(loot, context);
        return loot;
    }
}
