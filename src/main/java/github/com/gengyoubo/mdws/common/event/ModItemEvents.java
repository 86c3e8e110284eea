/*
 * Forge event handlers for the "mdws" mod. Together they implement anvil recipes,
 * command-block-powered gear, and a few gameplay hooks. All state lives in item NBT. The anvil
 * handler writes a bonus value, a book type and a storm flag onto items. The attribute, damage,
 * block-break and player-tick handlers read those tags back through hasCommandBlockPower,
 * commandBlockBonus and hasStormCommandPower. The player-tick handler keeps a per-stack snapshot
 * of enchantment levels. It compares live levels with that snapshot, so a storm item's
 * enchantments are boosted once per increase rather than on every tick.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.init.ModBlocks;
import github.com.gengyoubo.mdws.common.init.ModEnchantments;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;
import github.com.gengyoubo.mdws.common.item.StormCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.item.UniversalCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.world.FormidibombCommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.StormCommandBlockAppearanceTag;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

@Mod.EventBusSubscriber(modid = "mdws")
public final class ModItemEvents {
    /**
     * Registry namespace counted as a withered source in isWitheredTarget, next to "mdws".
     */
    private static final String CWSM_MOD_ID = "witherstormmod";
    /**
     * Fixed UUIDs give each bonus modifier the same identity every time the attribute event fires
     * for a stack.
     */
    private static final UUID COMMAND_BLOCK_ATTACK_DAMAGE_MODIFIER = UUID.fromString("80d0c529-5996-4e92-90f6-9c6af9e8fe53");
    private static final UUID COMMAND_BLOCK_ARMOR_MODIFIER = UUID.fromString("2ef9d3e7-d9e5-4b98-8e1c-3080e5256a6d");
    /**
     * Base bonus for universal-tier power. Universal bonuses run 4..7. A storm upgrade adds this
     * value again, giving 8..11, and 8 is the storm threshold used by hasStormCommandMarker.
     */
    private static final double COMMAND_BLOCK_ATTRIBUTE_BONUS = 4.0D;
    private static final double STORM_COMMAND_ATTRIBUTE_BONUS = 8.0D;
    private static final String STORM_COMMAND_TAG = "MDWSStormCommand";
    private static final String COMMAND_BLOCK_BONUS_TAG = "MDWSCommandBlockBonus";
    private static final String BOOK_TYPE_TAG = "MDWSBookType";
    /**
     * Snapshot of enchantment levels (registry id to level) that
     * refreshStormCommandEnchantmentEffects compares against. The separate initialized flag tells
     * an empty snapshot apart from no snapshot.
     */
    private static final String STORM_ENCHANTMENT_STATE_TAG = "MDWSStormCommandEnchantments";
    private static final String STORM_ENCHANTMENT_STATE_INITIALIZED_TAG = "MDWSStormCommandEnchantmentsInitialized";
    /**
     * Keys copied by inheritCommandBlockPowerMetadata, so a result stack keeps its bonus, type,
     * storm and unbreakable state.
     */
    private static final String[] COMMAND_POWER_METADATA_TAGS = {
        COMMAND_BLOCK_BONUS_TAG,
        BOOK_TYPE_TAG,
        STORM_COMMAND_TAG,
        STORM_ENCHANTMENT_STATE_TAG,
        STORM_ENCHANTMENT_STATE_INITIALIZED_TAG,
        "Unbreakable"
    };

    private ModItemEvents() {
    }

    /**
     * Tries each recipe in a fixed order and stops at the first match, so earlier branches take
     * priority over later ones. For example, a universal command book plus a withered nether star
     * produces a storm book before the generic storm-upgrade branch is considered. A branch that
     * matches but changes nothing falls through to the later checks.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        // Adds one accessory flag to an enhanced amulet.
        if (left.m_150930_(ModItems.ENHANCED_AMULET.get()) && isAmuletAccessory(right)) {
            // If the amulet already carries the accessory being offered, the branch stops with
            // ItemStack.f_41583_ and zero costs instead of setting the flag twice.
            if ((right.m_150930_(ModItems.SYMBIONT_DETECTOR_ACCESSORY.get())
                    && EnhancedAmuletItem.hasDetector(left))
                    || (right.m_150930_(ModItems.STORM_PHASOMETER_ACCESSORY.get())
                    && EnhancedAmuletItem.hasPhasometer(left))
                    || (right.m_150930_(ModItems.SIGNAL_RECEIVER_ACCESSORY.get())
                    && EnhancedAmuletItem.hasSignalReceiver(left))) {
                event.setOutput(ItemStack.f_41583_);
                event.setCost(0);
                event.setMaterialCost(0);
                return;
            }

            // The new flag is written on a copy of the left stack, so the input stays as it was
            // until the result is taken.
            ItemStack output = left.m_41777_();
            CompoundTag tag = output.m_41784_();
            if (right.m_150930_(ModItems.SYMBIONT_DETECTOR_ACCESSORY.get())) {
                tag.m_128379_("MDWSSymbiontDetector", true);
            } else if (right.m_150930_(ModItems.STORM_PHASOMETER_ACCESSORY.get())) {
                tag.m_128379_("MDWSStormPhasometer", true);
                // The phasometer accessory also sets IsUpgraded, which the other two accessories
                // leave alone.
                tag.m_128379_("IsUpgraded", true);
            } else {
                tag.m_128379_("MDWSSignalReceiver", true);
            }
            // An amulet mode that is already present is kept; "enhanced" is only a default.
            if (!tag.m_128441_("MDWSAmuletMode")) {
                tag.m_128359_("MDWSAmuletMode", "enhanced");
            }
            event.setOutput(output);
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        // Fixed item-to-item recipes follow. Each needs the exact left and right items and always
        // costs 1 level and 1 material.
        if (left.m_150930_(Items.f_42679_)
                && right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            event.setOutput(new ItemStack(ModItems.WITHER_STORM_SKULL.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(WitherStormModItems.COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(WitherStormModItems.COMMAND_BLOCK_BOOK.get())) {
            event.setOutput(new ItemStack(ModItems.UNIVERSAL_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.UNIVERSAL_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            event.setOutput(new ItemStack(ModItems.STORM_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.CHAIN_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(ModItems.CHAIN_COMMAND_BLOCK_BOOK.get())) {
            event.setOutput(new ItemStack(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.REPEATING_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(ModItems.REPEATING_COMMAND_BLOCK_BOOK.get())) {
            event.setOutput(new ItemStack(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get())) {
            event.setOutput(new ItemStack(ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            event.setOutput(new ItemStack(ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            event.setOutput(new ItemStack(ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_150930_(ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get())
                && right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())) {
            event.setOutput(new ItemStack(ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get()));
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        // Merging an Items.f_42690_ donor into powered gear. Both stacks must be single items.
        if (left.m_41613_() == 1 && right.m_41613_() == 1
                && right.m_150930_(Items.f_42690_)
                && hasCommandBlockPower(left)) {
            ItemStack output = left.m_41777_();
            boolean changed = mergeCompatibleAnvilEnchantments(output, right);
            changed |= applyAnvilRename(output, event.getName());
            // The result is only offered when an enchantment was raised or the name changed.
            // Otherwise control continues to the later branches.
            if (changed) {
                output.m_41742_(0);
                event.setOutput(output);
                event.setCost(1);
                event.setMaterialCost(1);
                return;
            }
        }

        // Storm upgrade for gear that already has universal power (bonus 4..7) and is not storm
        // yet.
        if (right.m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())
                && left.m_41613_() == 1
                && hasUpgradableUniversalCommandPower(left)) {
            ItemStack output = left.m_41777_();
            applyStormCommandEnchantmentEffects(output);
            CompoundTag tag = output.m_41784_();
            // The bonus is read from the unmodified left stack. For example, a universal bonus of
            // 5 becomes 9, and its type becomes "chain" through commandBookTypeForBonus.
            double universalBonus = commandBlockBonus(left);
            tag.m_128347_(COMMAND_BLOCK_BONUS_TAG, universalBonus + COMMAND_BLOCK_ATTRIBUTE_BONUS);
            // Unlike bookTypeFor, which stores "storm" for storm books, this path keeps the
            // universal tier name as the book type.
            tag.m_128359_(BOOK_TYPE_TAG, commandBookTypeForBonus(universalBonus));
            tag.m_128379_(STORM_COMMAND_TAG, true);
            tag.m_128379_("Unbreakable", true);
            output.m_41742_(0);
            if (event.getName() != null && !event.getName().isBlank()) {
                output.m_41714_(Component.m_237113_(event.getName()));
            }
            event.setOutput(output);
            event.setCost(1);
            event.setMaterialCost(1);
            return;
        }

        if (left.m_41613_() == 1 && right.m_41613_() == 1
                && left.m_150930_(right.m_41720_())
                && hasCommandBlockPower(left)) {
            ItemStack output = left.m_41777_();
            boolean changed = mergeCompatibleAnvilEnchantments(output, right);
            changed |= applyAnvilRename(output, event.getName());
            if (changed) {
                output.m_41742_(0);
                event.setOutput(output);
                event.setCost(1);
                event.setMaterialCost(1);
                return;
            }
        }

        // Applies command power from one of the eight universal or storm books. The left item must
        // accept the COMMAND_BLOCK enchantment and not have it yet, so already powered gear never
        // reaches this branch twice.
        if (isCommandBlockBook(right)
                && left.m_41613_() == 1
                && ModEnchantments.COMMAND_BLOCK.get().m_6081_(left)
                && EnchantmentHelper.getTagEnchantmentLevel(ModEnchantments.COMMAND_BLOCK.get(), left) <= 0) {
            ItemStack output = left.m_41777_();
            output.m_41663_(ModEnchantments.COMMAND_BLOCK.get(), 1);
            output.m_41784_().m_128379_("Unbreakable", true);
            // The bonus comes from the book item, and the book type from its item identity.
            output.m_41784_().m_128347_(COMMAND_BLOCK_BONUS_TAG, bonusFor(right));
            output.m_41784_().m_128359_(BOOK_TYPE_TAG, bookTypeFor(right));
            // Storm books also apply the storm enchantment boost immediately and mark the item as
            // storm. That means the later tick refresh does not boost the same levels again.
            if (isStormBook(right)) {
                applyStormCommandEnchantmentEffects(output);
                output.m_41784_().m_128379_(STORM_COMMAND_TAG, true);
            }
            output.m_41721_(0);
            output.m_41742_(0);
            if (event.getName() != null && !event.getName().isBlank()) {
                output.m_41714_(Component.m_237113_(event.getName()));
            }
            event.setOutput(output);
            event.setCost(1);
            event.setMaterialCost(1);
        }
    }

    /**
     * Copies donor enchantments onto output when they raise a level. COMMAND_BLOCK is skipped, so
     * this merge can never add or raise it. Returns whether anything changed and only writes the
     * map back in that case.
     */
    private static boolean mergeCompatibleAnvilEnchantments(ItemStack output, ItemStack donor) {
        Map<Enchantment, Integer> resultEnchantments = EnchantmentHelper.m_44831_(output);
        Map<Enchantment, Integer> donorEnchantments = EnchantmentHelper.m_44831_(donor);
        boolean changed = false;

        for (Map.Entry<Enchantment, Integer> entry : donorEnchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            if (enchantment == ModEnchantments.COMMAND_BLOCK.get()) {
                continue;
            }

            int currentLevel = resultEnchantments.getOrDefault(enchantment, 0);
            int donorLevel = entry.getValue();
            // Equal levels step up by one, otherwise the higher level wins, and the result is
            // capped at the maximum. For example, 2+2 gives 3. Donor 5 against current 0 with a
            // maximum of 4 gives 4. Current 3 against donor 1 gives 3, which is skipped below.
            int mergedLevel = currentLevel == donorLevel ? donorLevel + 1 : Math.max(currentLevel, donorLevel);
            mergedLevel = Math.min(mergedLevel, enchantment.m_6586_());

            if (mergedLevel <= currentLevel) {
                continue;
            }

            // The enchantment must fit the output item itself, not just the donor.
            if (!enchantment.m_6081_(output)) {
                continue;
            }

            // The check runs against every enchantment already on the result, including
            // COMMAND_BLOCK and any added earlier in this loop. One conflict rejects the donor
            // enchantment entirely.
            boolean compatible = true;
            for (Enchantment existing : resultEnchantments.keySet()) {
                if (existing != enchantment && !enchantment.m_44695_(existing)) {
                    compatible = false;
                    break;
                }
            }

            if (!compatible) {
                continue;
            }

            resultEnchantments.put(enchantment, mergedLevel);
            changed = true;
        }

        if (changed) {
            EnchantmentHelper.m_44865_(resultEnchantments, output);
        }
        return changed;
    }

    /**
     * Returns whether the name changed. A null name means no request. A blank name removes an
     * existing custom name. A name equal to the current display string is treated as no change.
     */
    private static boolean applyAnvilRename(ItemStack output, String requestedName) {
        if (requestedName == null) {
            return false;
        }
        if (requestedName.isBlank()) {
            if (!output.m_41788_()) {
                return false;
            }
            output.m_41787_();
            return true;
        }
        if (requestedName.equals(output.m_41786_().getString())) {
            return false;
        }

        output.m_41714_(Component.m_237113_(requestedName));
        return true;
    }

    /**
     * Adds a flat ADDITION modifier equal to the stack's command bonus. Non-main-hand slots that
     * already grant f_22284_ or f_22285_ get it on f_22284_. The main hand gets it on f_22281_
     * when that attribute is already present. Items with neither get nothing.
     */
    @SubscribeEvent
    public static void onItemAttributeModifiers(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !hasCommandBlockPower(stack)) {
            return;
        }

        // A missing bonus tag still yields 4 or 8 through commandBlockBonus. Only a stored value
        // of zero or less disables the modifier.
        double bonus = commandBlockBonus(stack);
        if (bonus <= 0.0D) {
            return;
        }

        if (event.getSlotType() != EquipmentSlot.MAINHAND
                && (event.getOriginalModifiers().containsKey(Attributes.f_22284_)
                || event.getOriginalModifiers().containsKey(Attributes.f_22285_))) {
            event.addModifier(Attributes.f_22284_,
                    new AttributeModifier(COMMAND_BLOCK_ARMOR_MODIFIER, "Command block armor", bonus, AttributeModifier.Operation.ADDITION));
            return;
        }

        if (event.getSlotType() == EquipmentSlot.MAINHAND
                && event.getOriginalModifiers().containsKey(Attributes.f_22281_)) {
            event.addModifier(Attributes.f_22281_,
                    new AttributeModifier(COMMAND_BLOCK_ATTACK_DAMAGE_MODIFIER, "Command block attack damage", bonus, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Runs in the END phase, and skips while the level's f_46443_ flag is set. It re-applies the
     * storm boost to every storm-powered stack in the inventory.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        boolean changed = false;
        for (int slot = 0; slot < event.player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = event.player.m_150109_().m_8020_(slot);
            if (hasStormCommandPower(stack) && refreshStormCommandEnchantmentEffects(stack)) {
                changed = true;
            }
        }
        // The inventory is flagged only once, and only when at least one stack changed.
        if (changed) {
            event.player.m_150109_().m_6596_();
        }
    }

    /**
     * A storm-powered main-hand item doubles damage against withered targets, for example 7 to 14.
     * The attacker is the entity returned by the source's m_7639_, and it must be a LivingEntity;
     * otherwise nothing happens.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }

        if (!hasStormCommandPower(attacker.m_21205_()) || !isWitheredTarget(event.getEntity())) {
            return;
        }

        event.setAmount(event.getAmount() * 2.0F);
    }

    /**
     * Command ore can only be broken while the main hand holds a stack that passes
     * isStormCommandNetheritePickaxe. Every other break of that block is cancelled.
     */
    @SubscribeEvent
    public static void onCommandOreBroken(BlockEvent.BreakEvent event) {
        if (!event.getState().m_60713_(ModBlocks.COMMAND_ORE.get())) {
            return;
        }

        if (!isStormCommandNetheritePickaxe(event.getPlayer().m_21205_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The first tooltip line is replaced. The emptiness check prevents set(0) from failing on
        // an empty list.
        if (event.getItemStack().m_150930_(WitherStormModItems.PHASOMETER.get()) && !event.getToolTip().isEmpty()) {
            event.getToolTip().set(0, Component.m_237115_("item.mdws.storm_phasometer"));
        }

        // A stored storm command block appearance is listed for withered nether stars and super
        // beacons.
        if ((event.getItemStack().m_150930_(WitherStormModItems.WITHERED_NETHER_STAR.get())
                || event.getItemStack().m_150930_(WitherStormModItems.SUPER_BEACON.get()))
                && StormCommandBlockAppearanceTag.hasAppearance(event.getItemStack())) {
            event.getToolTip().add(Component.m_237110_(
                    "tooltip.mdws.storm_command_block_appearance",
                    StormCommandBlockAppearanceTag.fromStack(event.getItemStack()).displayName()));
        }
    }

    /**
     * When a formidibomb or a small F-bomb is crafted, the appearance is taken from a command
     * block book among the ingredients.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack crafted = event.getCrafting();
        if (!crafted.m_150930_(WitherStormModItems.FORMIDIBOMB.get())
                && !crafted.m_150930_(ModItems.SMALL_F_BOMB.get())) {
            return;
        }

        // Slots are scanned in order and the method returns after the first matching book, so only
        // that book decides the appearance.
        for (int slot = 0; slot < event.getInventory().m_6643_(); slot++) {
            ItemStack ingredient = event.getInventory().m_8020_(slot);
            if (ingredient.m_150930_(WitherStormModItems.COMMAND_BLOCK_BOOK.get())
                    || ingredient.m_150930_(ModItems.CHAIN_COMMAND_BLOCK_BOOK.get())
                    || ingredient.m_150930_(ModItems.REPEATING_COMMAND_BLOCK_BOOK.get())
                    || ingredient.m_150930_(ModItems.RAINBOW_COMMAND_BLOCK_BOOK.get())) {
                FormidibombCommandBlockAppearance.store(crafted, FormidibombCommandBlockAppearance.fromBook(ingredient));
                return;
            }
        }
    }

    /**
     * Power means the COMMAND_BLOCK enchantment is at level 1 or higher. The bonus and storm tags
     * alone do not count.
     */
    public static boolean hasCommandBlockPower(ItemStack stack) {
        return EnchantmentHelper.getTagEnchantmentLevel(ModEnchantments.COMMAND_BLOCK.get(), stack) > 0;
    }

    /**
     * Both stacks must already have power. Only keys missing on the result are copied, so the
     * result's own values win, and each value is copied with m_6426_ before it is stored.
     */
    public static void inheritCommandBlockPowerMetadata(ItemStack source, ItemStack result) {
        if (!hasCommandBlockPower(source) || !hasCommandBlockPower(result)) {
            return;
        }

        CompoundTag sourceTag = source.m_41783_();
        if (sourceTag == null) {
            return;
        }

        CompoundTag resultTag = result.m_41784_();
        for (String key : COMMAND_POWER_METADATA_TAGS) {
            if (sourceTag.m_128441_(key) && !resultTag.m_128441_(key)) {
                resultTag.m_128365_(key, sourceTag.m_128423_(key).m_6426_());
            }
        }
    }

    /**
     * A storm-powered stack of Items.f_42395_. It is public so code elsewhere can share the same
     * test.
     */
    public static boolean isStormCommandNetheritePickaxe(ItemStack stack) {
        return stack.m_150930_(Items.f_42395_)
                && hasCommandBlockPower(stack)
                && hasStormCommandMarker(stack);
    }

    /**
     * Only a bonus between 4 and 7 inclusive is accepted. Storm stacks, whose bonus is 8 or above,
     * are rejected first.
     */
    private static boolean hasUpgradableUniversalCommandPower(ItemStack stack) {
        if (!hasCommandBlockPower(stack) || hasStormCommandPower(stack)) {
            return false;
        }

        double bonus = commandBlockBonus(stack);
        return bonus >= COMMAND_BLOCK_ATTRIBUTE_BONUS && bonus <= COMMAND_BLOCK_ATTRIBUTE_BONUS * 2.0D - 1.0D;
    }

    /**
     * A stored bonus always wins. Without one, storm-marked stacks default to 8 and others to 4.
     */
    private static double commandBlockBonus(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(COMMAND_BLOCK_BONUS_TAG)) {
            return tag.m_128459_(COMMAND_BLOCK_BONUS_TAG);
        }
        return hasStormCommandPower(stack) ? STORM_COMMAND_ATTRIBUTE_BONUS : COMMAND_BLOCK_ATTRIBUTE_BONUS;
    }

    private static boolean isCommandBlockBook(ItemStack stack) {
        return stack.m_150930_(ModItems.UNIVERSAL_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get());
    }

    private static boolean isAmuletAccessory(ItemStack stack) {
        return stack.m_150930_(ModItems.SYMBIONT_DETECTOR_ACCESSORY.get())
                || stack.m_150930_(ModItems.STORM_PHASOMETER_ACCESSORY.get())
                || stack.m_150930_(ModItems.SIGNAL_RECEIVER_ACCESSORY.get());
    }

    private static boolean isStormBook(ItemStack stack) {
        return stack.m_150930_(ModItems.STORM_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_CHAIN_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_REPEATING_COMMAND_BLOCK_BOOK.get())
                || stack.m_150930_(ModItems.STORM_RAINBOW_COMMAND_BLOCK_BOOK.get());
    }

    /**
     * The bonus is taken from the book item class. Any other item gets the base value of 4.
     */
    private static double bonusFor(ItemStack stack) {
        if (stack.m_41720_() instanceof UniversalCommandBlockBookItem book) {
            return book.getBonus();
        }
        if (stack.m_41720_() instanceof StormCommandBlockBookItem stormBook) {
            return stormBook.getBonus();
        }
        return COMMAND_BLOCK_ATTRIBUTE_BONUS;
    }

    /**
     * All four storm books map to "storm". Universal books map to their variant name, and anything
     * else maps to "impulse".
     */
    private static String bookTypeFor(ItemStack stack) {
        if (isStormBook(stack)) {
            return "storm";
        }
        if (stack.m_150930_(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get())) {
            return "chain";
        }
        if (stack.m_150930_(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get())) {
            return "repeating";
        }
        if (stack.m_150930_(ModItems.UNIVERSAL_RAINBOW_COMMAND_BLOCK_BOOK.get())) {
            return "rainbow";
        }
        return "impulse";
    }

    // Universal bonuses 4..7 map to impulse, chain, repeating and rainbow.
    private static String commandBookTypeForBonus(double universalBonus) {
        // The bonus is rounded to the nearest whole number. For example, 6.4 gives tier 2,
        // "repeating". Values below 4 or above 7 end up as "impulse".
        int tier = (int) Math.round(universalBonus - 4.0D);
        return switch (tier) {
            case 1 -> "chain";
            case 2 -> "repeating";
            case 3 -> "rainbow";
            default -> "impulse";
        };
    }

    /**
     * Applies the one-time storm boost. Curses with a maximum above 1 and a level above 1 drop by
     * one; all other curses are removed. Other enchantments with a maximum above 1 gain a level up
     * to that maximum, for example 4 of 5 becomes 5. COMMAND_BLOCK is left unchanged.
     */
    private static void applyStormCommandEnchantmentEffects(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        boolean changed = false;

        // The loop iterates over a copy of the keys because the loop removes curses from the map.
        for (Enchantment enchantment : new ArrayList<>(enchantments.keySet())) {
            if (enchantment == ModEnchantments.COMMAND_BLOCK.get()) {
                continue;
            }

            int level = enchantments.get(enchantment);
            if (enchantment.m_6589_()) {
                if (enchantment.m_6586_() > 1 && level > 1) {
                    enchantments.put(enchantment, level - 1);
                } else {
                    enchantments.remove(enchantment);
                }
                changed = true;
            } else if (enchantment.m_6586_() > 1 && level < enchantment.m_6586_()) {
                enchantments.put(enchantment, level + 1);
                changed = true;
            }
        }

        if (changed) {
            EnchantmentHelper.m_44865_(enchantments, stack);
        }
        // The snapshot is stored even when nothing changed. The initialized flag then stops the
        // tick refresh from boosting these levels again.
        storeStormCommandEnchantmentState(stack, enchantments);
    }

    // Only enchantments that are new or above their recorded level get boosted (or, for curses, weakened).
    private static boolean refreshStormCommandEnchantmentEffects(ItemStack stack) {
        // Returns whether the enchantments were rewritten. A stack without a snapshot only gets
        // one recorded on its first call and is not boosted.
        CompoundTag stackTag = stack.m_41784_();
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);

        if (!stackTag.m_128471_(STORM_ENCHANTMENT_STATE_INITIALIZED_TAG)) {
            storeStormCommandEnchantmentState(stack, enchantments);
            return false;
        }

        CompoundTag states = stackTag.m_128469_(STORM_ENCHANTMENT_STATE_TAG);
        boolean changed = false;

        for (Enchantment enchantment : new ArrayList<>(enchantments.keySet())) {
            if (enchantment == ModEnchantments.COMMAND_BLOCK.get()) {
                continue;
            }

            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (id == null) {
                continue;
            }

            String stateKey = id.toString();
            int level = enchantments.get(enchantment);
            // A missing key reads as untracked. In that case the level stored in previousLevel is
            // not used.
            boolean tracked = states.m_128441_(stateKey);
            int previousLevel = states.m_128451_(stateKey);

            // Curses that cannot go above level 1 are removed on every pass. Higher curses lose a
            // level when they are new or have risen since the snapshot, and are removed if they
            // reach 0.
            if (enchantment.m_6589_()) {
                if (enchantment.m_6586_() <= 1) {
                    enchantments.remove(enchantment);
                    states.m_128473_(stateKey);
                    changed = true;
                } else if (!tracked || level > previousLevel) {
                    int reduced = level - 1;
                    if (reduced <= 0) {
                        enchantments.remove(enchantment);
                        states.m_128473_(stateKey);
                    } else {
                        enchantments.put(enchantment, reduced);
                        states.m_128405_(stateKey, reduced);
                    }
                    changed = true;
                } else if (level < previousLevel) {
                    states.m_128405_(stateKey, level);
                }
            } else if (enchantment.m_6586_() <= 1) {
                states.m_128473_(stateKey);
            } else if (!tracked || level > previousLevel) {
                int enhanced = Math.min(enchantment.m_6586_(), level + 1);
                enchantments.put(enchantment, enhanced);
                states.m_128405_(stateKey, enhanced);
                // Raising to a level already at the maximum still updates the snapshot but does
                // not count as a change. For example, 3 of 3 is recorded as 3.
                changed |= enhanced != level;
            } else if (level < previousLevel) {
                states.m_128405_(stateKey, level);
            }
        }

        // Snapshot entries whose enchantment is no longer on the stack are removed. Re-adding that
        // enchantment then counts as new.
        for (String stateKey : new ArrayList<>(states.m_128431_())) {
            boolean present = enchantments.keySet().stream()
                    .map(ForgeRegistries.ENCHANTMENTS::getKey)
                    .filter(Objects::nonNull)
                    .anyMatch(id -> stateKey.equals(id.toString()));
            if (!present) {
                states.m_128473_(stateKey);
            }
        }

        // The updated snapshot is written back even when no enchantment level changed.
        stackTag.m_128365_(STORM_ENCHANTMENT_STATE_TAG, states);
        if (changed) {
            EnchantmentHelper.m_44865_(enchantments, stack);
        }
        return changed;
    }

    /**
     * Records a snapshot matching the rules of the refresh, leaving out COMMAND_BLOCK and every
     * enchantment whose maximum is 1. It also sets the initialized flag.
     */
    private static void storeStormCommandEnchantmentState(ItemStack stack, Map<Enchantment, Integer> enchantments) {
        CompoundTag states = new CompoundTag();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment enchantment = entry.getKey();
            if (enchantment == ModEnchantments.COMMAND_BLOCK.get() || enchantment.m_6586_() <= 1) {
                continue;
            }
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (id != null) {
                states.m_128405_(id.toString(), entry.getValue());
            }
        }
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(STORM_ENCHANTMENT_STATE_TAG, states);
        tag.m_128379_(STORM_ENCHANTMENT_STATE_INITIALIZED_TAG, true);
    }

    /**
     * Storm power needs both the COMMAND_BLOCK enchantment and the storm marker.
     */
    public static boolean hasStormCommandPower(ItemStack stack) {
        return hasCommandBlockPower(stack) && hasStormCommandMarker(stack);
    }

    /**
     * The marker is either the explicit storm flag or a stored bonus of at least 8. That way
     * stacks upgraded through the bonus path alone still count as storm.
     */
    private static boolean hasStormCommandMarker(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null
                && (tag.m_128471_(STORM_COMMAND_TAG) || tag.m_128459_(COMMAND_BLOCK_BONUS_TAG) >= STORM_COMMAND_ATTRIBUTE_BONUS);
    }

    /**
     * Withered targets are Wither bosses, Wither skeletons, and any entity type registered under
     * the "witherstormmod" or "mdws" namespace.
     */
    public static boolean isWitheredTarget(LivingEntity entity) {
        if (entity instanceof WitherBoss || entity instanceof WitherSkeleton) {
            return true;
        }

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && (CWSM_MOD_ID.equals(key.m_135827_()) || "mdws".equals(key.m_135827_()));
    }
}
