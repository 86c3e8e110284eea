/*
 * Tracks each server player's progress through a story in the corrupted_world dimension and
 * rewards them when it is complete. On every 20th END-phase tick in that dimension, it awards the
 * ruin advancement near the origin, scans nearby block entities for particular written books,
 * re-awards stored discoveries as exploration advancement criteria, and checks for completion.
 * Discoveries are boolean flags in a compound kept under PROGRESS_KEY in the player's persistent
 * data. onPlayerClone carries that compound to the replacement player, and recordBossEncounter
 * adds boss flags to it. When all ten flags are set, the player gets a generated notes book, a
 * remote ruin is generated, and a one-time signal prompt is sent.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.event.CorruptedWorldTerrainEvents;
import github.com.gengyoubo.mdws.common.item.EnhancedAmuletItem;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;

@Mod.EventBusSubscriber(modid = "mdws")
public final class CorruptionRuinStoryController {
    /**
     * Dimension key that gates all tick processing and names the level passed to remote ruin
     * generation.
     */
    private static final ResourceKey<Level> CORRUPTED_WORLD = ResourceKey.m_135785_(
            Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_world"));
    private static final ResourceLocation CORRUPTED_RUIN_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath(
            "mdws", "main/corrupted_ruin");
    private static final ResourceLocation CORRUPTED_RUIN_EXPLORATION_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath(
            "mdws", "main/corrupted_ruin/exploration");
    /**
     * Name of the compound in the player's persistent data that holds every story flag;
     * onPlayerClone copies it to the new player.
     */
    private static final String PROGRESS_KEY = "mdwsCorruptionRuinStory";
    /**
     * Set once the notes book has been handed out; from then on grantNotesWhenComplete only
     * ensures the remote ruin and retries the prompt.
     */
    private static final String NOTES_GRANTED = "notesGranted";
    private static final String SIGNAL_PROMPTED = "signalPrompted";
    private static final String RS = "rs";
    private static final String NULL = "null";
    private static final String RESEARCH_ONE = "researchOne";
    private static final String RESEARCH_TWO = "researchTwo";
    private static final String RESEARCH_THREE = "researchThree";
    /**
     * All ten flags must be true before the notes are granted, and each name doubles as a
     * criterion name on the exploration advancement. boss0 to boss4 match the 0 to 4 range
     * accepted by recordBossEncounter.
     */
    private static final List<String> REQUIRED_DISCOVERIES = List.of(
            RS,
            NULL,
            RESEARCH_ONE,
            RESEARCH_TWO,
            RESEARCH_THREE,
            "boss0",
            "boss1",
            "boss2",
            "boss3",
            "boss4");
    /**
     * Translation keys written, in this order, as the pages of the notes book; page 15 sits sixth,
     * so book order differs from key numbering.
     */
    private static final List<String> NOTE_PAGE_KEYS = List.of(
            "book.mdws.corrupted_ruin_notes.page.1",
            "book.mdws.corrupted_ruin_notes.page.2",
            "book.mdws.corrupted_ruin_notes.page.3",
            "book.mdws.corrupted_ruin_notes.page.4",
            "book.mdws.corrupted_ruin_notes.page.5",
            "book.mdws.corrupted_ruin_notes.page.15",
            "book.mdws.corrupted_ruin_notes.page.6",
            "book.mdws.corrupted_ruin_notes.page.7",
            "book.mdws.corrupted_ruin_notes.page.8",
            "book.mdws.corrupted_ruin_notes.page.9",
            "book.mdws.corrupted_ruin_notes.page.10",
            "book.mdws.corrupted_ruin_notes.page.11",
            "book.mdws.corrupted_ruin_notes.page.12",
            "book.mdws.corrupted_ruin_notes.page.13",
            "book.mdws.corrupted_ruin_notes.page.14");
    /**
     * Author strings a "Research Note" book must match exactly to count as research one, two or
     * three respectively.
     */
    private static final String RESEARCH_ONE_AUTHOR = "G" + "\u25A1".repeat(6) + "o";
    private static final String RESEARCH_TWO_AUTHOR = "\u25A1e" + "\u25A1".repeat(6) + "o";
    private static final String RESEARCH_THREE_AUTHOR = "G" + "\u25A1".repeat(3) + "Y" +
            "\u25A1".repeat(2) + "B\u25A1";
    /**
     * Ticks between story checks for one player, which throttles the block entity scan below.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;
    /**
     * Horizontal half-width of the scan box; the vertical half-height is fixed at 5, so each scan
     * covers 25 x 11 x 25 = 6875 positions.
     */
    private static final int ROOM_SEARCH_RADIUS = 12;

    private CorruptionRuinStoryController() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().m_46472_() != CORRUPTED_WORLD || player.f_19797_ % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        if (isInsideCentralRuin(player)) {
            awardRuinAdvancement(player);
        }
        discoverNearbyStoryRoom(player);
        // Re-awards the criterion for every stored flag on each check, so each saved flag shows as
        // granted regardless of how or when it was set.
        syncDiscoveryAdvancements(player);
        grantNotesWhenComplete(player);
    }

    /**
     * Accepts only indexes 0 to 4, so 2 sets boss2 and awards that criterion while 5 or -1 does
     * nothing. Completion is checked at once rather than on the next tick check, and the player's
     * dimension is not checked here.
     */
    public static void recordBossEncounter(ServerPlayer player, int bossIndex) {
        if (bossIndex < 0 || bossIndex >= 5) {
            return;
        }
        markDiscovered(player, "boss" + bossIndex);
        grantNotesWhenComplete(player);
    }

    /**
     * Clears NOTES_GRANTED first so a player who already has the notes gets a fresh copy, then
     * sets all ten flags and runs the completion check. SIGNAL_PROMPTED is left as it is, so an
     * earlier prompt is not repeated.
     */
    public static void debugGrantNotes(ServerPlayer player) {
        CompoundTag progress = progress(player);
        progress.m_128379_(NOTES_GRANTED, false);
        for (String discovery : REQUIRED_DISCOVERIES) {
            markDiscovered(player, discovery);
        }
        grantNotesWhenComplete(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getOriginal() instanceof ServerPlayer original) ||
                !(event.getEntity() instanceof ServerPlayer replacement)) {
            return;
        }
        CompoundTag oldData = original.getPersistentData();
        if (oldData.m_128425_(PROGRESS_KEY, 10)) {
            replacement.getPersistentData().m_128365_(PROGRESS_KEY, oldData.m_128469_(PROGRESS_KEY).m_6426_());
        }
    }

    /**
     * True within 16 blocks of the origin on both X and Z, edges included, at any height; (16, y,
     * -10) counts, (16.1, y, 0) does not.
     */
    private static boolean isInsideCentralRuin(ServerPlayer player) {
        return Math.abs(player.m_20185_()) <= 16.0 && Math.abs(player.m_20189_()) <= 16.0;
    }

    /**
     * Visits every position in the box around the player's block position and reads block entities
     * from the player's current level. A book can be held either as a single Book compound or as
     * entries in an Items list, and each one found is passed to discoverBook.
     */
    private static void discoverNearbyStoryRoom(ServerPlayer player) {
        BlockPos center = player.m_20183_();
        BlockPos min = center.m_7918_(-ROOM_SEARCH_RADIUS, -5, -ROOM_SEARCH_RADIUS);
        BlockPos max = center.m_7918_(ROOM_SEARCH_RADIUS, 5, ROOM_SEARCH_RADIUS);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockEntity blockEntity = player.m_284548_().m_7702_(pos);
            if (blockEntity == null) {
                continue;
            }

            CompoundTag saved = blockEntity.m_187482_();
            // Type 10 is an NBT compound, which covers holders of one book; type 9 is a list, read
            // here as a list of compounds, which covers container inventories.
            if (saved.m_128425_("Book", 10)) {
                discoverBook(player, saved.m_128469_("Book"));
            }
            if (saved.m_128425_("Items", 9)) {
                ListTag items = saved.m_128437_("Items", 10);
                for (Tag entry : items) {
                    if (entry instanceof CompoundTag item) {
                        discoverBook(player, item);
                    }
                }
            }
        }
    }

    /**
     * Only written books that carry a tag compound are matched. The title picks the flag, and
     * "Research Note" books are further split by exact author string; any other title or author is
     * ignored.
     */
    private static void discoverBook(ServerPlayer player, CompoundTag item) {
        if (!"minecraft:written_book".equals(item.m_128461_("id")) || !item.m_128425_("tag", 10)) {
            return;
        }

        CompoundTag book = item.m_128469_("tag");
        String title = book.m_128461_("title");
        if ("My Confession".equals(title)) {
            markDiscovered(player, RS);
        } else if ("NULL".equals(title)) {
            markDiscovered(player, NULL);
        } else if ("Research Note".equals(title)) {
            String author = book.m_128461_("author");
            if (RESEARCH_ONE_AUTHOR.equals(author)) {
                markDiscovered(player, RESEARCH_ONE);
            } else if (RESEARCH_TWO_AUTHOR.equals(author)) {
                markDiscovered(player, RESEARCH_TWO);
            } else if (RESEARCH_THREE_AUTHOR.equals(author)) {
                markDiscovered(player, RESEARCH_THREE);
            }
        }
    }

    /**
     * Sets the flag and awards the exploration criterion of the same name; repeating the call
     * leaves the flag unchanged.
     */
    private static void markDiscovered(ServerPlayer player, String discovery) {
        progress(player).m_128379_(discovery, true);
        awardAdvancement(player, CORRUPTED_RUIN_EXPLORATION_ADVANCEMENT, discovery);
    }

    private static void syncDiscoveryAdvancements(ServerPlayer player) {
        CompoundTag progress = progress(player);
        for (String discovery : REQUIRED_DISCOVERIES) {
            if (progress.m_128471_(discovery)) {
                awardAdvancement(player, CORRUPTED_RUIN_EXPLORATION_ADVANCEMENT, discovery);
            }
        }
    }

    /**
     * After the notes are granted, each call only ensures the remote ruin and retries the prompt.
     * Before that it returns at the first missing flag. With all ten set, it gives the book, drops
     * it at the player if the inventory does not take it, generates the ruin, sends the received
     * message and runs the prompt.
     */
    private static void grantNotesWhenComplete(ServerPlayer player) {
        CompoundTag progress = progress(player);
        if (progress.m_128471_(NOTES_GRANTED)) {
            ensureRemoteRuin(player);
            triggerSignalPrompt(player, progress);
            return;
        }

        for (String discovery : REQUIRED_DISCOVERIES) {
            if (!progress.m_128471_(discovery)) {
                return;
            }
        }

        ItemStack notes = createNotes(player);
        if (!player.m_150109_().m_36054_(notes)) {
            player.m_36176_(notes, false);
        }
        // This flag is set only after the book has been delivered, and it is what stops a second
        // copy on later checks.
        progress.m_128379_(NOTES_GRANTED, true);
        ensureRemoteRuin(player);
        player.m_213846_(Component.m_237115_("message.mdws.corrupted_ruin.notes_received"));
        triggerSignalPrompt(player, progress);
    }

    /**
     * Builds a written book authored by the player's profile name and marked resolved, with one
     * page per key in NOTE_PAGE_KEYS. Each page is a serialized translatable component, so its
     * text is resolved from the key on the reading side.
     */
    private static ItemStack createNotes(ServerPlayer player) {
        ItemStack notes = new ItemStack(Items.f_42615_);
        CompoundTag tag = notes.m_41784_();
        tag.m_128359_("title", "笔记");
        tag.m_128359_("author", player.m_36316_().getName());
        tag.m_128379_("resolved", true);
        ListTag pages = new ListTag();
        for (String pageKey : NOTE_PAGE_KEYS) {
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_(pageKey))));
        }
        tag.m_128365_("pages", pages);
        return notes;
    }

    /**
     * Runs at most once per player, because SIGNAL_PROMPTED is set at the end whatever message was
     * sent, if any. It checks the three inventory lists for the wither storm amulet, an
     * EnhancedAmuletItem, and any stack with a signal receiver.
     */
    private static void triggerSignalPrompt(ServerPlayer player, CompoundTag progress) {
        if (progress.m_128471_(SIGNAL_PROMPTED)) {
            return;
        }

        boolean hasAmulet = false;
        boolean hasEnhancedAmulet = false;
        boolean hasInstalledReceiver = false;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            hasAmulet |= stack.m_150930_(WitherStormModItems.AMULET.get());
            hasEnhancedAmulet |= stack.m_41720_() instanceof EnhancedAmuletItem;
            hasInstalledReceiver |= EnhancedAmuletItem.hasSignalReceiver(stack);
        }
        for (ItemStack stack : player.m_150109_().f_35975_) {
            hasAmulet |= stack.m_150930_(WitherStormModItems.AMULET.get());
            hasEnhancedAmulet |= stack.m_41720_() instanceof EnhancedAmuletItem;
            hasInstalledReceiver |= EnhancedAmuletItem.hasSignalReceiver(stack);
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            hasAmulet |= stack.m_150930_(WitherStormModItems.AMULET.get());
            hasEnhancedAmulet |= stack.m_41720_() instanceof EnhancedAmuletItem;
            hasInstalledReceiver |= EnhancedAmuletItem.hasSignalReceiver(stack);
        }

        // With no amulet of either kind it sends no_amulet. With an amulet but no receiver it
        // sends receiver_needed, using the enhanced variant if any enhanced amulet is present.
        // Once a receiver is found, no message is sent.
        if (!hasAmulet && !hasEnhancedAmulet) {
            player.m_213846_(Component.m_237115_("message.mdws.corrupted_ruin.signal.no_amulet"));
        } else if (!hasInstalledReceiver) {
            player.m_213846_(Component.m_237115_(hasEnhancedAmulet
                            ? "message.mdws.corrupted_ruin.signal.receiver_needed.enhanced"
                            : "message.mdws.corrupted_ruin.signal.receiver_needed.normal"));
        }
        progress.m_128379_(SIGNAL_PROMPTED, true);
    }

    /**
     * Looks the corrupted world up on the server rather than using the player's level, so it works
     * from any dimension; it is skipped when the server returns no such level.
     */
    private static void ensureRemoteRuin(ServerPlayer player) {
        ServerLevel corruptedWorld = player.f_8924_.m_129880_(CORRUPTED_WORLD);
        if (corruptedWorld != null) {
            CorruptedWorldTerrainEvents.generateRemoteRuin(corruptedWorld);
        }
    }

    /**
     * Creates an empty compound under PROGRESS_KEY when the key is missing or holds a
     * non-compound; callers write their flags straight into the returned compound.
     */
    private static CompoundTag progress(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128425_(PROGRESS_KEY, 10)) {
            data.m_128365_(PROGRESS_KEY, new CompoundTag());
        }
        return data.m_128469_(PROGRESS_KEY);
    }

    private static void awardRuinAdvancement(ServerPlayer player) {
        awardAdvancement(player, CORRUPTED_RUIN_ADVANCEMENT, "entered_corrupted_ruin");
    }

    /**
     * Does nothing for a null id or when the server has no advancement with that id; otherwise it
     * awards the named criterion.
     */
    private static void awardAdvancement(ServerPlayer player, ResourceLocation id, String criterion) {
        if (id == null) {
            return;
        }
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
