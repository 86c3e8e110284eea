/*
 * Hands a player a fixed set of equipment and supplies the first time grantIfNeeded runs for a
 * given battle id. It records that id in the player's persistent data, so later calls for the same
 * id do nothing. The sword, armour pieces and crossbow each get up to three distinct enchantments
 * drawn at random from their own option list, while the shield gets one fixed enchantment. Each
 * equipment piece goes into its slot when that slot is empty, and otherwise joins the plain
 * supplies in giveOrDrop.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

/**
 * Gives each player the internal battle arsenal once per storm. Without a storm UUID, Bowels uses a
 * stable fallback id.
 */
public final class InternalBattleLoadout {
	/**
	 * Key in the player's persistent data that holds the battle id of the last grant; a new storm
	 * UUID differs from it and triggers a fresh grant.
	 */
	private static final String LOADOUT_STORM_KEY = "mdwsInternalBattleLoadoutStorm";

	private InternalBattleLoadout() {
	}

	public static void grantIfNeeded(ServerPlayer player) {
		// Players with no storm UUID all share this fixed id, so they get the loadout once and
		// then again only after the stored value changes.
		String battleId = PlayerStormContexts.stormUuidFor(player).map(UUID::toString).orElse("witherstormmod:bowels");
		if (battleId.equals(player.getPersistentData().m_128461_(LOADOUT_STORM_KEY)))
			return;

		// The id is stored before any item is handed out, so a repeat call for the same battle
		// returns at the check above.
		player.getPersistentData().m_128359_(LOADOUT_STORM_KEY, battleId);
		RandomSource random = player.m_217043_();
		equipOrGive(player, EquipmentSlot.MAINHAND, createCommandBlockSword(random));
		equipOrGive(player, EquipmentSlot.OFFHAND, createShield());
		// Each armour piece calls createArmor with the same RandomSource but rolls its own
		// enchantments, so the four pieces are drawn independently.
		equipOrGive(player, EquipmentSlot.HEAD, createArmor(random, Items.f_42472_));
		equipOrGive(player, EquipmentSlot.CHEST, createArmor(random, Items.f_42473_));
		equipOrGive(player, EquipmentSlot.LEGS, createArmor(random, Items.f_42474_));
		equipOrGive(player, EquipmentSlot.FEET, createArmor(random, Items.f_42475_));
		giveOrDrop(player, new ItemStack(Items.f_42647_, 64));
		giveOrDrop(player, new ItemStack(Items.f_42677_, 64));
		giveOrDrop(player, new ItemStack(Items.f_42584_, 16));
		giveOrDrop(player, new ItemStack(Items.f_42412_, 64));
		giveOrDrop(player, createCrossbow(random));
	}

	private static ItemStack createCommandBlockSword(RandomSource random) {
		ItemStack sword = new ItemStack(WitherStormModItems.COMMAND_BLOCK_SWORD.get());
		applyRandomEnchantments(sword, List.of(
				new EnchantmentOption(random.m_188499_() ? Enchantments.f_44977_ : Enchantments.f_44978_, 5),
				new EnchantmentOption(Enchantments.f_44986_, 3),
				new EnchantmentOption(Enchantments.f_44980_, 2),
				new EnchantmentOption(Enchantments.f_44981_, 2),
				new EnchantmentOption(Enchantments.f_44982_, 3),
				new EnchantmentOption(Enchantments.f_44983_, 3)
		), random);
		return sword;
	}

	private static ItemStack createShield() {
		ItemStack shield = new ItemStack(Items.f_42740_);
		shield.m_41663_(Enchantments.f_44986_, 1);
		return shield;
	}

	private static ItemStack createArmor(RandomSource random, Item item) {
		ItemStack armor = new ItemStack(item);
		applyRandomEnchantments(armor, List.of(
				new EnchantmentOption(Enchantments.f_44986_, 3),
				new EnchantmentOption(Enchantments.f_44972_, 3),
				new EnchantmentOption(Enchantments.f_44965_, 4),
				new EnchantmentOption(Enchantments.f_44966_, 4),
				new EnchantmentOption(Enchantments.f_44967_, 4),
				new EnchantmentOption(Enchantments.f_44968_, 4),
				new EnchantmentOption(Enchantments.f_44969_, 4)
		), random);
		return armor;
	}

	private static ItemStack createCrossbow(RandomSource random) {
		ItemStack crossbow = new ItemStack(Items.f_42717_);
		applyRandomEnchantments(crossbow, List.of(
				new EnchantmentOption(Enchantments.f_44960_, 3),
				new EnchantmentOption(Enchantments.f_44961_, 4),
				new EnchantmentOption(Enchantments.f_44986_, 3),
				new EnchantmentOption(Enchantments.f_44962_, 1)
		), random);
		return crossbow;
	}

	/**
	 * Works on a copy so the List.of input is left untouched, and removes each pick so no option
	 * repeats. The count is min(3, size): the sword's six options give three picks, and the
	 * crossbow's four leave one out. Each level is 1 plus a random draw bounded by maxLevel, the
	 * same kind of draw used for the index, so an option with maxLevel 1 lands at level 1.
	 */
	private static void applyRandomEnchantments(ItemStack stack, List<EnchantmentOption> source, RandomSource random) {
		List<EnchantmentOption> options = new ArrayList<>(source);
		int amount = Math.min(3, options.size());
		for (int i = 0; i < amount; i++) {
			EnchantmentOption option = options.remove(random.m_188503_(options.size()));
			stack.m_41663_(option.enchantment(), 1 + random.m_188503_(option.maxLevel()));
		}
	}

	/**
	 * The slot is filled only when its current stack reports m_41619_; an occupied slot keeps its
	 * item and the new stack goes through giveOrDrop.
	 */
	private static void equipOrGive(ServerPlayer player, EquipmentSlot slot, ItemStack stack) {
		if (player.m_6844_(slot).m_41619_())
			player.m_8061_(slot, stack);
		else
			giveOrDrop(player, stack);
	}

	/**
	 * When the inventory call m_36054_ returns false, the stack is passed to m_36176_ instead.
	 */
	private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
		if (!player.m_150109_().m_36054_(stack))
			player.m_36176_(stack, false);
	}

	private record EnchantmentOption(Enchantment enchantment, int maxLevel) {
	}
}
