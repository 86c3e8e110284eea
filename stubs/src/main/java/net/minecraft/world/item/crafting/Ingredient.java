// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    protected Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.m_5456_());
        return new Ingredient(list, List.of());
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(), List.of(tag));
    }

    /** A recipe's ingredient: {"item": id}, {"tag": id}, or a list of those (any of them); an unknown item fails the recipe. */
    public static Ingredient fromJson(com.google.gson.JsonElement json) {
        List<Item> list = new ArrayList<>();
        List<TagKey<Item>> tagList = new ArrayList<>();
        List<com.google.gson.JsonElement> values = new ArrayList<>();
        // A null element falls through to the empty-array error; Minecraft rejects null with its
        // own message.
        if (json != null && json.isJsonArray()) json.getAsJsonArray().forEach(values::add); else if (json != null) values.add(json);
        if (values.isEmpty()) throw new com.google.gson.JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        for (com.google.gson.JsonElement value : values) {
            if (!value.isJsonObject()) throw new com.google.gson.JsonSyntaxException("Expected item to be object or array of objects");
            // Forge's custom ingredients chosen by a "type" key are not handled; such an entry is
            // read only by its item or tag key.
            com.google.gson.JsonObject o = value.getAsJsonObject();
            // An entry with both "item" and "tag" keeps the item here; Minecraft rejects it for
            // being both.
            if (o.has("item")) {
                String id = o.get("item").getAsString();
                Item item = net.minecraft.world.item.Items.byId(id);
                if (item == null || item == net.minecraft.world.item.Items.f_41852_) throw new com.google.gson.JsonSyntaxException("Unknown item '" + id + "'");
                list.add(item);
            } else if (o.has("tag")) {
                tagList.add(net.minecraft.tags.ItemTags.create(new net.minecraft.resources.ResourceLocation(o.get("tag").getAsString())));
            } else {
                throw new com.google.gson.JsonParseException("An ingredient entry needs either a tag or an item");
            }
        }
        return new Ingredient(list, tagList);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (items.contains(stack.m_41720_()) && !stack.m_41619_()) return true;
        for (TagKey<Item> tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }

    public boolean m_43947_() {
        return items.isEmpty() && tags.isEmpty();
    }
}
