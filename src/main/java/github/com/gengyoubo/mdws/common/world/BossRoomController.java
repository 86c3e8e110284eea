/*
 * Runs boss fights in rooms built around a marker block. On each server tick, every living,
 * non-spectator player is matched to a room, either one already known or one found by scanning for
 * a marker near the player. The first player in a room starts it by adopting or spawning a named
 * symbiont boss, and players are then held inside until that boss dies. Room state lives in two
 * static maps. They are rebuilt lazily per level from RoomData and written back by saveRoom on
 * every state change. While a room is active, block breaks and explosions inside it are cancelled,
 * and story lines are broadcast at the start, at half health and at death.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.mixin.WitheredSymbiontBossEventAccessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

@Mod.EventBusSubscriber(modid = "mdws")
public final class BossRoomController {
    /**
     * The position in this array is the room's bossIndex and sets the spawn order; a boss already
     * in a room is adopted when its custom name matches one of these entries.
     */
    private static final String[] BOSS_NAMES = {"Gedlv", "Grxam", "Gjbnb", "Gfbwm", "Glxxn"};

    private static final String GEDLV_INTRO = "I never expected that thing to split me into five parts. Can you set me free?";
    private static final String GEDLV_HALF = "I wasn't able to stop him from crafting a command block—that was my mistake...";
    private static final String GEDLV_DEATH = "I know I probably can't stop him anymore. But if it were you, there would still be a chance to salvage the situation, right?";
    /**
     * Each row belongs to the boss at the same index in BOSS_NAMES; column 0 is sent when the
     * fight starts, column 1 at half health and column 2 on death.
     */
    private static final String[][] BOSS_STORIES = {
            {GEDLV_INTRO, GEDLV_HALF, GEDLV_DEATH},
            {"While exploring, we discovered a place with many portals.", "But we almost didn't make it back from that expedition, so his mental state has been a bit off ever since.", "But after a few days, things were pretty much back to normal. I had already thought that nothing bad would happen again."},
            {"Even though that was fake, there’s one thing I’m certain of!", "That means the Command Block Book you got is real!", "This is not only the key to defeating the Wither Storm, but also the key to defeating the culprit himself!!!"},
            {"Although I discovered that the command block created by that blueprint was fake...", "But if you harness the energy inside it properly, you can create weapons that are just as powerful as command blocks.", "That's what the research showed. I could have... told him %*#&@ sooner. But #$^@!@ him......"},
            {"ItMayHaveB#%)(*)!eenA@#%(*)@ffectingMeEverSinceHeCameBack.", "TheRealMeIsDead;WhatYouS#$)(!#$_(*%eeNowIsJustMyShadow.", "That'sAllICanDo;TheRestIsUpToYouToDiscovere6666664444..."}
    };
    /**
     * Rooms are grouped by level and then by marker position; roomsFor fills each level's map on
     * first use.
     */
    private static final Map<ServerLevel, Map<BlockPos, Room>> ROOMS = new HashMap<>();
    /**
     * Maps a player's UUID to the room holding them; the room's players set mirrors it.
     */
    private static final Map<UUID, Room> PLAYER_ROOMS = new HashMap<>();

    private BossRoomController() {
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The static maps outlive a server instance, so they are emptied here so that a later
        // server does not reuse levels and rooms from a stopped one.
        ROOMS.clear();
        PLAYER_ROOMS.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases, so the body runs only once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                // Dead players and spectators neither start a room nor get held in one.
                if (!player.m_6084_() || player.m_5833_()) {
                    continue;
                }
                Room room = PLAYER_ROOMS.get(player.m_20148_());
                // A membership in a finished room, or in a room that never started, is dropped so
                // the player can be matched afresh.
                if (room != null && (!room.active || room.completed)) {
                    room.players.remove(player.m_20148_());
                    PLAYER_ROOMS.remove(player.m_20148_());
                    room = null;
                }
                if (room == null || room.level != level) {
                    room = findRoomContaining(level, player);
                }
                if (room == null || room.completed) {
                    continue;
                }
                room.players.add(player.m_20148_());
                PLAYER_ROOMS.put(player.m_20148_(), room);
                // startRoom can return without activating, for example when chunks are not loaded
                // yet or the spawn fails, so it is simply tried again on the next tick.
                if (!room.active) {
                    startRoom(room, player);
                }
                // Players cannot leave an active room until the boss is defeated
                if (room.active && !room.bounds.m_82390_(player.m_20182_())) {
                    returnPlayerToRoom(player, room);
                }
                // This runs every tick for each player inside a room that has a boss index, not
                // only once.
                if (room.bossIndex >= 0) {
                    CorruptionRuinStoryController.recordBossEncounter(player, room.bossIndex);
                }
                // Called once per player per tick; the halfStoryShown flag keeps the half-health
                // line to a single broadcast.
                tickBoss(room);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Only rooms already loaded into ROOMS and currently active protect their blocks.
        Room room = findActiveRoom(level, event.getPos());
        if (room != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Map<BlockPos, Room> rooms = ROOMS.get(level);
        if (rooms == null) {
            return;
        }
        // Blocks whose centre lies inside an active room are removed from the list; if the
        // explosion itself is centred in such a room, the list is emptied, including blocks
        // outside the room.
        event.getAffectedBlocks().removeIf(pos -> findActiveRoom(level, pos) != null);
        if (findActiveRoom(level, BlockPos.m_274446_(event.getExplosion().getPosition())) != null) {
            event.getAffectedBlocks().clear();
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Room room = PLAYER_ROOMS.get(player.m_20148_());
        // Changing dimension during a fight sends the player straight back to the marker.
        if (room != null && room.active && !room.completed) {
            returnPlayerToRoom(player, room);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Death ends membership; if the player respawns inside the room, the tick loop adds them
        // again.
        Room room = PLAYER_ROOMS.remove(player.m_20148_());
        if (room != null) {
            room.players.remove(player.m_20148_());
        }
    }

    /**
     * LOWEST priority runs this after the other handlers, and since receiveCanceled is not set, a
     * death cancelled earlier never reaches it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBossDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof WitheredSymbiontEntity boss)) {
            return;
        }
        // Make sure the saved rooms of this level are loaded before looking up the boss
        if (boss.m_9236_() instanceof ServerLevel level) roomsFor(level);
        Room room = findRoomByBoss(boss.m_20148_());
        if (room == null || !room.active || room.completed) {
            return;
        }
        broadcastStory(room, 2);
        room.active = false;
        room.completed = true;
        // Clearing the id stops findRoomByBoss from matching this room again.
        room.bossId = null;
        saveRoom(room);
        // Only the player map is cleared here; room.players keeps its entries.
        for (UUID playerId : room.players) {
            PLAYER_ROOMS.remove(playerId);
        }
    }

    /**
     * Returns early and leaves the room inactive until every chunk under it is loaded. It first
     * adopts a matching boss already present. If all bosses are used up, it marks the room
     * completed without a fight. Otherwise it spawns the next boss in the global sequence.
     */
    private static void startRoom(Room room, ServerPlayer player) {
        // Wait until every chunk around the room is loaded
        for (int chunkX = room.marker.m_123341_() - 14 >> 4; chunkX <= room.marker.m_123341_() + 15 >> 4; chunkX++) {
            for (int chunkZ = room.marker.m_123343_() - 14 >> 4; chunkZ <= room.marker.m_123343_() + 15 >> 4; chunkZ++) {
                // For a marker at x = 100, the x range is 86>>4 = 5 to 115>>4 = 7, which covers
                // the bounds from 88 to 113; the shift floors, so negative coordinates fall into
                // the lower chunk.
                if (!room.level.m_143319_(ChunkPos.m_45589_(chunkX, chunkZ))) {
                    return;
                }
            }
        }
        // Take over a named boss that is already present in the room
        for (WitheredSymbiontEntity existing : room.level.m_45976_(WitheredSymbiontEntity.class, room.bounds.m_82400_(2.0))) {
            // Only a living boss with a custom name equal to one of BOSS_NAMES is adopted, and its
            // index comes from that name.
            if (existing.m_6084_() && existing.m_8077_()) {
                for (int i = 0; i < BOSS_NAMES.length; i++) {
                    if (!BOSS_NAMES[i].equals(existing.m_7770_().getString())) continue;
                    room.bossIndex = i;
                    room.bossId = existing.m_20148_();
                    room.active = true;
                    RoomData sequence = RoomData.get(room.level.m_7654_().m_129783_());
                    // Math.max keeps the global counter from going backward; adopting "Gfbwm"
                    // (index 3) while the counter is at 1 moves it to 4.
                    sequence.nextBossIndex = Math.max(sequence.nextBossIndex, i + 1);
                    sequence.m_77762_();
                    saveRoom(room);
                    return;
                }
            }
        }
        RoomData sequence = RoomData.get(room.level.m_7654_().m_129783_());
        // Once all five names are used, the room completes with no boss and its bossIndex stays
        // -1.
        if (sequence.nextBossIndex >= BOSS_NAMES.length) {
            room.completed = true;
            saveRoom(room);
            return;
        }
        WitheredSymbiontEntity boss = WitherStormModEntityTypes.WITHERED_SYMBIONT.get().m_20615_(room.level);
        if (boss == null) {
            return;
        }
        room.bossIndex = sequence.nextBossIndex;
        boss.m_7678_(room.marker.m_123341_() + 0.5, room.marker.m_123342_(), room.marker.m_123343_() + 0.5, player.m_146908_(), 0.0F);
        boss.m_21530_();
        boss.m_6710_(player);
        boss.m_6518_(room.level, room.level.m_6436_(room.marker), MobSpawnType.STRUCTURE, null, null);
        Component bossName = Component.m_237113_(BOSS_NAMES[room.bossIndex]);
        boss.m_6593_(bossName);
        boss.m_20340_(true);
        ((WitheredSymbiontBossEventAccessor) boss).mdws$getBossInfo().m_6456_(bossName);
        // If the level rejects the entity, the index is reset and the counter is not advanced, so
        // the next tick tries again.
        if (!room.level.m_7967_(boss)) {
            room.bossIndex = -1;
            return;
        }
        room.bossId = boss.m_20148_();
        room.active = true;
        sequence.nextBossIndex++;
        sequence.m_77762_();
        saveRoom(room);
        // The starting player was added to room.players before startRoom ran, so the intro reaches
        // at least them.
        broadcastStory(room, 0);
    }

    /**
     * Nothing happens while the boss entity is not loaded in the level; with a maximum health of
     * 200, the half-health line fires at 100 or below.
     */
    private static void tickBoss(Room room) {
        if (!room.active || room.bossId == null || room.halfStoryShown) {
            return;
        }
        Entity entity = room.level.m_8791_(room.bossId);
        if (entity instanceof WitheredSymbiontEntity boss && boss.m_21223_() <= boss.m_21233_() * 0.5F) {
            room.halfStoryShown = true;
            saveRoom(room);
            broadcastStory(room, 1);
        }
    }

    private static void broadcastStory(Room room, int index) {
        if (room.bossIndex >= 0 && room.bossIndex < BOSS_STORIES.length && index >= 0 && index < BOSS_STORIES[room.bossIndex].length) {
            broadcast(room, BOSS_STORIES[room.bossIndex][index]);
        }
    }

    private static void broadcast(Room room, String message) {
        // Lines read as "<Gedlv> text"; an index outside BOSS_NAMES falls back to the label "Dev".
        String speaker = room.bossIndex >= 0 && room.bossIndex < BOSS_NAMES.length ? BOSS_NAMES[room.bossIndex] : "Dev";
        Component component = Component.m_237113_("<" + speaker + "> ").m_7220_(Component.m_237113_(message));
        for (UUID playerId : room.players) {
            ServerPlayer player = room.level.m_7654_().m_6846_().m_11259_(playerId);
            // Players who are offline or in another level are skipped.
            if (player != null && player.m_9236_() == room.level) {
                player.m_213846_(component);
            }
        }
    }

    /**
     * Known rooms are checked first. Failing that, a marker near the player creates a room, which
     * stays registered in the map even when the player turns out to be outside its bounds and null
     * is returned.
     */
    private static Room findRoomContaining(ServerLevel level, ServerPlayer player) {
        Map<BlockPos, Room> rooms = roomsFor(level);
        for (Room room : rooms.values()) {
            if (room.bounds.m_82390_(player.m_20182_())) {
                return room;
            }
        }
        BlockPos marker = findMarker(level, player.m_20183_());
        if (marker == null) {
            return null;
        }
        Room room = rooms.computeIfAbsent(marker, ignored -> new Room(level, marker));
        return room.bounds.m_82390_(player.m_20182_()) ? room : null;
    }

    private static Map<BlockPos, Room> roomsFor(ServerLevel level) {
        // The saved list is read only once per level; after that the in-memory rooms are
        // authoritative and saveRoom only mirrors them back.
        return ROOMS.computeIfAbsent(level, ignored -> {
            Map<BlockPos, Room> rooms = new HashMap<>();
            for (Tag entry : RoomData.get(level).rooms) {
                CompoundTag tag = (CompoundTag) entry;
                // The marker is stored as a packed long and is unpacked into a position here.
                Room room = new Room(level, BlockPos.m_122022_(tag.m_128454_("Marker")));
                room.bossIndex = tag.m_128451_("BossIndex");
                room.bossId = tag.m_128403_("BossId") ? tag.m_128342_("BossId") : null;
                room.active = tag.m_128471_("Active");
                room.completed = tag.m_128471_("Completed");
                room.halfStoryShown = tag.m_128471_("HalfStoryShown");
                rooms.put(room.marker, room);
            }
            return rooms;
        });
    }

    private static void saveRoom(Room room) {
        RoomData data = RoomData.get(room.level);
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Marker", room.marker.m_121878_());
        tag.m_128405_("BossIndex", room.bossIndex);
        if (room.bossId != null) {
            tag.m_128362_("BossId", room.bossId);
        }
        tag.m_128379_("Active", room.active);
        tag.m_128379_("Completed", room.completed);
        tag.m_128379_("HalfStoryShown", room.halfStoryShown);
        // Any entry with the same packed marker is replaced, so the list holds at most one entry
        // per room, though the order of entries changes.
        data.rooms.removeIf(entry -> ((CompoundTag) entry).m_128454_("Marker") == room.marker.m_121878_());
        data.rooms.add(tag);
        data.m_77762_();
    }

    /**
     * Scans 21 layers of 27 by 27 blocks (15,309 positions) from the lowest y upward, then by z
     * and x, and returns the first marker block it finds.
     */
    private static BlockPos findMarker(ServerLevel level, BlockPos center) {
        for (int y = center.m_123342_() - 10; y <= center.m_123342_() + 10; y++) {
            for (int z = center.m_123343_() - 13; z <= center.m_123343_() + 13; z++) {
                for (int x = center.m_123341_() - 13; x <= center.m_123341_() + 13; x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50454_)) return pos;
                }
            }
        }
        return null;
    }

    /**
     * ROOMS.get is used instead of roomsFor, so this never loads saved rooms; the test uses the
     * block's centre point.
     */
    private static Room findActiveRoom(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Room> rooms = ROOMS.get(level);
        if (rooms == null) {
            return null;
        }
        for (Room room : rooms.values()) {
            if (room.active && room.bounds.m_82393_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) {
                return room;
            }
        }
        return null;
    }

    /**
     * Searches every room in every level in turn, so it finds only rooms already loaded.
     */
    private static Room findRoomByBoss(UUID bossId) {
        for (Map<BlockPos, Room> rooms : ROOMS.values()) {
            for (Room room : rooms.values()) {
                if (bossId.equals(room.bossId)) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * Sends the player to the marker's block centre; a player in another level is moved across
     * levels and keeps their yaw and pitch.
     */
    private static void returnPlayerToRoom(ServerPlayer player, Room room) {
        BlockPos safe = room.marker;
        if (player.m_9236_() != room.level) {
            player.m_8999_(room.level, safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        } else {
            player.m_6021_(safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5);
        }
    }

    private static final class Room {
        private final ServerLevel level;
        private final BlockPos marker;
        private final AABB bounds;
        private final Set<UUID> players = new HashSet<>();
        private UUID bossId;
        /**
         * -1 means no boss has been assigned yet; other values index BOSS_NAMES and BOSS_STORIES.
         */
        private int bossIndex = -1;
        private boolean active;
        private boolean completed;
        private boolean halfStoryShown;

        private Room(ServerLevel level, BlockPos marker) {
            this.level = level;
            this.marker = marker;
            // For a marker at (0, 64, 0), the box spans x and z from -12 to 13 and y from 63 to
            // 74.
            this.bounds = new AABB(marker.m_123341_() - 12.0, marker.m_123342_() - 1.0, marker.m_123343_() - 12.0, marker.m_123341_() + 13.0, marker.m_123342_() + 10.0, marker.m_123343_() + 13.0);
        }
    }

    /**
     * Stored per level under "mdws_boss_rooms". The rooms list holds the tags written by saveRoom,
     * while nextBossIndex is only used in the level returned by m_129783_.
     */
    private static final class RoomData extends SavedData {
        private ListTag rooms = new ListTag();
        private int nextBossIndex;

        private static RoomData get(ServerLevel level) {
            return level.m_8895_().m_164861_(RoomData::load, RoomData::new, "mdws_boss_rooms");
        }

        private static RoomData load(CompoundTag tag) {
            RoomData data = new RoomData();
            // A missing list yields an empty one, so a new world starts with no rooms and a
            // counter of 0.
            data.rooms = tag.m_128437_("Rooms", Tag.TAG_COMPOUND);
            data.nextBossIndex = tag.m_128451_("NextBossIndex");
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128365_("Rooms", rooms);
            tag.m_128405_("NextBossIndex", nextBossIndex);
            return tag;
        }
    }
}
