/*
 * Static rules that change enchanting-table results based on how many counted shelves near a table
 * are corrupted. shelfStats counts shelves, and ShelfStats.corruptionRatio turns the count into a
 * 0..1 ratio. Most public methods take that record and leave results unchanged when the ratio is
 * zero. Above zero, the ratio linearly pulls cost, roll chances and enchantment power toward
 * per-option full-corruption values, indexed by the clamped option 0..2. The list-changing methods
 * edit the caller's list in place.
 */
package github.com.gengyoubo.mdws.common.enchantment;

import github.com.gengyoubo.mdws.common.init.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class CorruptedEnchantingTableRules {
    /**
     * Experience cost per option at ratio 1; scaleExperienceCost interpolates toward these.
     */
    private static final int[] FULL_CORRUPTION_COSTS = { 1, 5, 15 };
    /**
     * Roll chance per option at ratio 1, multiplied by the ratio in scaledChance.
     */
    private static final float[] FULL_CORRUPTION_CHANCES = { 0.12F, 0.2F, 0.5F };
    /**
     * Per option, a corruption curse's level is drawn from 1 up to this cap.
     */
    private static final int[] MAX_CURSE_LEVELS = { 1, 2, 3 };
    /**
     * Per option, the number of added curses is 1 up to this cap, further limited by how many
     * curses apply.
     */
    private static final int[] MAX_CURSE_COUNTS = { 1, 2, 3 };
    /**
     * Inclusive lower bound of the target number of non-curse enchantments per option.
     */
    private static final int[] MIN_POSITIVE_ENCHANTMENTS = { 1, 2, 3 };
    /**
     * Inclusive upper bound paired with MIN_POSITIVE_ENCHANTMENTS.
     */
    private static final int[] MAX_POSITIVE_ENCHANTMENTS = { 3, 4, 6 };
    /**
     * Ceiling that corruption pulls the enchanting power toward.
     */
    private static final int MAX_ENCHANTMENT_POWER = 30;

    private CorruptedEnchantingTableRules() {
    }

    /**
     * Checks each EnchantmentTableBlock.f_207902_ offset that m_207909_ accepts for this table.
     * The corrupted shelf is tested first. Blocks that match neither shelf type count toward
     * nothing.
     */
    public static ShelfStats shelfStats(Level level, BlockPos tablePosition) {
        int normal = 0;
        int corrupted = 0;

        for (BlockPos offset : EnchantmentTableBlock.f_207902_) {
            if (!EnchantmentTableBlock.m_207909_(level, tablePosition, offset)) {
                continue;
            }

            BlockState state = level.m_8055_(tablePosition.m_121955_(offset));
            if (state.m_60713_(ModBlocks.CORRUPTED_BOOKSHELF.get())) {
                corrupted++;
            } else if (state.m_60713_(Blocks.f_50078_)) {
                normal++;
            }
        }

        return new ShelfStats(normal, corrupted);
    }

    /**
     * Example: vanillaCost 10, option 2 (full cost 15) and ratio 0.5 give round(10 + 5 * 0.5) =
     * 13. The ratio can also lower costs, since vanilla 30 at ratio 1 becomes 15.
     */
    public static int scaleExperienceCost(int vanillaCost, int option, ShelfStats stats) {
        float ratio = stats.corruptionRatio();
        if (ratio <= 0.0F) {
            return vanillaCost;
        }

        int corruptedCost = FULL_CORRUPTION_COSTS[optionIndex(option)];
        // The option + 1 floor keeps option 0 at least 1, option 1 at least 2 and option 2 at
        // least 3.
        return Math.max(option + 1, Math.round(vanillaCost + (corruptedCost - vanillaCost) * ratio));
    }

    /**
     * An empty list means no enhanced roll succeeded. Otherwise the result is one treasure pick,
     * one high-level pick, or a full selection at boosted power.
     */
    public static List<EnchantmentInstance> selectEnhancedEnchantments(
            RandomSource random,
            ItemStack stack,
            int cost,
            int option,
            ShelfStats stats
    ) {
        float chance = scaledChance(option, stats);
        if (chance <= 0.0F) {
            return List.of();
        }

        // Two independent rolls share one chance; for example, option 1 at ratio 0.5 gives 0.1
        // each.
        boolean rareRoll = random.m_188501_() < chance;
        boolean highLevelRoll = random.m_188501_() < chance;
        if (!rareRoll && !highLevelRoll) {
            return List.of();
        }

        int power = cost;
        // Power moves from cost toward 30 by the ratio: cost 10 at ratio 0.5 gives round(10 + 20 *
        // 0.5) = 20.
        power = Math.max(cost, Math.round(cost + (MAX_ENCHANTMENT_POWER - cost) * stats.corruptionRatio()));

        // The rare roll is tried first. If no candidate has m_6591_ true and m_6589_ false,
        // control falls through to the high-level roll.
        if (rareRoll) {
            List<EnchantmentInstance> treasureEnchantments = new ArrayList<>();
            for (EnchantmentInstance candidate : EnchantmentHelper.m_44817_(power, stack, true)) {
                if (candidate.f_44947_.m_6591_() && !candidate.f_44947_.m_6589_()) {
                    treasureEnchantments.add(candidate);
                }
            }
            if (!treasureEnchantments.isEmpty()) {
                return singleEnchantment(treasureEnchantments, random);
            }
        }

        if (highLevelRoll) {
            List<EnchantmentInstance> highLevelEnchantments = new ArrayList<>();
            for (EnchantmentInstance candidate : EnchantmentHelper.m_44817_(power, stack, false)) {
                int maximumLevel = candidate.f_44947_.m_6586_();
                // With maximum 5 and m_44702_ 1 this needs level 4 or 5. With maximum 2 it needs
                // level 2, and maximum 1 is always excluded.
                int requiredLevel = Math.max(candidate.f_44947_.m_44702_() + 1, maximumLevel - 1);
                if (maximumLevel > 1 && candidate.f_44948_ >= requiredLevel) {
                    highLevelEnchantments.add(candidate);
                }
            }
            if (!highLevelEnchantments.isEmpty()) {
                return singleEnchantment(highLevelEnchantments, random);
            }
        }

        // Reached only when both special pools came up empty. It uses the regular random selection
        // at the boosted power, with rareRoll as the treasure flag.
        List<EnchantmentInstance> enchantments = EnchantmentHelper.m_220297_(random, stack, power, rareRoll);
        // For Items.f_42517_ stacks with more than one entry, one random entry is dropped.
        if (stack.m_150930_(Items.f_42517_) && enchantments.size() > 1) {
            enchantments.remove(random.m_188503_(enchantments.size()));
        }

        return enchantments;
    }

    /**
     * Returns a mutable one-element list so later steps can add to or remove from it.
     */
    private static List<EnchantmentInstance> singleEnchantment(List<EnchantmentInstance> candidates, RandomSource random) {
        List<EnchantmentInstance> result = new ArrayList<>();
        result.add(candidates.get(random.m_188503_(candidates.size())));
        return result;
    }

    /**
     * Removes every entry whose m_6589_ is true, except Enchantments.f_44975_ and the corruption
     * curses. Nothing is removed when the ratio is zero.
     */
    public static void removeNonCorruptionCurses(List<EnchantmentInstance> enchantments, ShelfStats stats) {
        if (stats.corruptionRatio() <= 0.0F) {
            return;
        }

        enchantments.removeIf(
                instance -> instance.f_44947_.m_6589_()
                        && instance.f_44947_ != Enchantments.f_44975_
                        && !CorruptionCurses.isCorruptionCurse(instance.f_44947_)
        );
    }

    public static void adjustPositiveEnchantmentCount(
            List<EnchantmentInstance> enchantments,
            ItemStack stack,
            int cost,
            int option,
            RandomSource random,
            ShelfStats stats
    ) {
        if (stats.corruptionRatio() <= 0.0F) {
            return;
        }

        int index = optionIndex(option);
        // Target lies in MIN..MAX inclusive; option 2 gives 3 + nextInt(4), so 3 to 6.
        int target = MIN_POSITIVE_ENCHANTMENTS[index]
                + random.m_188503_(MAX_POSITIVE_ENCHANTMENTS[index] - MIN_POSITIVE_ENCHANTMENTS[index] + 1);

        List<EnchantmentInstance> positive = new ArrayList<>();
        for (EnchantmentInstance enchantment : enchantments) {
            if (!enchantment.f_44947_.m_6589_()) {
                positive.add(enchantment);
            }
        }

        // Random non-curse entries are trimmed until the target is met. Each removal also deletes
        // that instance from the caller's list.
        while (positive.size() > target) {
            EnchantmentInstance removed = positive.remove(random.m_188503_(positive.size()));
            enchantments.remove(removed);
        }

        int power = Math.max(cost, Math.round(cost + (MAX_ENCHANTMENT_POWER - cost) * stats.corruptionRatio()));
        List<EnchantmentInstance> available = new ArrayList<>(EnchantmentHelper.m_44817_(power, stack, false));
        // The pool holds non-curse candidates at the boosted power that neither repeat nor
        // conflict with the kept positives.
        available.removeIf(candidate -> candidate.f_44947_.m_6589_() || !isCompatibleWithAll(candidate, positive));

        // Stops when the pool runs dry, so the final count can stay below the target.
        while (positive.size() < target && !available.isEmpty()) {
            EnchantmentInstance chosen = available.remove(random.m_188503_(available.size()));
            enchantments.add(chosen);
            positive.add(chosen);
            // Re-filtering after each pick keeps later picks compatible with the one just chosen.
            available.removeIf(candidate -> !isCompatibleWithAll(candidate, positive));
        }
    }

    /**
     * Rejects a candidate that is the same enchantment as, or fails m_44695_ against, any selected
     * entry. It is vacuously true for an empty selection.
     */
    private static boolean isCompatibleWithAll(EnchantmentInstance candidate, List<EnchantmentInstance> selected) {
        for (EnchantmentInstance existing : selected) {
            if (candidate.f_44947_ == existing.f_44947_ || !candidate.f_44947_.m_44695_(existing.f_44947_)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Regular selection at the unmodified cost with no treasure, using the same single-drop rule
     * for Items.f_42517_.
     */
    public static List<EnchantmentInstance> selectStandardEnchantments(RandomSource random, ItemStack stack, int cost) {
        List<EnchantmentInstance> enchantments = EnchantmentHelper.m_220297_(random, stack, cost, false);
        if (stack.m_150930_(Items.f_42517_) && enchantments.size() > 1) {
            enchantments.remove(random.m_188503_(enchantments.size()));
        }
        return enchantments;
    }

    public static void addCorruptionCurses(
            List<EnchantmentInstance> enchantments,
            ItemStack stack,
            int option,
            RandomSource random,
            ShelfStats stats
    ) {
        float chance = scaledChance(option, stats);
        // A single roll gates the whole step; option 2 at ratio 0.5 passes 25% of the time.
        if (chance <= 0.0F || random.m_188501_() >= chance) {
            return;
        }

        List<Enchantment> available = new ArrayList<>();
        for (CorruptionCurses.Type type : CorruptionCurses.Type.values()) {
            Enchantment curse = CorruptionCurses.enchantment(type);
            // Items.f_42517_ stacks accept every corruption curse, while other stacks need
            // canApplyAtEnchantingTable.
            if (stack.m_150930_(Items.f_42517_) || curse.canApplyAtEnchantingTable(stack)) {
                available.add(curse);
            }
        }
        if (available.isEmpty()) {
            return;
        }

        int index = optionIndex(option);
        // Curses are drawn without replacement; option 2 with all seven applicable adds 1 to 3
        // curses, each at level 1 to 3.
        int count = 1 + random.m_188503_(Math.min(MAX_CURSE_COUNTS[index], available.size()));

        for (int added = 0; added < count; added++) {
            Enchantment curse = available.remove(random.m_188503_(available.size()));
            int level = 1 + random.m_188503_(MAX_CURSE_LEVELS[index]);
            enchantments.add(new EnchantmentInstance(curse, level));
        }
    }

    /**
     * Only acts when the list already holds Enchantments.f_44975_. A fixed 12% roll, independent
     * of the shelf ratio, then adds one applicable corruption curse that is not yet present, at
     * level 1.
     */
    public static void addBindingCurseCorruption(List<EnchantmentInstance> enchantments, ItemStack stack, RandomSource random) {
        boolean hasBindingCurse = enchantments.stream()
                .anyMatch(instance -> instance.f_44947_ == Enchantments.f_44975_);
        if (!hasBindingCurse || random.m_188501_() >= 0.12F) {
            return;
        }

        List<Enchantment> available = new ArrayList<>();
        for (CorruptionCurses.Type type : CorruptionCurses.Type.values()) {
            Enchantment curse = CorruptionCurses.enchantment(type);
            boolean alreadyPresent = enchantments.stream().anyMatch(instance -> instance.f_44947_ == curse);
            if (!alreadyPresent && (stack.m_150930_(Items.f_42517_) || curse.canApplyAtEnchantingTable(stack))) {
                available.add(curse);
            }
        }

        if (!available.isEmpty()) {
            enchantments.add(new EnchantmentInstance(available.get(random.m_188503_(available.size())), 1));
        }
    }

    private static float scaledChance(int option, ShelfStats stats) {
        // Example: option 0 at ratio 0.25 gives 0.12 * 0.25 = 0.03.
        return FULL_CORRUPTION_CHANCES[optionIndex(option)] * stats.corruptionRatio();
    }

    private static int optionIndex(int option) {
        // Clamps to 0..2, so option 5 uses index 2 and -1 uses index 0.
        return Math.max(0, Math.min(option, FULL_CORRUPTION_COSTS.length - 1));
    }

    public record ShelfStats(int normal, int corrupted) {
        /**
         * Example: 3 normal and 1 corrupted shelf give 0.25. Zero counted shelves give 0 rather
         * than dividing by zero.
         */
        public float corruptionRatio() {
            int total = normal + corrupted;
            return total == 0 ? 0.0F : (float)corrupted / total;
        }
    }
}
