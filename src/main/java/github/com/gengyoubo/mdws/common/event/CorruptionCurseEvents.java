/*
 * Applies corruption curses on the server: items lose durability and enchantment levels over time,
 * and damage is adjusted when a living entity is hurt. Once every 20 ticks, onPlayerTick walks the
 * player's three inventory lists. For each stack it works out a curse level for the equipment and
 * enchantment types, with boost curses added, and applies item damage and enchantment decay.
 * Enchantment decay stores a per-enchantment record in the item's tag so a level is reduced only
 * once per corruption amount. onLivingHurt raises or lowers the event's damage from the victim's
 * and the attacker's curse totals.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.enchantment.CorruptionCurses;
import github.com.gengyoubo.mdws.common.entity.CorruptedEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "mdws")
public final class CorruptionCurseEvents {
    /**
     * Ticks between effect passes, 20 here, so effects run once per 20 ticks.
     */
    private static final int EFFECT_INTERVAL_TICKS = 20;
    private static final String ENCHANTMENT_CORRUPTION_APPLIED = "mdws_enchantment_corruption_applied";
    /**
     * Tag key of a compound that maps each enchantment id to its own {level, corruption} record.
     */
    private static final String ENCHANTMENT_CORRUPTION_STATE = "mdws_enchantment_corruption_state";
    private static final String ENCHANTMENT_CORRUPTION_MIGRATED = "mdws_enchantment_corruption_migrated";
    private static final String STATE_LEVEL = "level";
    private static final String STATE_CORRUPTION = "corruption";

    private CorruptionCurseEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, and skips players on a level whose f_46443_ flag is set or
        // for whom m_7500_ or m_5833_ is true.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || event.player.m_7500_() || event.player.m_5833_()) {
            return;
        }
        // Uses the player's tick counter, so only counts 0, 20, 40 and so on pass.
        if (event.player.f_19797_ % EFFECT_INTERVAL_TICKS != 0) {
            return;
        }
        Player player = event.player;
        for (ItemStack stack : carriedItems(player)) {
            if (stack.m_41619_()) {
                continue;
            }
            int equipmentCorruption = carriedEffectLevel(stack, player, CorruptionCurses.Type.EQUIPMENT);
            // Durability loss needs the m_41763_ check too, so stacks failing it are never
            // damaged.
            if (equipmentCorruption > 0 && stack.m_41763_()) {
                damageCarriedItem(player, stack, equipmentCorruption);
            }
            int enchantmentCorruption = carriedEffectLevel(stack, player, CorruptionCurses.Type.ENCHANTMENT);
            if (enchantmentCorruption > 0) {
                decayNonCurseEnchantments(stack, enchantmentCorruption);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        LivingEntity victim = event.getEntity();
        // Projectile hits are credited to the projectile's m_19749_ entity, so arrows fired by a
        // player take the player path below.
        Entity attacker = resolveAttacker(source);
        // Victim side. Against a withered or corrupted living attacker, every damage type gains
        // the full curse level. Otherwise only non-magic damage gains half the level, so level 3
        // adds 1.5.
        if (victim instanceof Player player) {
            int playerCorruption = CorruptionCurses.totalEffectLevel(player, CorruptionCurses.Type.PLAYER);
            if (playerCorruption > 0) {
                boolean specialAttacker = attacker instanceof LivingEntity living
                        && (ModItemEvents.isWitheredTarget(living) || CorruptedEntity.isCorrupted(living));
                if (specialAttacker) {
                    event.setAmount(event.getAmount() + playerCorruption);
                } else if (!isMagicDamage(source)) {
                    event.setAmount(event.getAmount() + playerCorruption * 0.5F);
                }
            }
        }
        // Attacker side. A cursed player deals less non-magic damage to ordinary targets, floored
        // at 0. All adjustments apply in sequence to the running amount. A player with level 2 who
        // hits another player with level 2 for 10 gives 10 → 11 → 9.
        if (attacker instanceof Player player) {
            if (!isMagicDamage(source)
                    && !ModItemEvents.isWitheredTarget(victim)
                    && !CorruptedEntity.isCorrupted(victim)) {
                int playerCorruption = CorruptionCurses.totalEffectLevel(player, CorruptionCurses.Type.PLAYER);
                if (playerCorruption > 0) {
                    event.setAmount(Math.max(0.0F, event.getAmount() - playerCorruption));
                }
            }
        }
        int effectCorruption = CorruptionCurses.totalEffectLevel(victim, CorruptionCurses.Type.EFFECT);
        // The EFFECT curse adds half its level to magic damage only, and the WITHER curse below
        // adds its full level to damage of type f_268493_ only.
        if (effectCorruption > 0 && isMagicDamage(source)) {
            event.setAmount(event.getAmount() + effectCorruption * 0.5F);
        }
        int witherCorruption = CorruptionCurses.totalEffectLevel(victim, CorruptionCurses.Type.WITHER);
        if (witherCorruption > 0 && source.m_276093_(DamageTypes.f_268493_)) {
            event.setAmount(event.getAmount() + witherCorruption);
        }
    }

    private static void decayNonCurseEnchantments(ItemStack stack, int amount) {
        CompoundTag tag = stack.m_41783_();
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        // With no tag, decay starts from an empty state compound, and the tag is created only when
        // written at the end.
        CompoundTag states = tag == null ? new CompoundTag() : tag.m_128469_(ENCHANTMENT_CORRUPTION_STATE);
        // Items carrying only the old single counter seed each enchantment's state from it once.
        boolean migrateLegacyState = tag != null
                && tag.m_128441_(ENCHANTMENT_CORRUPTION_APPLIED)
                && !tag.m_128471_(ENCHANTMENT_CORRUPTION_MIGRATED);
        int legacyApplied = tag == null ? 0 : tag.m_128451_(ENCHANTMENT_CORRUPTION_APPLIED);
        Set<String> activeEnchantments = new HashSet<>();
        boolean changed = false;
        for (Enchantment enchantment : new ArrayList<>(enchantments.keySet())) {
            int currentLevel = enchantments.get(enchantment);
            // Skips enchantments flagged by m_6589_ or whose m_6586_ value is at most 1. These get
            // no record, so any old record for them is pruned below.
            if (enchantment.m_6589_() || enchantment.m_6586_() <= 1) {
                continue;
            }
            ResourceLocation enchantmentId = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (enchantmentId == null) {
                continue;
            }
            String id = enchantmentId.toString();
            activeEnchantments.add(id);
            CompoundTag state = states.m_128469_(id);
            int previousLevel = state.m_128451_(STATE_LEVEL);
            int appliedCorruption = state.m_128451_(STATE_CORRUPTION);
            // A legacy item without a record for this id uses the old counter as the applied
            // amount and its current level as the previous level. So only corruption beyond the
            // old counter reduces it further.
            if (migrateLegacyState && !states.m_128441_(id)) {
                appliedCorruption = legacyApplied;
                previousLevel = currentLevel;
            }
            // A level above the stored one counts as a fresh enchantment and takes the full
            // amount, and the first pass does too since the stored level reads 0. Otherwise only
            // the part of amount not yet applied is taken. Level 5 with amount 2 becomes 3 and
            // stores {3, 2}. The next pass takes 0. If amount rises to 3, it takes 1 and becomes
            // 2.
            int reduction = currentLevel > previousLevel ? amount : Math.max(0, amount - appliedCorruption);
            // Decay never removes an enchantment: the floor is level 1.
            int remaining = Math.max(1, currentLevel - reduction);
            if (remaining != currentLevel) {
                enchantments.put(enchantment, remaining);
                changed = true;
            }
            state.m_128405_(STATE_LEVEL, remaining);
            // Records how much corruption this level has already absorbed, so the same amount is
            // not applied again on later passes.
            state.m_128405_(STATE_CORRUPTION, currentLevel > previousLevel ? amount : Math.max(appliedCorruption, amount));
            states.m_128365_(id, state);
        }
        if (changed) {
            EnchantmentHelper.m_44865_(enchantments, stack);
        }
        // Drops records for enchantments that are gone or skipped. Keys are copied first so
        // removal doesn't happen while iterating the key set.
        for (String id : new ArrayList<>(states.m_128431_())) {
            if (!activeEnchantments.contains(id)) {
                states.m_128473_(id);
            }
        }
        CompoundTag outputTag = stack.m_41784_();
        outputTag.m_128365_(ENCHANTMENT_CORRUPTION_STATE, states);
        if (migrateLegacyState) {
            // Set once so the legacy counter seeds records only on the first pass.
            outputTag.m_128379_(ENCHANTMENT_CORRUPTION_MIGRATED, true);
        }
    }

    /**
     * Joins the inventory's three lists into one, so every slot in them is checked.
     */
    private static List<ItemStack> carriedItems(Player player) {
        List<ItemStack> items = new ArrayList<>();
        items.addAll(player.m_150109_().f_35974_);
        items.addAll(player.m_150109_().f_35975_);
        items.addAll(player.m_150109_().f_35976_);
        return items;
    }

    /**
     * The type's own curse level plus the general ALL curse level, and each of those present is
     * boosted by the sum of BOOST curse levels over all carried items. Specific 2, general 1 and
     * boost 3 give 3 + 3 × 2 = 9. Boost alone gives 0.
     */
    private static int carriedEffectLevel(ItemStack stack, Player player, CorruptionCurses.Type type) {
        int specificLevel = CorruptionCurses.level(stack, CorruptionCurses.enchantment(type));
        int generalLevel = CorruptionCurses.level(stack, CorruptionCurses.enchantment(CorruptionCurses.Type.ALL));
        int baseLevel = specificLevel + generalLevel;
        if (baseLevel == 0) {
            return 0;
        }
        int curseCount = (specificLevel > 0 ? 1 : 0) + (generalLevel > 0 ? 1 : 0);
        int boostLevel = 0;
        for (ItemStack carried : carriedItems(player)) {
            boostLevel += CorruptionCurses.level(carried, CorruptionCurses.enchantment(CorruptionCurses.Type.BOOST));
        }
        return baseLevel + boostLevel * curseCount;
    }

    private static void damageCarriedItem(Player player, ItemStack stack, int amount) {
        // Matches by reference to find the slot that holds this exact stack, so the break callback
        // can report that slot. A stack not found in any equipment slot breaks without a slot
        // callback.
        EquipmentSlot equippedSlot = null;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (player.m_6844_(slot) == stack) {
                equippedSlot = slot;
                break;
            }
        }
        // Copied into an effectively final variable so the lambda can capture it.
        EquipmentSlot breakSlot = equippedSlot;
        stack.m_41622_(amount, player, broken -> {
            if (breakSlot != null) {
                broken.m_21166_(breakSlot);
            }
        });
    }

    private static boolean isMagicDamage(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268515_) || source.m_276093_(DamageTypes.f_268530_);
    }

    private static Entity resolveAttacker(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof Projectile projectile && projectile.m_19749_() != null) {
            return projectile.m_19749_();
        }
        return attacker;
    }
}
