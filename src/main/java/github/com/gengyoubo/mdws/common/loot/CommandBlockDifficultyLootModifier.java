/*
 * Adds extra loot scaled by a four-tier command block appearance. doApply takes the tier straight
 * from one of four treasury loot-table ids. For the bowels table it asks the looting player's
 * storm context first, then falls back to the highest tier among Wither Storm entities found in
 * the server's levels and active saved data. Any other table passes through untouched. Each tier
 * runs a fixed sequence of roll helpers that append stacks, then filters that thin out corpse
 * decor and common resources, and finally rolls corruption curses. All randomness comes from the
 * context's RandomSource, so the call order decides which draw each roll consumes.
 */
package github.com.gengyoubo.mdws.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import github.com.gengyoubo.mdws.common.enchantment.CorruptionCurses;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.PlayerStormContexts;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds tier-based Command Block loot to Wither Bowel and corrupted treasury chests.
 */
public final class CommandBlockDifficultyLootModifier extends LootModifier {
   /**
    * codecStart supplies only the loot conditions, so the serialized form carries no settings of
    * its own. Every tuning value lives in the constants below.
    */
   public static final Codec<CommandBlockDifficultyLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, CommandBlockDifficultyLootModifier::new));
   private static final ResourceLocation BOWELS_GENERAL = ResourceLocation.fromNamespaceAndPath("witherstormmod", "chests/bowels_general");
   /**
    * Treasury tables carry a fixed tier, so for these four ids no world lookup happens. A table
    * missing from this map and not equal to BOWELS_GENERAL makes doApply return the loot
    * unchanged.
    */
   private static final Map<ResourceLocation, CommandBlockAppearance> TREASURY_APPEARANCES = Map.of(
      ResourceLocation.fromNamespaceAndPath("mdws", "chests/corrupted_treasury_impulse"), CommandBlockAppearance.IMPULSE,
      ResourceLocation.fromNamespaceAndPath("mdws", "chests/corrupted_treasury_chain"), CommandBlockAppearance.CHAIN,
      ResourceLocation.fromNamespaceAndPath("mdws", "chests/corrupted_treasury_repeating"), CommandBlockAppearance.REPEATING,
      ResourceLocation.fromNamespaceAndPath("mdws", "chests/corrupted_treasury_rainbow"), CommandBlockAppearance.RAINBOW
   );
   /**
    * Four entries are drawn with equal index weight. enchantedNetheriteArmor checks the first
    * three explicitly and treats anything else as the fourth, so order here matters.
    */
   private static final Item[] NETHERITE_ARMOR = new Item[]{Items.f_42480_, Items.f_42481_, Items.f_42482_, Items.f_42483_};
   private static final Item[] DIAMOND_ARMOR = new Item[]{Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_};
   /**
    * Stacks whose registry key is in this set are thinned by filterCorpseDecor. Keys that fail to
    * resolve never match.
    */
   private static final Set<ResourceLocation> CORPSE_DECOR = Set.of(
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_zombie_sitting"),
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_zombie_wall"),
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_zombie_lying"),
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_bone_pile"),
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_skeleton_wall"),
      ResourceLocation.fromNamespaceAndPath("witherstormmod", "tainted_skull_ceiling")
   );
   private static final Set<ResourceLocation> COMMON_RESOURCES = Set.of(
      ResourceLocation.fromNamespaceAndPath("minecraft", "iron_ingot"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "gold_ingot"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "emerald"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "redstone"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "coal"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "iron_nugget"),
      ResourceLocation.fromNamespaceAndPath("minecraft", "gold_nugget")
   );
   /**
    * Each TreasuryCurseRoll is tested independently per eligible stack. A Chain stack has a 0.12
    * chance of one level-1 curse.
    */
   private static final CommandBlockDifficultyLootModifier.TreasuryCurseRoll[] CHAIN_CORRUPTION_ROLLS = new CommandBlockDifficultyLootModifier.TreasuryCurseRoll[]{
      new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.12F, 1)
   };
   private static final CommandBlockDifficultyLootModifier.TreasuryCurseRoll[] REPEATING_CORRUPTION_ROLLS = new CommandBlockDifficultyLootModifier.TreasuryCurseRoll[]{
      new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.20F, 1), new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.12F, 2)
   };
   /**
    * With three independent rolls, a Rainbow stack can collect up to three different curses. It
    * gets a level-1 curse with chance 0.50, a level-2 with 0.20 and a level-3 with 0.12.
    */
   private static final CommandBlockDifficultyLootModifier.TreasuryCurseRoll[] RAINBOW_CORRUPTION_ROLLS = new CommandBlockDifficultyLootModifier.TreasuryCurseRoll[]{
      new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.50F, 1), new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.20F, 2), new CommandBlockDifficultyLootModifier.TreasuryCurseRoll(0.12F, 3)
   };

   /**
    * As a nested class, its static fields are initialized the first time ItemCache is used. That
    * defers these registry lookups until addFoodRolls first runs rather than when the outer class
    * loads.
    */
   private static final class ItemCache {
      /**
       * Looked up by id in another mod's namespace; addStewRoll skips the roll whenever this is
       * null.
       */
      static final Item GOLDEN_APPLE_STEW = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("witherstormmod", "golden_apple_stew"));
      static final Item ENCHANTED_GOLDEN_APPLE_STEW = ModItems.ENCHANTED_GOLDEN_APPLE_STEW.get();
      static final Item CORRUPTION_INHIBITOR = ModItems.CORRUPTION_INHIBITOR.get();
   }

   private CommandBlockDifficultyLootModifier(LootItemCondition[] conditions) {
      super(conditions);
   }

   @NotNull
   protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
      ResourceLocation lootTable = context.getQueriedLootTableId();
      CommandBlockAppearance appearance = TREASURY_APPEARANCES.get(lootTable);
      if (appearance == null && !BOWELS_GENERAL.equals(lootTable)) {
         return generatedLoot;
      } else {
         // Only the bowels table reaches here without a tier. The player's own context wins, and
         // the world-wide scan in findStormAppearance runs only when that yields null.
         if (appearance == null) {
            // A null overworld aborts before any saved data is read. The data fetched next is only
            // consulted by the fallback scan.
            ServerLevel overworld = context.m_78952_().m_7654_().m_129880_(Level.f_46428_);
            if (overworld == null) {
               return generatedLoot;
            }

            StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
            appearance = playerAppearance(context);
            if (appearance == null) {
               appearance = findStormAppearance(context, data);
            }
         }

         // A bowels chest with no resolvable tier, from neither player nor any storm or saved
         // data, gets no bonus loot and no curses.
         if (appearance == null) {
            return generatedLoot;
         } else {
            RandomSource random = context.m_230907_();
            // IMPULSE only adds food rolls and is never filtered or cursed. The roll counts grow
            // 3, 9, 27 across CHAIN, REPEATING and RAINBOW. Filters run after additions, and
            // additions never produce filtered keys, so the added stacks appear unaffected by
            // them.
            switch (appearance) {
               case IMPULSE -> addFoodRolls(generatedLoot, random, 1, CommandBlockAppearance.IMPULSE);
               case CHAIN -> {
                  addRolls(generatedLoot, random, 3, CommandBlockDifficultyLootModifier::chainReward);
                  addFoodRolls(generatedLoot, random, 3, CommandBlockAppearance.CHAIN);
                  filterCorpseDecor(generatedLoot, random, 0.5F);
                  filterCommonResources(generatedLoot, random, 0.75F);
               }
               case REPEATING -> {
                  addRolls(generatedLoot, random, 9, CommandBlockDifficultyLootModifier::repeatingReward);
                  addNetheriteTemplateRolls(generatedLoot, random, 9, CommandBlockAppearance.REPEATING);
                  addMendingBookRolls(generatedLoot, random, 9, CommandBlockAppearance.REPEATING);
                  addFoodRolls(generatedLoot, random, 9, CommandBlockAppearance.REPEATING);
                  // A keep chance of 0.0 keeps a corpse-decor stack only if its draw is below
                  // zero, so Repeating and Rainbow chests effectively lose all such stacks.
                  filterCorpseDecor(generatedLoot, random, 0.0F);
                  filterCommonResources(generatedLoot, random, 0.45F);
               }
               case RAINBOW -> {
                  addRolls(generatedLoot, random, 27, CommandBlockDifficultyLootModifier::rainbowReward);
                  addNetheriteTemplateRolls(generatedLoot, random, 27, CommandBlockAppearance.RAINBOW);
                  addMendingBookRolls(generatedLoot, random, 27, CommandBlockAppearance.RAINBOW);
                  addFoodRolls(generatedLoot, random, 27, CommandBlockAppearance.RAINBOW);
                  filterCorpseDecor(generatedLoot, random, 0.0F);
                  filterCommonResources(generatedLoot, random, 0.2F);
               }
            }

            // Runs last so that armor and other stacks added above, along with the surviving
            // original loot, can all be cursed.
            addTreasuryCorruptionCurses(generatedLoot, random, appearance);
            return generatedLoot;
         }
      }
   }

   private static void addTreasuryCorruptionCurses(
      ObjectArrayList<ItemStack> loot, RandomSource random, CommandBlockAppearance appearance
   ) {
      CommandBlockDifficultyLootModifier.TreasuryCurseRoll[] rolls = switch (appearance) {
         case CHAIN -> CHAIN_CORRUPTION_ROLLS;
         case REPEATING -> REPEATING_CORRUPTION_ROLLS;
         case RAINBOW -> RAINBOW_CORRUPTION_ROLLS;
         // IMPULSE and any other tier fall to null, which makes the method a no-op.
         default -> null;
      };
      if (rolls == null) {
         return;
      }

      ObjectListIterator iterator = loot.iterator();

      while(iterator.hasNext()) {
         ItemStack stack = (ItemStack)iterator.next();
         // Ineligible stacks consume no random draws, so the number of draws depends on the loot
         // contents.
         if (canReceiveCorruptionCurse(stack)) {
            CommandBlockDifficultyLootModifier.TreasuryCurseRoll[] curseRolls = rolls;
            int rollCount = rolls.length;

            for(int index = 0; index < rollCount; ++index) {
               CommandBlockDifficultyLootModifier.TreasuryCurseRoll roll = curseRolls[index];
               // Each roll is independent. A Repeating stack passing both draws gets one level-1
               // and one level-2 curse, chosen as two different types.
               if (random.m_188501_() < roll.chance()) {
                  addOneTreasuryCorruptionCurse(stack, random, roll.level());
               }
            }
         }
      }
   }

   /**
    * Empty stacks, as reported by m_41619_, are rejected before any enchantment check. Otherwise a
    * stack qualifies if at least one corruption curse type accepts it at the enchanting table.
    */
   private static boolean canReceiveCorruptionCurse(ItemStack stack) {
      if (stack.m_41619_()) {
         return false;
      } else {
         CorruptionCurses.Type[] types = CorruptionCurses.Type.values();
         int typeCount = types.length;

         for(int index = 0; index < typeCount; ++index) {
            CorruptionCurses.Type type = types[index];
            if (CorruptionCurses.enchantment(type).canApplyAtEnchantingTable(stack)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Candidates are the curse types with tag level 0 on the target, so repeated calls never stack
    * the same curse twice. When every type is already present, nothing is added and no draw is
    * consumed. The candidate filter does not re-check canApplyAtEnchantingTable per type.
    */
   private static void addOneTreasuryCorruptionCurse(ItemStack target, RandomSource random, int level) {
      ObjectArrayList<Enchantment> available = new ObjectArrayList();
      CorruptionCurses.Type[] types = CorruptionCurses.Type.values();
      int typeCount = types.length;

      for(int index = 0; index < typeCount; ++index) {
         CorruptionCurses.Type type = types[index];
         Enchantment enchantment = CorruptionCurses.enchantment(type);
         if (EnchantmentHelper.getTagEnchantmentLevel(enchantment, target) == 0) {
            available.add(enchantment);
         }
      }

      if (!available.isEmpty()) {
         // Picks uniformly by index among remaining candidates. With three of four types left,
         // m_188503_ is called with 3.
         Enchantment enchantment = (Enchantment)available.get(random.m_188503_(available.size()));
         target.m_41663_(enchantment, level);
      }
   }

   private static void addFoodRolls(
      ObjectArrayList<ItemStack> loot,
      RandomSource random,
      int rolls,
      CommandBlockAppearance appearance
   ) {
      // Every roll draws once for the inhibitor with chance 0.25, then draws for each stew that
      // tier defines. IMPULSE has no stew case, so it only ever gains inhibitors.
      for(int i = 0; i < rolls; ++i) {
         if (random.m_188501_() < 0.25F) {
            loot.add(new ItemStack(ItemCache.CORRUPTION_INHIBITOR));
         }

         switch (appearance) {
            case CHAIN -> addStewRoll(loot, random, ItemCache.GOLDEN_APPLE_STEW, 0.10F, 3, 6);
            case REPEATING -> {
               addStewRoll(loot, random, ItemCache.GOLDEN_APPLE_STEW, 0.08F, 4, 8);
               addStewRoll(loot, random, ItemCache.ENCHANTED_GOLDEN_APPLE_STEW, 0.07F, 1, 2);
            }
            case RAINBOW -> {
               addStewRoll(loot, random, ItemCache.GOLDEN_APPLE_STEW, 0.07F, 4, 8);
               addStewRoll(loot, random, ItemCache.ENCHANTED_GOLDEN_APPLE_STEW, 0.07F, 1, 2);
            }
         }
      }
   }

   private static void addStewRoll(
      ObjectArrayList<ItemStack> loot,
      RandomSource random,
      Item stew,
      float chance,
      int minimum,
      int maximum
   ) {
      // The null check short-circuits before drawing, so a missing stew item also skips that
      // roll's random draw.
      if (stew != null && random.m_188501_() < chance) {
         loot.add(stack(stew, minimum, maximum, random));
      }
   }

   private static void addNetheriteTemplateRolls(
      ObjectArrayList<ItemStack> loot,
      RandomSource random,
      int rolls,
      CommandBlockAppearance appearance
   ) {
      for(int i = 0; i < rolls; ++i) {
         // Each iteration draws independently, so Repeating with 9 rolls can add several
         // templates. Each roll adds Items.f_265918_ when isNetheriteRewardRoll accepts the value.
         int roll = random.m_188503_(100);
         if (isNetheriteRewardRoll(appearance, roll)) {
            loot.add(new ItemStack(Items.f_265918_));
         }
      }
   }

   private static void addMendingBookRolls(
      ObjectArrayList<ItemStack> loot,
      RandomSource random,
      int rolls,
      CommandBlockAppearance appearance
   ) {
      for(int i = 0; i < rolls; ++i) {
         // Shares isNetheriteRewardRoll with the template rolls but uses its own draws, so books
         // and templates are not correlated.
         if (isNetheriteRewardRoll(appearance, random.m_188503_(100))) {
            loot.add(EnchantedBookItem.m_41161_(new EnchantmentInstance(Enchantments.f_44962_, 1)));
         }
      }
   }

   private static boolean isNetheriteRewardRoll(CommandBlockAppearance appearance, int roll) {
      return switch (appearance) {
         // Accepts 18 to 29 (12 values) plus 97 and up (3 values when roll is below 100), or 15 of
         // 100. The Rainbow band 25 to 36 is 12 of 100. These bands mirror reward-table
         // thresholds, but the draws are separate.
         case REPEATING -> roll >= 18 && roll < 30 || roll >= 97;
         case RAINBOW -> roll >= 25 && roll < 37;
         default -> false;
      };
   }

   private static void filterCommonResources(ObjectArrayList<ItemStack> loot, RandomSource random, float keepChance) {
      // The && short-circuits, so only matching stacks consume a draw. A match survives when its
      // draw is below keepChance, e.g. 0.75 for Chain.
      loot.removeIf(stack -> isCommonResource(stack) && random.m_188501_() >= keepChance);
   }

   private static boolean isCommonResource(ItemStack stack) {
      ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
      // Compares registry keys rather than Item instances, so it works for any item whose key is
      // in COMMON_RESOURCES.
      return key != null && COMMON_RESOURCES.contains(key);
   }

   private static void filterCorpseDecor(ObjectArrayList<ItemStack> loot, RandomSource random, float keepChance) {
      loot.removeIf(stack -> isCorpseDecor(stack) && random.m_188501_() >= keepChance);
   }

   private static boolean isCorpseDecor(ItemStack stack) {
      ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
      return key != null && CORPSE_DECOR.contains(key);
   }

   @Nullable
   private static CommandBlockAppearance playerAppearance(LootContext context) {
      // Non-player entities, or a missing entity parameter, give null and send the bowels lookup
      // to findStormAppearance.
      Entity entity = context.m_78953_(LootContextParams.f_81455_);
      return entity instanceof ServerPlayer player ? PlayerStormContexts.appearanceFor(player) : null;
   }

   @Nullable
   private static CommandBlockAppearance findStormAppearance(LootContext context, StormEscapeSavedData data) {
      CommandBlockAppearance appearance = null;
      MinecraftServer server = context.m_78952_().m_7654_();
      Iterator levels = server.m_129785_().iterator();

      while(levels.hasNext()) {
         ServerLevel level = (ServerLevel)levels.next();
         Iterator storms = level.m_143280_(EntityTypeTest.m_156916_(WitherStormEntity.class), entity -> true).iterator();

         while(storms.hasNext()) {
            WitherStormEntity storm = (WitherStormEntity)storms.next();
            // Every storm is cast to CommandBlockAppearanceHolder and may report null. Null
            // reports are skipped rather than lowering the result.
            CommandBlockAppearance entityAppearance = ((CommandBlockAppearanceHolder)storm).mdws$getCommandBlockAppearance();
            if (entityAppearance != null && (appearance == null || entityAppearance.ordinal() > appearance.ordinal())) {
               appearance = entityAppearance;
            }
         }
      }

      if (data != null && data.isActive()) {
         CommandBlockAppearance dataAppearance = data.getCommandBlockAppearance();
         if (dataAppearance != null && (appearance == null || dataAppearance.ordinal() > appearance.ordinal())) {
            appearance = dataAppearance;
         }
      }

      return appearance;
   }

   private static void addRolls(
      ObjectArrayList<ItemStack> loot,
      RandomSource random,
      int rolls,
      CommandBlockDifficultyLootModifier.RewardRoll reward
   ) {
      // Each call to reward consumes its own draws. Stacks for which m_41619_ returns true are
      // dropped, so a reward table may yield nothing on a roll.
      for(int i = 0; i < rolls; ++i) {
         ItemStack stack = reward.roll(random);
         if (!stack.m_41619_()) {
            loot.add(stack);
         }
      }
   }

   private static ItemStack chainReward(RandomSource random) {
      // Thresholds form bands whose widths are their weights out of 100. Bands 40 to 52 and 53 to
      // 65 are 13 each, and 66 to 79 gives enchanted diamond armor for 14. A roll of 90 falls past
      // 87 and below 95, giving a single Items.f_42741_.
      int roll = random.m_188503_(100);
      if (roll < 10) {
         return stack(Items.f_42416_, 6, 10, random);
      } else if (roll < 20) {
         return stack(Items.f_42417_, 4, 8, random);
      } else if (roll < 30) {
         return stack(Items.f_42616_, 8, 16, random);
      } else if (roll < 40) {
         return stack(Items.f_42436_, 3, 6, random);
      } else if (roll < 53) {
         return stack(Items.f_42415_, 3, 6, random);
      } else if (roll < 66) {
         return new ItemStack(Items.f_41959_);
      } else if (roll < 80) {
         return enchantedDiamondArmor(random);
      } else if (roll < 87) {
         return stack(Items.f_42437_, 1, 2, random);
      } else {
         return roll < 95 ? new ItemStack(Items.f_42741_) : stack(Items.f_41959_, 1, 2, random);
      }
   }

   private static ItemStack repeatingReward(RandomSource random) {
      // Bands 18 to 29 and 97 and up match isNetheriteRewardRoll for Repeating, though that method
      // sees different draws. A roll of 35 lands in 30 to 41 and yields plain netherite armor.
      int roll = random.m_188503_(100);
      if (roll < 5) {
         return stack(Items.f_42417_, 4, 8, random);
      } else if (roll < 10) {
         return stack(Items.f_42616_, 8, 16, random);
      } else if (roll < 18) {
         return stack(Items.f_42436_, 4, 8, random);
      } else if (roll < 30) {
         return stack(Items.f_42418_, 1, 2, random);
      } else if (roll < 42) {
         return new ItemStack(netheriteArmor(random));
      } else if (roll < 50) {
         return stack(Items.f_42419_, 2, 4, random);
      } else if (roll < 62) {
         return stack(Items.f_41959_, 1, 2, random);
      } else if (roll < 72) {
         return stack(Items.f_42415_, 6, 16, random);
      } else if (roll < 86) {
         return enchantedDiamondArmor(random);
      } else if (roll < 93) {
         return stack(Items.f_42437_, 1, 2, random);
      } else {
         return roll < 97 ? new ItemStack(Items.f_42741_) : stack(Items.f_42418_, 2, 3, random);
      }
   }

   private static ItemStack rainbowReward(RandomSource random) {
      // enchantedNetheriteArmor is reachable from 13 to 24 and again from 95 up, giving it 17 of
      // 100 together. durableElytra covers 84 to 94.
      int roll = random.m_188503_(100);
      if (roll < 3) {
         return stack(Items.f_42417_, 2, 6, random);
      } else if (roll < 6) {
         return stack(Items.f_42616_, 6, 12, random);
      } else if (roll < 13) {
         return stack(Items.f_42436_, 4, 8, random);
      } else if (roll < 25) {
         return enchantedNetheriteArmor(random);
      } else if (roll < 37) {
         return stack(Items.f_42418_, 2, 4, random);
      } else if (roll < 47) {
         return stack(Items.f_41959_, 2, 3, random);
      } else if (roll < 57) {
         return stack(Items.f_42415_, 8, 32, random);
      } else if (roll < 77) {
         return enchantedDiamondArmor(random);
      } else if (roll < 84) {
         return stack(Items.f_42437_, 1, 2, random);
      } else if (roll < 95) {
         return durableElytra();
      } else {
         return enchantedNetheriteArmor(random);
      }
   }

   private static Item netheriteArmor(RandomSource random) {
      return NETHERITE_ARMOR[random.m_188503_(NETHERITE_ARMOR.length)];
   }

   /**
    * The local names protection and unbreaking are reused for all four pieces. The other
    * enchantment levels differ per piece, and the final else handles NETHERITE_ARMOR's fourth
    * entry.
    */
   private static ItemStack enchantedNetheriteArmor(RandomSource random) {
      Item item = netheriteArmor(random);
      ItemStack stack = new ItemStack(item);
      Enchantment protection = Enchantments.f_44965_;
      Enchantment unbreaking = Enchantments.f_44986_;
      if (item == Items.f_42480_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44970_, 3);
         stack.m_41663_(Enchantments.f_44971_, 1);
         stack.m_41663_(unbreaking, 3);
      } else if (item == Items.f_42481_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44972_, 2);
         stack.m_41663_(unbreaking, 3);
      } else if (item == Items.f_42482_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(unbreaking, 3);
      } else {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44967_, 4);
         stack.m_41663_(Enchantments.f_44973_, 3);
         stack.m_41663_(unbreaking, 3);
      }

      return stack;
   }

   /**
    * Passes Enchantments.f_44962_ at 1 and unbreaking at 3 to m_41663_. That first constant is the
    * same one used for the enchanted books in addMendingBookRolls.
    */
   private static ItemStack durableElytra() {
      ItemStack stack = new ItemStack(Items.f_42741_);
      stack.m_41663_(Enchantments.f_44962_, 1);
      stack.m_41663_(Enchantments.f_44986_, 3);
      return stack;
   }

   /**
    * Mirrors enchantedNetheriteArmor over DIAMOND_ARMOR with the same per-index levels. It is used
    * by all three reward tables.
    */
   private static ItemStack enchantedDiamondArmor(RandomSource random) {
      Item item = DIAMOND_ARMOR[random.m_188503_(DIAMOND_ARMOR.length)];
      ItemStack stack = new ItemStack(item);
      Enchantment protection = Enchantments.f_44965_;
      Enchantment unbreaking = Enchantments.f_44986_;
      if (item == Items.f_42472_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44970_, 3);
         stack.m_41663_(Enchantments.f_44971_, 1);
         stack.m_41663_(unbreaking, 3);
      } else if (item == Items.f_42473_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44972_, 2);
         stack.m_41663_(unbreaking, 3);
      } else if (item == Items.f_42474_) {
         stack.m_41663_(protection, 4);
         stack.m_41663_(unbreaking, 3);
      } else {
         stack.m_41663_(protection, 4);
         stack.m_41663_(Enchantments.f_44967_, 4);
         stack.m_41663_(Enchantments.f_44973_, 3);
         stack.m_41663_(unbreaking, 3);
      }

      return stack;
   }

   /**
    * Count is minimum plus m_188503_(maximum - minimum + 1). For 6 and 10, the bound passed is 5.
    * Callers always pass maximum at least minimum, so the bound stays positive.
    */
   private static ItemStack stack(Item item, int minimum, int maximum, RandomSource random) {
      return new ItemStack(item, minimum + random.m_188503_(maximum - minimum + 1));
   }

   public Codec<? extends IGlobalLootModifier> codec() {
      return CODEC;
   }

   /**
    * chance is compared against one m_188501_ draw. level is the value handed to
    * addOneTreasuryCorruptionCurse.
    */
   private static final record TreasuryCurseRoll(float chance, int level) {
   }

   /**
    * Implemented by chainReward, repeatingReward and rainbowReward through method references.
    * addRolls treats an empty result as no reward.
    */
   private interface RewardRoll {
      ItemStack roll(RandomSource random);
   }
}
