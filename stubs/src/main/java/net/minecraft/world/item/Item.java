// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final FoodProperties foodProperties;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.foodProperties = properties.foodProperties;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int m_41462_() {
        return maxDamage;
    }

    public boolean m_41465_() {
        return maxDamage > 0;
    }

    public boolean m_41472_() {
        return foodProperties != null;
    }

    public Item m_41469_() {
        return craftingRemainingItem;
    }

    public boolean m_41470_() {
        return craftingRemainingItem != null;
    }

    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return m_41470_();
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return m_41470_() ? new ItemStack(m_41469_()) : ItemStack.f_41583_;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public boolean m_8120_(ItemStack stack) {
        return getMaxStackSize() == 1 && m_41465_();
    }

    public int m_6473_() {
        return 0;
    }

    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Eating takes time: the player starts using the item, and its ticks finish the use with m_5922_.
        if (!m_41472_()) return InteractionResultHolder.m_19098_(stack);
        if (!player.m_36391_(foodProperties.m_38747_())) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** How many ticks using this item takes: eating 32, anything else held up until released. */
    public int m_8105_(ItemStack stack) {
        // Anything not food gets 72000 in this stub, unlike Minecraft, which gives 0; food always
        // takes 32 here, though fast food takes 16 in Minecraft.
        return m_41472_() ? 32 : 72000;
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (m_41472_()) {
            if (!level.f_46443_) {
                for (var effect : foodProperties.m_38749_())
                    if (level.m_213780_().m_188501_() < effect.getSecond()) entity.m_7292_(effect.getFirst());
            }
            // No eating or burp sounds are played here, unlike Minecraft.
            if (entity instanceof Player player) player.m_36324_().m_38707_(foodProperties.m_38744_(), foodProperties.m_38745_());
            if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return stack;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** The attribute modifiers the item gives in an equipment slot: none unless the kind of item has some. */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_7167_(net.minecraft.world.entity.EquipmentSlot slot) {
        return com.google.common.collect.ImmutableMultimap.of();
    }

    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> getAttributeModifiers(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    public void m_7836_(ItemStack stack, Level level, Player player) {
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        return false;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return false;
    }

    public String m_5524_() {
        return "item." + Items.idOf(this).replace(':', '.').replace('/', '.');
    }

    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    @Override
    public String toString() {
        // The full id here, such as minecraft:bowl, unlike Minecraft, whose toString gives only
        // the path, bowl.
        return Items.idOf(this);
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        FoodProperties foodProperties;
        Item craftingRemainingItem;

        public Properties m_41487_(int size) {
            // No check against durability here, unlike Minecraft, which throws when an item given
            // durability is also given a stack size.
            this.maxStackSize = size;
            return this;
        }

        public Properties m_41499_(int damage) {
            return maxDamage == 0 ? m_41503_(damage) : this;
        }

        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        public Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }
    }
}
