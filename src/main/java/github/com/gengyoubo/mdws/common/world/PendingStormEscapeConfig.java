/*
 * Hands a storm-escape configuration from queue to one consume call, and keeps a separate flag
 * saying a storm-escape world is being created. The flag is raised by queue and lowered only by
 * clear, so it stays true after consume until clear runs.
 */
package github.com.gengyoubo.mdws.common.world;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the most recent storm-escape configuration until it is consumed once, and tracks whether a
 * storm-escape world is being created.
 */
public final class PendingStormEscapeConfig {
	private static final AtomicReference<Snapshot> PENDING = new AtomicReference<>();
	/**
	 * Volatile, so a value written by queue or clear on one thread is seen by
	 * isStormEscapeWorldCreationActive on another.
	 */
	private static volatile boolean stormEscapeWorldCreationActive;

	public record Snapshot(
			boolean hardMode,
			int stormPoints,
			boolean relentlessPursuit,
			boolean longingPursuit,
			StormPursuitSpeed pursuitSpeed,
			boolean dimensionalLock,
			boolean rainbowTractorBeamDamage,
			int invulnerabilitySeconds,
			boolean formidibombSkipsFakeDeath,
			boolean witherStormAbsorbsDiamondTierBlocks,
			StormGameDifficulty gameDifficulty,
			StormReviveLimit reviveLimit,
			boolean fullHungerDuringGame,
			boolean naturalRegeneration,
			StormExperienceMultiplier experienceMultiplier,
			boolean ignoresFallDamageAfterTractorBeamFailure,
			boolean showsStormStatusWhenTargeted,
			boolean keepsInventoryOnDeath,
			CommandBlockAppearance commandBlockAppearance,
			StormLightningTargeting lightningTargeting,
			Map<StormOreType, StormOreDensity> oreDensities,
			Map<StormOreType, StormOreVeinCount> oreVeinCounts,
			List<SymbiontSkillCard> symbiontSkillCards,
			boolean commandBlockFifthHitSkillsEnabled,
			List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards) {
		public Snapshot {
			// A null pursuitSpeed becomes StormPursuitSpeed.OFF; the other enum and map fields are
			// kept as passed, null included.
			pursuitSpeed = pursuitSpeed == null ? StormPursuitSpeed.OFF : pursuitSpeed;
			symbiontSkillCards = SymbiontSkillCard.normalize(symbiontSkillCards);
			commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.normalize(commandBlockFifthHitSkillCards);
		}
	}

	private PendingStormEscapeConfig() {
	}

	/**
	 * The snapshot is stored before the flag is raised, and a null snapshot still raises the flag.
	 */
	public static void queue(Snapshot snapshot) {
		PENDING.set(snapshot);
		stormEscapeWorldCreationActive = true;
	}

	public static void clear() {
		PENDING.set(null);
		stormEscapeWorldCreationActive = false;
	}

	public static Optional<Snapshot> consume() {
		// Returns empty when nothing is queued or the snapshot was already taken, and leaves the
		// creation flag as it is.
		return Optional.ofNullable(PENDING.getAndSet(null));
	}

	public static boolean isStormEscapeWorldCreationActive() {
		return stormEscapeWorldCreationActive;
	}
}
