/*
 * Gives participants of a hunter-mode multiplayer lobby a tagged compass that points at the
 * summoner and keeps its target current. It takes the compass away from everyone else and refuses
 * container clicks that would move it out of the player's own inventory. syncHunterCompasses is
 * the entry point: it calls ensureHunterCompass or removeHunterCompass for each online player, and
 * a compass target only moves when it runs again.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class StormEscapeHunterCompassRules {
    private static final String HUNTER_COMPASS_TAG = "MDWSHunterCompass";

    private StormEscapeHunterCompassRules() {
    }

    public static ItemStack createHunterCompass(ServerPlayer summoner) {
        ItemStack stack = new ItemStack(Items.f_42522_);
        // Names the stack with a translatable key, so the shown name follows the client's
        // language.
        stack.m_41714_(Component.m_237115_("item.mdws.hunter_compass"));
        markHunterCompass(stack);
        updateTarget(stack, summoner);
        return stack;
    }

    public static void markHunterCompass(ItemStack stack) {
        if (stack.m_150930_(Items.f_42522_)) {
            stack.m_41784_().m_128379_(HUNTER_COMPASS_TAG, true);
            // LodestoneTracked set to false keeps the compass pointing at the stored position even
            // with no lodestone there.
            stack.m_41784_().m_128379_("LodestoneTracked", false);
        }
    }

    public static boolean isHunterCompass(ItemStack stack) {
        return stack.m_150930_(Items.f_42522_)
                && stack.m_41782_()
                && Objects.requireNonNull(stack.m_41783_()).m_128471_(HUNTER_COMPASS_TAG);
    }

    public static void ensureHunterCompass(ServerPlayer player, ServerPlayer summoner) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Only the first tagged compass is retargeted, and no new one is added when one
            // already exists.
            if (isHunterCompass(stack)) {
                updateTarget(stack, summoner);
                player.m_150109_().m_6596_();
                return;
            }
        }
        player.m_150109_().m_36054_(createHunterCompass(summoner));
    }

    public static void syncHunterCompasses(MinecraftServer server, StormEscapeSavedData data) {
        // With the lobby closed, a non-hunter mode or no summoner recorded, every online player's
        // compasses are removed.
        if (!data.isMultiplayerLobbyOpen()
                || !data.getMultiplayerMode().isHunterMode()
                || data.getMultiplayerSummonerPlayer() == null) {
            removeHunterCompasses(server);
            return;
        }

        ServerPlayer summoner = server.m_6846_().m_11259_(data.getMultiplayerSummonerPlayer());
        // A recorded summoner who is offline leaves all compasses untouched, still pointing at the
        // last stored position.
        if (summoner == null) {
            return;
        }

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Hunters are participants that are neither spectators nor the summoner; everyone else
            // loses any compass.
            boolean eligible = data.isMultiplayerParticipant(player.m_20148_())
                    && !data.isMultiplayerSpectator(player.m_20148_())
                    && !data.isMultiplayerSummoner(player.m_20148_());
            if (eligible) {
                ensureHunterCompass(player, summoner);
            } else {
                removeHunterCompass(player);
            }
        }
    }

    /**
     * Same click rules as for protected amulets, with isHunterCompass as the test.
     */
    public static boolean blocksContainerClick(AbstractContainerMenu menu, int slotId, int button, ClickType clickType, Player player) {
        ItemStack carried = menu.m_142621_();
        Slot clickedSlot = slotId < 0 || slotId >= menu.f_38839_.size() ? null : menu.m_38853_(slotId);
        if (clickType == ClickType.THROW) {
            return clickedSlot != null && isHunterCompass(clickedSlot.m_7993_());
        }
        if (clickType == ClickType.QUICK_MOVE) {
            return clickedSlot != null && isHunterCompass(clickedSlot.m_7993_());
        }
        if (clickType == ClickType.QUICK_CRAFT) {
            return isHunterCompass(carried);
        }
        if (clickType == ClickType.PICKUP) {
            // -999: click outside the container window
            if (slotId == -999) {
                return isHunterCompass(carried);
            }
            return clickedSlot != null && isHunterCompass(carried) && clickedSlot.f_40218_ != player.m_150109_();
        }
        if (clickType == ClickType.SWAP && clickedSlot != null && clickedSlot.f_40218_ != player.m_150109_()) {
            return button >= 0 && button < player.m_150109_().m_6643_()
                    && isHunterCompass(player.m_150109_().m_8020_(button));
        }
        return false;
    }

    private static void updateTarget(ItemStack stack, ServerPlayer summoner) {
        CompoundTag tag = stack.m_41784_();
        // Uses the summoner's block position and dimension id at the time of the call.
        BlockPos target = summoner.m_20183_();
        tag.m_128365_("LodestonePos", NbtUtils.m_129224_(target));
        tag.m_128359_("LodestoneDimension", summoner.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128379_("LodestoneTracked", false);
    }

    private static void removeHunterCompasses(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            removeHunterCompass(player);
        }
    }

    private static void removeHunterCompass(ServerPlayer player) {
        boolean changed = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (isHunterCompass(player.m_150109_().m_8020_(i))) {
                // Clears every tagged stack, not just the first, and marks the inventory changed
                // once at the end.
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                changed = true;
            }
        }
        if (changed) {
            player.m_150109_().m_6596_();
        }
    }
}
