/*
 * Handles three client key bindings and the client-side reveal state for the enhanced amulet and
 * the Wither Storm skull. Each END client tick drains the key presses. The kill key looks up to 64
 * blocks along the player's view for a living non-player target and passes its entity id to
 * ModNetworking while the skull is worn on the head. The reveal key toggles revealActive, and the
 * mode key cycles the amulet's mode in its NBT. The same tick then rebuilds REVEALED_IDS, the id
 * set isRevealed checks first. registerKeyMapping carries no @SubscribeEvent, so it runs only if
 * added as a listener.
 */
package github.com.gengyoubo.mdws.client.event;

import com.mojang.blaze3d.platform.InputConstants;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;
import github.com.gengyoubo.mdws.common.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "mdws", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MDWSKeyEvents {
	private static final KeyMapping KILL_TARGET = new KeyMapping(
			"key.mdws.wither_storm_skull_kill",
			InputConstants.Type.KEYSYM,
			78,
			"key.categories.mdws");

	private static final KeyMapping REVEAL = new KeyMapping(
			"key.mdws.enhanced_amulet_reveal",
			InputConstants.Type.KEYSYM,
			77,
			"key.categories.mdws");

	private static final KeyMapping MODE = new KeyMapping(
			"key.mdws.enhanced_amulet_mode",
			InputConstants.Type.KEYSYM,
			72,
			"key.categories.mdws");

	/**
	 * NBT keys on the amulet whose UUID values getUuids collects; STORM_SLOT and the four
	 * LOCK_SLOTS are read the same way.
	 */
	private static final String STORM_SLOT = "TrackingBlue";
	private static final String[] LOCK_SLOTS = { "TrackingAqua", "TrackingGreen", "TrackingGray", "TrackingRed" };
	/**
	 * Holds entity ids, not UUIDs. onClientTick rebuilds or clears it whenever both a player and a
	 * level exist.
	 */
	private static final Set<Integer> REVEALED_IDS = new HashSet<>();
	/**
	 * Flipped by the reveal key, and forced back to false when no amulet is found at the moment it
	 * turns on.
	 */
	private static boolean revealActive = false;

	private MDWSKeyEvents() {
	}

	public static void registerKeyMapping(RegisterKeyMappingsEvent event) {
		MoreDifficultWitherStorm.LOGGER.info("Registering key mappings");
		event.register(KILL_TARGET);
		event.register(REVEAL);
		event.register(MODE);
		MoreDifficultWitherStorm.LOGGER.info("Key mappings registered");
	}

	/**
	 * Answers from the cached id set first. On a miss with reveal on, it re-checks live: with the
	 * amulet in enhanced mode, any Wither Storm counts, as does any living entity whose UUID the
	 * amulet tracks, so entities that appeared since the last tick are covered.
	 */
	public static boolean isRevealed(Entity entity) {
		if (REVEALED_IDS.contains(entity.m_19879_())) {
			return true;
		}
		if (!revealActive) {
			return false;
		}
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null) {
			return false;
		}
		ItemStack stack = findAmulet(mc.f_91074_);
		if (stack == null || !"enhanced".equals(EnhancedAmuletItem.mode(stack))) {
			return false;
		}
		return (entity instanceof WitherStormEntity)
				|| (entity instanceof LivingEntity living && getUuids(stack).contains(living.m_20148_()));
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so key presses are consumed once per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft mc = Minecraft.m_91087_();
		// Looping on m_90859_() drains every press queued this tick, not just one.
		while (KILL_TARGET.m_90859_()) {
			// Without the skull in the head slot, each press only shows the not_worn message, or
			// nothing at all when there is no player.
			if (mc.f_91074_ == null
					|| !mc.f_91074_.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.WITHER_STORM_SKULL.get())) {
				if (mc.f_91074_ != null) {
					mc.f_91074_.m_5661_(
							Component.m_237115_("message.mdws.wither_storm_skull.not_worn"),
							true);
				}
				continue;
			}
			Vec3 eye = mc.f_91074_.m_20299_(1.0f);
			Vec3 look = mc.f_91074_.m_20252_(1.0f);
			// The search segment runs 64 blocks along the look vector from the eye. The candidate
			// box is the player's bounds stretched by that same vector and grown by 1 on every
			// side, and 64*64 = 4096 is the squared distance limit.
			Vec3 end = eye.m_82549_(look.m_82490_(64.0));
			EntityHitResult hit = ProjectileUtil.m_37287_(
					mc.f_91074_,
					eye,
					end,
					mc.f_91074_.m_20191_().m_82369_(look.m_82490_(64.0)).m_82400_(1.0),
					entity -> entity instanceof LivingEntity && !(entity instanceof Player) && entity.m_6087_(),
					64.0 * 64.0);
			if (hit == null) {
				mc.f_91074_.m_5661_(
						Component.m_237115_("message.mdws.wither_storm_skull.invalid_target"),
						true);
				continue;
			}
			// Only the numeric entity id of the hit target is passed on.
			ModNetworking.useWitherStormSkull(hit.m_82443_().m_19879_());
		}

		// Placed after the kill loop so skull presses are still drained when there is no player or
		// level; reveal and mode presses stay queued in that case.
		if (mc.f_91074_ == null || mc.f_91073_ == null) {
			return;
		}

		while (REVEAL.m_90859_()) {
			revealActive = !revealActive;
			// Turning reveal on needs an amulet somewhere in the inventory, while turning it off
			// never does.
			if (revealActive && findAmulet(mc.f_91074_) == null) {
				revealActive = false;
				mc.f_91074_.m_5661_(
						Component.m_237115_("message.mdws.enhanced_amulet.not_in_inventory"),
						true);
			}
		}

		while (MODE.m_90859_()) {
			cycleMode(mc.f_91074_);
		}

		// With reveal off the cache is emptied, but updateDetector runs after either branch and
		// can still put the nearest symbiont into it.
		if (!revealActive) {
			REVEALED_IDS.clear();
		} else {
			updateRevealed(mc.f_91074_, mc.f_91073_);
		}
		updateDetector(mc.f_91074_, mc.f_91073_);
	}

	private static void updateRevealed(Player player, ClientLevel level) {
		// The new set is built in full before the shared cache is cleared and refilled.
		Set<Integer> updated = new HashSet<>(computeTargetIds(player, level));
		REVEALED_IDS.clear();
		REVEALED_IDS.addAll(updated);
	}

	private static Set<Integer> computeTargetIds(Player player, ClientLevel level) {
		Set<Integer> ids = new HashSet<>();
		ItemStack amulet = findAmulet(player);
		if (amulet == null || !"enhanced".equals(EnhancedAmuletItem.mode(amulet))) {
			return ids;
		}

		Set<UUID> targetUuids = getUuids(amulet);
		boolean hasLock = false;
		// Every Wither Storm in the level is added regardless of distance, along with any living
		// entity whose UUID the amulet tracks.
		for (Entity entity : level.m_104735_()) {
			if (entity instanceof WitherStormEntity) {
				ids.add(entity.m_19879_());
				hasLock = true;
			} else if (entity instanceof LivingEntity living && targetUuids.contains(living.m_20148_())) {
				ids.add(living.m_19879_());
			}
		}

		if (!hasLock) {
			WitherStormEntity nearest = findNearestStorm(player, level);
			if (nearest != null) {
				ids.add(nearest.m_19879_());
			}
		}
		return ids;
	}

	private static void updateDetector(Player player, ClientLevel level) {
		ItemStack amulet = findAmulet(player);
		// Runs only when the amulet has the detector part and its mode is symbiont_detector;
		// otherwise REVEALED_IDS keeps whatever the reveal step left.
		if (amulet == null || !EnhancedAmuletItem.hasDetector(amulet)
				|| !"symbiont_detector".equals(EnhancedAmuletItem.mode(amulet))) {
			return;
		}

		// Clearing first means that in detector mode the set holds at most the single nearest
		// symbiont.
		REVEALED_IDS.clear();
		WitheredSymbiontEntity nearest = null;
		// Symbionts farther than 150 blocks (squared distance 22500) are ignored, and because of
		// <= a later symbiont at an equal distance replaces an earlier one.
		double bestDistance = 150.0 * 150.0;
		for (Entity entity : level.m_104735_()) {
			if (entity instanceof WitheredSymbiontEntity symbiont) {
				double distance = player.m_20280_(symbiont);
				if (distance <= bestDistance) {
					bestDistance = distance;
					nearest = symbiont;
				}
			}
		}
		if (nearest == null) {
			return;
		}

		REVEALED_IDS.add(nearest.m_19879_());
		// The direction message is sent only on ticks where f_19797_ is a multiple of 10. The axis
		// with the larger offset picks the string by its sign, so dx=5 and dz=-20 give the
		// negative-z string.
		if (player.f_19797_ % 10 == 0) {
			double dx = nearest.m_20185_() - player.m_20185_();
			double dz = nearest.m_20189_() - player.m_20189_();
			String direction = Math.abs(dx) > Math.abs(dz)
					? (dx > 0 ? "\u4e1c" : "\u897f")
					: (dz > 0 ? "\u5357" : "\u5317");
			player.m_5661_(
					Component.m_237110_("message.mdws.enhanced_amulet.symbiont_direction", direction),
					true);
		}
	}

	private static void cycleMode(Player player) {
		ItemStack amulet = findAmulet(player);
		if (amulet == null) {
			player.m_5661_(Component.m_237115_("message.mdws.enhanced_amulet.not_in_inventory"), true);
			return;
		}

		// enhanced is always first, and each optional mode follows in this fixed order only if the
		// amulet has that part.
		List<String> modes = new ArrayList<>();
		modes.add("enhanced");
		if (EnhancedAmuletItem.hasDetector(amulet)) {
			modes.add("symbiont_detector");
		}
		if (EnhancedAmuletItem.hasPhasometer(amulet)) {
			modes.add("storm_phasometer");
		}
		if (EnhancedAmuletItem.hasSignalReceiver(amulet)) {
			modes.add("signal_receiver");
		}

		String mode = EnhancedAmuletItem.mode(amulet);
		int index = modes.indexOf(mode);
		// Adding the size keeps the index non-negative. An unknown mode gives indexOf -1, so
		// (-1+1+3)%3 = 0 with three modes, and from the last entry (2+1+3)%3 = 0 also wraps to
		// enhanced.
		String nextMode = modes.get((index + 1 + modes.size()) % modes.size());
		// The new mode is written to the client stack straight away and also passed to
		// ModNetworking.updateEnhancedAmuletMode.
		amulet.m_41784_().m_128359_("MDWSAmuletMode", nextMode);
		ModNetworking.updateEnhancedAmuletMode(nextMode);
		player.m_5661_(
				Component.m_237110_(
						"message.mdws.enhanced_amulet.mode",
						Component.m_237115_("item.mdws.enhanced_amulet.mode." + nextMode)),
				true);
	}

	/**
	 * Returns an empty set when the stack has no tag; each slot key present adds one UUID, with
	 * duplicates collapsing in the set.
	 */
	private static @NotNull Set<UUID> getUuids(ItemStack amulet) {
		Set<UUID> targetUuids = new HashSet<>();
		CompoundTag tag = amulet.m_41783_();
		if (tag == null) {
			return targetUuids;
		}
		if (tag.m_128441_(STORM_SLOT)) {
			targetUuids.add(tag.m_128342_(STORM_SLOT));
		}
		for (String slot : LOCK_SLOTS) {
			if (tag.m_128441_(slot)) {
				targetUuids.add(tag.m_128342_(slot));
			}
		}
		return targetUuids;
	}

	private static WitherStormEntity findNearestStorm(Player player, ClientLevel level) {
		WitherStormEntity nearest = null;
		double best = Double.MAX_VALUE;
		for (Entity entity : level.m_104735_()) {
			if (entity instanceof WitherStormEntity storm) {
				double distance = player.m_20280_(storm);
				if (distance < best) {
					best = distance;
					nearest = storm;
				}
			}
		}
		return nearest;
	}

	/**
	 * Searches f_35974_, then f_35975_, then f_35976_, and returns the first stack holding the
	 * amulet, or null when none does.
	 */
	private static ItemStack findAmulet(Player player) {
		Item amulet = ModItems.ENHANCED_AMULET.get();
		Inventory inventory = player.m_150109_();
		ItemStack stack = findAmulet(inventory.f_35974_, amulet);
		if (stack != null) {
			return stack;
		}
		stack = findAmulet(inventory.f_35975_, amulet);
		if (stack != null) {
			return stack;
		}
		return findAmulet(inventory.f_35976_, amulet);
	}

	private static ItemStack findAmulet(Iterable<ItemStack> stacks, Item amulet) {
		for (ItemStack stack : stacks) {
			if (stack.m_150930_(amulet)) {
				return stack;
			}
		}
		return null;
	}
}
