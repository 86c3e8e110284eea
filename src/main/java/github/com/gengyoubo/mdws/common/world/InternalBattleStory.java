/*
 * Plays a fixed sequence of translated chat messages to a player in the Bowels dimension, one
 * every MESSAGE_INTERVAL_TICKS plus one ticks, while pinning the player to where the sequence
 * began. begin starts a story and sends the first key at once; tick must be called each server
 * tick to advance every active story. Leaving the Bowels drops the story. Per-player state lives
 * in two static collections keyed by UUID and shared by all methods. skipNextEntry makes the next
 * begin call a no-op, and reset wipes both collections.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Sends the internal battle story messages one after another, every few seconds. While the story
 * runs in Bowels the player is held at the position where it began.
 */
public final class InternalBattleStory {
	private static final int MESSAGE_INTERVAL_TICKS = 60;
	private static final Map<UUID, StoryState> ACTIVE_STORIES = new HashMap<>();
	/**
	 * Players whose next begin call must be swallowed; each entry is used up by one begin.
	 */
	private static final Set<UUID> SKIP_NEXT_ENTRY = new HashSet<>();
	private static final String[] STORY_KEYS = {
			"message.mdws.internal.story.opening",
			"message.mdws.internal.story.first_attack",
			"message.mdws.internal.story.first_priority",
			"message.mdws.internal.story.first_warning",
			"message.mdws.internal.story.second_attack",
			"message.mdws.internal.story.second_priority",
			"message.mdws.internal.story.second_warning",
			"message.mdws.internal.story.third_attack",
			"message.mdws.internal.story.third_priority",
			"message.mdws.internal.story.symbiont",
			"message.mdws.internal.story.third_finish",
			"message.mdws.internal.story.fourth_attack",
			"message.mdws.internal.story.skulls",
			"message.mdws.internal.story.fourth_priority",
			"message.mdws.internal.story.final_attack",
			"message.mdws.internal.story.complete",
			"message.mdws.internal.story.supplies"
	};

	private InternalBattleStory() {
	}

	public static void begin(ServerPlayer player) {
		// A pending skip is consumed here and also discards any story state, so exactly one entry
		// is skipped.
		if (SKIP_NEXT_ENTRY.remove(player.m_20148_())) {
			ACTIVE_STORIES.remove(player.m_20148_());
			return;
		}

		// An active or finished story is never restarted by a second begin; only clear,
		// skipNextEntry, reset or leaving the Bowels removes it.
		if (ACTIVE_STORIES.containsKey(player.m_20148_()))
			return;

		// The lock position is the player's position at this moment and stays fixed for the whole
		// story.
		StoryState state = new StoryState(player.m_20182_());
		ACTIVE_STORIES.put(player.m_20148_(), state);
		player.m_213846_(Component.m_237115_(STORY_KEYS[0]));
		state.step = 1;
		state.ticksUntilNextMessage = MESSAGE_INTERVAL_TICKS;
	}

	public static void clear(ServerPlayer player) {
		ACTIVE_STORIES.remove(player.m_20148_());
	}

	public static void skipNextEntry(ServerPlayer player) {
		ACTIVE_STORIES.remove(player.m_20148_());
		SKIP_NEXT_ENTRY.add(player.m_20148_());
	}

	public static void reset() {
		ACTIVE_STORIES.clear();
		SKIP_NEXT_ENTRY.clear();
	}

	public static void tick(MinecraftServer server) {
		Iterator<Map.Entry<UUID, StoryState>> iterator = ACTIVE_STORIES.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, StoryState> entry = iterator.next();
			ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
			// Offline players keep their entry, so the story resumes from the same step when they
			// are found again.
			if (player == null)
				continue;

			if (!(player.m_9236_() instanceof ServerLevel level) || !isBowels(level)) {
				iterator.remove();
				continue;
			}

			StoryState state = entry.getValue();
			// Finished stories stay in the map without locking the player, which keeps begin from
			// replaying them.
			if (state.finished)
				continue;

			lockPlayer(player, state.lockPosition);
			// With the interval of 60, the counter runs from 60 down to 0 over 60 ticks and the
			// message goes out on the next tick, 61 ticks after the previous one.
			if (state.ticksUntilNextMessage > 0) {
				state.ticksUntilNextMessage--;
				continue;
			}

			player.m_213846_(Component.m_237115_(STORY_KEYS[state.step]));
			state.step++;
			// STORY_KEYS has 17 entries. Index 0 is sent by begin, so this branch sends indices 1
			// to 16 and marks the story finished once step reaches 17.
			if (state.step >= STORY_KEYS.length)
				state.finished = true;
			else
				state.ticksUntilNextMessage = MESSAGE_INTERVAL_TICKS;
		}
	}

	/**
	 * Zeroes velocity and calls m_6858_(false) every tick. It only moves the player back through
	 * the connection when m_20238_ against the lock position exceeds 1.0E-4, passing the player's
	 * current m_146908_ and m_146909_ values.
	 */
	private static void lockPlayer(ServerPlayer player, Vec3 position) {
		player.m_20256_(Vec3.f_82478_);
		player.m_6858_(false);
		if (player.m_20238_(position) > 1.0E-4D)
			player.f_8906_.m_9774_(position.f_82479_, position.f_82480_, position.f_82481_, player.m_146908_(), player.m_146909_());
	}

	/**
	 * Matches the level's dimension id by its two parts, witherstormmod and bowels.
	 */
	private static boolean isBowels(ServerLevel level) {
		return level.m_46472_().m_135782_().m_135827_().equals("witherstormmod")
				&& level.m_46472_().m_135782_().m_135815_().equals("bowels");
	}

	private static final class StoryState {
		private final Vec3 lockPosition;
		private int step;
		private int ticksUntilNextMessage;
		private boolean finished;

		private StoryState(Vec3 lockPosition) {
			this.lockPosition = lockPosition;
		}
	}
}
