/*
 * Tracks two client key bindings for the enhanced amulet and keeps a static set of entity ids that
 * isRevealed reports to callers. At the end of each client tick, ForgeBus.onClientTick drains
 * reveal presses to flip the shared active flag, and drains mode presses to cycle the amulet mode
 * and send it out. It then rebuilds the id set: it is cleared when the flag is off, and filled
 * with storms and tracked entities in enhanced mode. Detector mode then replaces the set with the
 * nearest symbiont. Amulet lookup scans the main inventory, then armor, then offhand.
 */
package github.com.gengyoubo.mdws.client.event;

import com.mojang.blaze3d.platform.InputConstants;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side input and overlay state for {@link github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem}.
 *
 * <p>Keeps a local copy of the amulet mode for keypress feedback and the set of entity ids
 * that should be revealed.</p>
 */
public final class EnhancedAmuletKeyEvents {
    /**
     * Toggles the reveal state, with G as the default key; presses are drained in onClientTick.
     */
    private static final KeyMapping REVEAL = new KeyMapping(
            "key.mdws.enhanced_amulet_reveal",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.mdws");
    /**
     * Cycles the amulet mode, with H as the default key.
     */
    private static final KeyMapping MODE = new KeyMapping(
            "key.mdws.enhanced_amulet_mode",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            "key.categories.mdws");
    /**
     * These are NBT keys on the amulet that may each hold one UUID; getUuids collects whichever
     * are present, so up to five entities can be tracked.
     */
    private static final String STORM_SLOT = "TrackingBlue";
    private static final String[] LOCK_SLOTS = new String[] {"TrackingAqua", "TrackingGreen", "TrackingGray", "TrackingRed"};

    /**
     * Holds the entity ids read by isRevealed, rebuilt on every handled tick so it reflects only
     * the latest pass; these are numeric entity ids, not UUIDs.
     */
    private static final Set<Integer> REVEALED_IDS = new HashSet<>();
    /**
     * The reveal toggle persists across ticks; only onClientTick flips it, and it is forced back
     * to false when no amulet is carried.
     */
    private static boolean active;

    private EnhancedAmuletKeyEvents() {
    }

    /**
     * Tests membership against the set from the last handled tick, so an entity whose id was not
     * collected gives false.
     */
    public static boolean isRevealed(Entity entity) {
        return REVEALED_IDS.contains(entity.m_19879_());
    }

    /**
     * Both mappings must be registered through this event before their presses can be counted.
     */
    public static void registerKeyMapping(RegisterKeyMappingsEvent event) {
        event.register(REVEAL);
        event.register(MODE);
    }

    /** Client-only amulet key and reveal handlers; not subscribed, as MDWSKeyEvents listens on the same keys. */
    public static final class ForgeBus {
        /**
         * Runs only in the end phase, and only with a local player and level present. Reveal
         * presses are handled before mode presses, and the set is rebuilt after both, so a mode
         * change takes effect in the same tick. updateDetector runs last and may overwrite what
         * updateRevealed produced.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
                return;
            }

            // Each loop pass consumes one queued press, so two presses in one tick toggle twice
            // and end where they began. Turning the reveal on without an amulet is undone at once,
            // and a status message is shown.
            while (REVEAL.m_90859_()) {
                active = !active;
                if (active && findAmulet(minecraft.f_91074_) == null) {
                    active = false;
                    minecraft.f_91074_.m_5661_(
                            Component.m_237115_("message.mdws.enhanced_amulet.not_in_inventory"),
                            true);
                }
            }

            while (MODE.m_90859_()) {
                cycleMode(minecraft.f_91074_);
            }

            if (!active) {
                REVEALED_IDS.clear();
            } else {
                updateRevealed(minecraft.f_91074_, minecraft.f_91073_);
            }
            updateDetector(minecraft.f_91074_, minecraft.f_91073_);
        }

        /**
         * Computes into a fresh set first, then replaces the shared set's contents in one step.
         */
        private static void updateRevealed(Player player, ClientLevel level) {
            Set<Integer> current = new HashSet<>(computeTargetIds(player, level));
            REVEALED_IDS.clear();
            REVEALED_IDS.addAll(current);
        }

        /**
         * Returns an empty set unless an amulet is carried and its mode is enhanced. Otherwise
         * every loaded storm is added, plus each living entity whose UUID matches a stored
         * tracking slot.
         */
        private static Set<Integer> computeTargetIds(Player player, ClientLevel level) {
            Set<Integer> ids = new HashSet<>();
            ItemStack amulet = findAmulet(player);
            if (amulet == null) {
                return ids;
            }
            if (!"enhanced".equals(EnhancedAmuletItem.mode(amulet))) {
                return ids;
            }

            Set<UUID> wanted = getUuids(amulet);
            boolean hasStorm = false;
            for (Entity entity : level.m_104735_()) {
                if (entity instanceof WitherStormEntity storm) {
                    ids.add(storm.m_19879_());
                    hasStorm = true;
                } else if (entity instanceof LivingEntity living && wanted.contains(living.m_20148_())) {
                    ids.add(living.m_19879_());
                }
            }
            if (!hasStorm) {
                WitherStormEntity storm = findNearestStorm(player, level);
                if (storm != null) {
                    ids.add(storm.m_19879_());
                }
            }
            return ids;
        }

        /**
         * Acts only when the amulet has the detector and is in symbiont_detector mode; it then
         * discards all earlier ids and reveals at most one symbiont.
         */
        private static void updateDetector(Player player, ClientLevel level) {
            ItemStack amulet = findAmulet(player);
            if (amulet == null || !EnhancedAmuletItem.hasDetector(amulet)) {
                return;
            }
            if (!"symbiont_detector".equals(EnhancedAmuletItem.mode(amulet))) {
                return;
            }

            REVEALED_IDS.clear();
            WitheredSymbiontEntity nearest = null;
            // This is compared against squared distances, so the search reaches 150 blocks; a
            // symbiont exactly at 150 still counts because the test is <=.
            double nearestDistance = 150.0D * 150.0D;
            for (Entity entity : level.m_104735_()) {
                if (entity instanceof WitheredSymbiontEntity symbiont) {
                    double distance = player.m_20280_(symbiont);
                    if (distance <= nearestDistance) {
                        nearest = symbiont;
                        nearestDistance = distance;
                    }
                }
            }
            if (nearest != null) {
                REVEALED_IDS.add(nearest.m_19879_());
            }
            // The message repeats only when the player's tick counter is a multiple of 10. The
            // axis with the larger offset picks the label: dx = 5, dz = -20 makes z larger with dz
            // negative, so the negative-z label is used. Ties go to the z axis.
            if (nearest != null && player.f_19797_ % 10 == 0) {
                double dx = nearest.m_20185_() - player.m_20185_();
                double dz = nearest.m_20189_() - player.m_20189_();
                String direction = Math.abs(dx) > Math.abs(dz)
                        ? (dx > 0.0D ? "东" : "西")
                        : (dz > 0.0D ? "南" : "北");
                player.m_5661_(
                        Component.m_237110_("message.mdws.enhanced_amulet.symbiont_direction", direction),
                        true);
            }
        }

        /**
         * Builds the modes this amulet offers: enhanced always, then detector and phasometer when
         * installed. The next index wraps, and an unknown current mode gives indexOf -1, which
         * maps to 0. Example: for [enhanced, symbiont_detector] with current symbiont_detector at
         * index 1, (1+1+2)%2 = 0, which selects enhanced.
         */
        private static void cycleMode(Player player) {
            ItemStack amulet = findAmulet(player);
            if (amulet == null) {
                player.m_5661_(Component.m_237115_("message.mdws.enhanced_amulet.not_in_inventory"), true);
                return;
            }

            List<String> modes = new ArrayList<>();
            modes.add("enhanced");
            if (EnhancedAmuletItem.hasDetector(amulet)) {
                modes.add("symbiont_detector");
            }
            if (EnhancedAmuletItem.hasPhasometer(amulet)) {
                modes.add("storm_phasometer");
            }
            String currentMode = EnhancedAmuletItem.mode(amulet);
            int nextIndex = (modes.indexOf(currentMode) + 1 + modes.size()) % modes.size();
            String nextMode = modes.get(nextIndex);
            // Writes the mode into the found stack's tag for immediate local feedback, then sends
            // the new mode through ModNetworking.
            amulet.m_41784_().m_128359_("MDWSAmuletMode", nextMode);
            ModNetworking.updateEnhancedAmuletMode(nextMode);
            player.m_5661_(
                    Component.m_237110_("message.mdws.enhanced_amulet.mode", modeName(nextMode)),
                    true);
        }

        /**
         * The translation key is built from the raw mode string, for example
         * item.mdws.enhanced_amulet.mode.enhanced.
         */
        private static Component modeName(String mode) {
            return Component.m_237115_("item.mdws.enhanced_amulet.mode." + mode);
        }

        /**
         * Never returns null; a null stack, a missing tag or no filled slots yields an empty set,
         * and duplicate UUIDs across slots collapse into one entry.
         */
        @NotNull
        private static Set<UUID> getUuids(ItemStack amulet) {
            Set<UUID> wanted = new HashSet<>();
            if (amulet != null) {
                CompoundTag tag = amulet.m_41783_();
                if (tag != null) {
                    if (tag.m_128441_(STORM_SLOT)) {
                        wanted.add(tag.m_128342_(STORM_SLOT));
                    }
                    for (String slot : LOCK_SLOTS) {
                        if (tag.m_128441_(slot)) {
                            wanted.add(tag.m_128342_(slot));
                        }
                    }
                }
            }
            return wanted;
        }

        /**
         * Scans linearly for the storm with the smallest squared distance and returns null when
         * none is loaded.
         */
        private static WitherStormEntity findNearestStorm(Player player, ClientLevel level) {
            WitherStormEntity nearestStorm = null;
            double nearestStormDistance = Double.MAX_VALUE;
            for (Entity entity : level.m_104735_()) {
                if (entity instanceof WitherStormEntity storm) {
                    double distance = player.m_20280_(storm);
                    if (distance < nearestStormDistance) {
                        nearestStormDistance = distance;
                        nearestStorm = storm;
                    }
                }
            }
            return nearestStorm;
        }

        /**
         * Checks the main inventory, then armor, then offhand, and returns the first matching
         * stack, or null if none matches.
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

        /**
         * Returns the first stack whose item is the amulet, or null if none match.
         */
        private static ItemStack findAmulet(Iterable<ItemStack> stacks, Item amulet) {
            for (ItemStack stack : stacks) {
                if (stack.m_150930_(amulet)) {
                    return stack;
                }
            }
            return null;
        }
    }
}
