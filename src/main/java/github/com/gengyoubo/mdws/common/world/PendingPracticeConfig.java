/*
 * Keeps at most one practice configuration between queue and the single consume call that picks it
 * up.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.client.worldcreation.PracticeMode;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the chosen practice-mode configuration until it is consumed once.
 */
public final class PendingPracticeConfig {
	/**
	 * Because consume uses getAndSet, only one caller receives a given snapshot; a second consume
	 * returns empty.
	 */
	private static final AtomicReference<Snapshot> PENDING = new AtomicReference<>();

    public record Snapshot(PracticeMode mode, List<SymbiontSkillCard> symbiontSkillCards,
						   boolean commandBlockFifthHitSkillsEnabled,
						   List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
        /**
         * Both card lists pass through their normalize methods, so every snapshot holds the
         * normalized form whatever the caller passed.
         */
        public Snapshot {
            symbiontSkillCards = SymbiontSkillCard.normalize(symbiontSkillCards);
			commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.normalize(commandBlockFifthHitSkillCards);
		}
	}

	private PendingPracticeConfig() {
	}

	public static void queue(PracticeMode mode, List<SymbiontSkillCard> symbiontSkillCards,
							 boolean commandBlockFifthHitSkillsEnabled,
							 List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
		// A newer queue replaces any snapshot not yet consumed.
		PENDING.set(new Snapshot(mode, symbiontSkillCards, commandBlockFifthHitSkillsEnabled, commandBlockFifthHitSkillCards));
	}

	public static void clear() {
		PENDING.set(null);
	}

	public static Optional<Snapshot> consume() {
		return Optional.ofNullable(PENDING.getAndSet(null));
	}
}
