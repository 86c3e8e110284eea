/*
 * Holds the saved state of a storm-escape challenge in a level's data storage: solo settings
 * copied from a config snapshot, a parallel set of multiplayer lobby options, per-run progress
 * such as revives, deaths and the result, and the lobby roster with its roles. A run starts in
 * begin, which saves the current world border and shrinks it around the origin for a preparation
 * phase. finishPreparation or beginBeaconChallenge then record the start time, and the death and
 * victory recorders set the result until reset or startNextMultiplayerLeaderRound. The multiplayer
 * path opens a lobby, edits options and roles and collects ready players, then
 * startMultiplayerChallenge feeds a snapshot of the multiplayer options into begin. State-changing
 * methods mark the data dirty so m_7176_ writes it out, and load rebuilds it from the same keys
 * with a default for each missing key.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.common.config.ModServerConfig;
import github.com.gengyoubo.mdws.common.result.StormEscapeResultType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Setting fields come in pairs: an unprefixed one used by the running challenge and a
 * multiplayer-prefixed one edited in the lobby. The multiplayer values only reach the unprefixed
 * ones when multiplayerSnapshot is passed to begin.
 */
public final class StormEscapeSavedData extends SavedData {
    /**
     * Name under which the level's data storage keeps this object; getOrCreate and getIfPresent
     * both look it up by it.
     */
    private static final String DATA_NAME = "mdws_storm_escape";
    /**
     * Half the width of the preparation border, so applyPreparationBorder sets a square 30 blocks
     * wide centred on x 0, z 0.
     */
    private static final double PREPARATION_BORDER_RADIUS = 15.0D;
    /**
     * Delay between the end of a hunter-mode round and the next leader round; at 20 ticks per
     * second this is 10 seconds.
     */
    private static final long MULTIPLAYER_NEXT_ROUND_DELAY_TICKS = 200L;
    private boolean active;
    /**
     * True only between begin and finishPreparation; isPreparation also requires active, so a
     * stale flag after reset reads as false.
     */
    private boolean preparation;
    private boolean hardMode;
    /**
     * Kept at zero or more by begin; in hard mode it also selects the command block appearance
     * through forHardModeStormPoints.
     */
    private int stormPoints;
    /**
     * The four pursuit and lock options below are forced off by begin unless hardMode is set, and
     * their getters check hardMode again.
     */
    private boolean relentlessPursuit;
    private boolean longingPursuit;
    private StormPursuitSpeed pursuitSpeed = StormPursuitSpeed.OFF;
    private boolean dimensionalLock;
    private boolean rainbowTractorBeamDamage;
    /**
     * Default of 50 matches the fallback used in load and reset, so a missing key and a fresh
     * object agree.
     */
    private int invulnerabilitySeconds = 50;
    private boolean formidibombSkipsFakeDeath;
    private boolean witherStormAbsorbsDiamondTierBlocks;
    private StormGameDifficulty gameDifficulty = StormGameDifficulty.EASY;
    private StormReviveLimit reviveLimit = StormReviveLimit.UNLIMITED;
    private boolean fullHungerDuringGame = true;
    private boolean naturalRegeneration = true;
    private StormExperienceMultiplier experienceMultiplier = StormExperienceMultiplier.NORMAL;
    private boolean ignoresFallDamageAfterTractorBeamFailure;
    private boolean showsStormStatusWhenTargeted;
    private boolean keepsInventoryOnDeath;
    private StormLightningTargeting lightningTargeting = StormLightningTargeting.NEVER;
    /**
     * Replaced as a whole list by begin and loadSymbiontSkillCards; callers get an unmodifiable
     * copy from the getter.
     */
    private List<SymbiontSkillCard> symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.defaults());
    private boolean commandBlockFifthHitSkillsEnabled;
    private List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.defaults());
    /**
     * Only ores whose value differs from NORMAL need an entry; getOreDensity and getOreVeinCount
     * answer NORMAL for any ore that has none.
     */
    private final Map<StormOreType, StormOreDensity> oreDensities = new EnumMap<>(StormOreType.class);
    private final Map<StormOreType, StormOreVeinCount> oreVeinCounts = new EnumMap<>(StormOreType.class);
    /**
     * Stays at -1 until begin or beginBeaconChallenge copies the revive count from reviveLimit;
     * recordPlayerDeath only reads it when the limit is not unlimited.
     */
    private int remainingRevives = -1;
    /**
     * Counts every death after the challenge has started, including deaths that cost no revive.
     */
    private int deathCount;
    /**
     * The four result flags are set by the death and victory recorders and cleared together by
     * resetResultState; the Shown flags let the result screen be sent once.
     */
    private boolean challengeDefeated;
    private boolean defeatResultShown;
    private boolean challengeVictorious;
    private boolean victoryResultShown;
    /**
     * Null while no result exists; hasSettlementData requires it to be set and the challenge to be
     * either defeated or victorious.
     */
    private StormEscapeResultType challengeResultType;
    /**
     * -1 means the challenge has not ended, and getChallengeDurationTicks then measures up to the
     * current game time.
     */
    private long challengeEndedGameTime = -1L;
    /**
     * A debug finale diverts the next storm defeat into debugVictoryPending instead of a real
     * victory result.
     */
    private boolean debugFinaleActive;
    private boolean debugVictoryPending;
    private CommandBlockAppearance commandBlockAppearance = CommandBlockAppearance.IMPULSE;
    /**
     * Running total of rainbow unbreakable blocks absorbed, kept at zero or more by both load and
     * the adder.
     */
    private int rainbowUnbreakableBlocksAbsorbed;
    private boolean commandBlockAppearanceApplied;
    private boolean gravityReversed;
    private boolean debugGravityAutoToggle;
    private boolean debugBeaconSettlementWithoutPreviousData;
    /**
     * -1 means no start time yet; begin leaves it unset because the preparation phase does not
     * count toward the duration.
     */
    private long challengeStartedGameTime = -1L;
    /**
     * Starts at the origin and is replaced by begin or refreshSpawnPosition with a height found at
     * x 0, z 0.
     */
    private BlockPos spawnPos = BlockPos.f_121853_;
    /**
     * The two bed positions are only meaningful together: load restores them only when all six
     * coordinates exist, and save writes them only when both are set.
     */
    private BlockPos generatedBedFoot;
    private BlockPos generatedBedHead;
    /**
     * Border state captured by begin before the preparation border is applied, so
     * finishPreparation, reset and the next leader round can put the world border back.
     */
    private double originalBorderCenterX;
    private double originalBorderCenterZ;
    /**
     * Fallback border size used when nothing was captured or the captured size is not positive.
     */
    private double originalBorderSize = 5.9999968E7D;
    /**
     * Players that have already been set up for the current run; insertion order is kept so the
     * saved list round-trips in the same order.
     */
    private final Set<UUID> initializedPlayers = new LinkedHashSet<>();
    private boolean multiplayerLobbyOpen;
    private boolean multiplayerMatchStarted;
    /**
     * Tells openMultiplayerLobby whether server config defaults were ever copied in, so reopening
     * a lobby does not overwrite options edited earlier.
     */
    private boolean multiplayerOptionsInitialized;
    /**
     * Mode drives most multiplayer rules: whether revive limits apply, which roles exist and
     * whether rounds repeat.
     */
    private MultiplayerEscapeMode multiplayerMode = MultiplayerEscapeMode.LEADER_ESCAPE;
    private boolean huntersImmuneToWitherSickness;
    private boolean multiplayerHardMode;
    private int multiplayerStormPoints;
    private int multiplayerInvulnerabilitySeconds = 50;
    private boolean multiplayerFormidibombSkipsFakeDeath;
    private boolean multiplayerWitherStormAbsorbsDiamondTierBlocks;
    private StormGameDifficulty multiplayerGameDifficulty = StormGameDifficulty.EASY;
    private StormReviveLimit multiplayerReviveLimit = StormReviveLimit.UNLIMITED;
    private boolean multiplayerFullHungerDuringGame = true;
    private boolean multiplayerNaturalRegeneration = true;
    private StormLightningTargeting multiplayerLightningTargeting = StormLightningTargeting.NEVER;
    private CommandBlockAppearance multiplayerCommandBlockAppearance = CommandBlockAppearance.IMPULSE;
    /**
     * The lobby leader is always added to multiplayerParticipants when set;
     * removeMultiplayerParticipant refuses to remove this player.
     */
    private UUID multiplayerLeader;
    /**
     * Summoner and storm avatar are hunter-mode roles; sanitizeMultiplayerRolesForMode clears them
     * when the mode no longer supports them.
     */
    private UUID multiplayerSummonerPlayer;
    private UUID multiplayerStormAvatarPlayer;
    private final Set<UUID> multiplayerSpectators = new LinkedHashSet<>();
    private final Set<UUID> multiplayerDeclined = new LinkedHashSet<>();
    /**
     * Players who confirmed readiness after beginMultiplayerPreparation; cleared whenever options
     * or the roster change.
     */
    private final Set<UUID> multiplayerReadyPlayers = new LinkedHashSet<>();
    /**
     * Set by beginMultiplayerPreparation; startMultiplayerChallenge requires it together with
     * every non-spectator, non-leader participant being ready.
     */
    private boolean multiplayerPreparationRequested;
    private boolean witherStormHeadPlaced;
    private final Set<UUID> multiplayerParticipants = new LinkedHashSet<>();
    /**
     * Revives left per combatant in modes that use revive limits; a player missing from the map is
     * treated as having the full limit.
     */
    private final Map<UUID, Integer> multiplayerRemainingRevives = new LinkedHashMap<>();
    private final Set<UUID> multiplayerEliminatedPlayers = new LinkedHashSet<>();
    /**
     * Game time at which the next hunter-mode round may start, or -1 when none is scheduled.
     */
    private long nextMultiplayerRoundGameTime = -1L;

    /**
     * Returns the stored instance, or creates an empty one under DATA_NAME when the level has none
     * yet.
     */
    public static StormEscapeSavedData getOrCreate(ServerLevel level) {
        return level.m_8895_().m_164861_(StormEscapeSavedData::load,
                StormEscapeSavedData::new, DATA_NAME);
    }

    /**
     * Same lookup without creating anything, so callers must handle a null result when no
     * challenge data was ever saved.
     */
    public static StormEscapeSavedData getIfPresent(ServerLevel level) {
        return level.m_8895_().m_164858_(StormEscapeSavedData::load, DATA_NAME);
    }

    /**
     * Builds a fresh instance and overwrites its defaults key by key. Keys that may be absent are
     * checked first so their fallbacks match the field defaults instead of the zero or false a
     * missing key reads as.
     */
    public static StormEscapeSavedData load(CompoundTag tag) {
        StormEscapeSavedData data = new StormEscapeSavedData();
        data.active = tag.m_128471_("Active");
        data.preparation = tag.m_128471_("Preparation");
        data.hardMode = tag.m_128471_("HardMode");
        data.stormPoints = tag.m_128451_("StormPoints");
        data.relentlessPursuit = tag.m_128471_("RelentlessPursuit");
        data.longingPursuit = tag.m_128471_("LongingPursuit");
        // Stored as the enum ordinal by m_7176_ and mapped back through byId; a missing key keeps
        // pursuit off.
        data.pursuitSpeed = tag.m_128441_("PursuitSpeed") ? StormPursuitSpeed.byId(tag.m_128451_("PursuitSpeed")) : StormPursuitSpeed.OFF;
        data.dimensionalLock = tag.m_128471_("DimensionalLock");
        data.rainbowTractorBeamDamage = tag.m_128471_("RainbowTractorBeamDamage");
        data.invulnerabilitySeconds = tag.m_128441_("InvulnerabilitySeconds") ? tag.m_128451_("InvulnerabilitySeconds") : 50;
        data.formidibombSkipsFakeDeath = tag.m_128471_("FormidibombSkipsFakeDeath");
        data.witherStormAbsorbsDiamondTierBlocks = tag.m_128471_("WitherStormAbsorbsDiamondTierBlocks");
        data.gameDifficulty = StormGameDifficulty.byId(tag.m_128451_("GameDifficulty"));
        // When no ReviveLimit key exists the fallback follows difficulty: hardcore gets ZERO
        // revives, anything else UNLIMITED.
        data.reviveLimit = tag.m_128441_("ReviveLimit") ? StormReviveLimit.byId(tag.m_128451_("ReviveLimit")) : data.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : StormReviveLimit.UNLIMITED;
        data.lightningTargeting = tag.m_128441_("LightningTargeting") ? StormLightningTargeting.byId(tag.m_128451_("LightningTargeting")) : StormLightningTargeting.NEVER;
        // A missing key reads as true, so older or partial data keeps full hunger and, on the next
        // line, natural regeneration enabled.
        data.fullHungerDuringGame = !tag.m_128441_("FullHungerDuringGame") || tag.m_128471_("FullHungerDuringGame");
        data.naturalRegeneration = !tag.m_128441_("NaturalRegeneration") || tag.m_128471_("NaturalRegeneration");
        data.experienceMultiplier = tag.m_128441_("ExperienceMultiplier") ? StormExperienceMultiplier.byId(tag.m_128451_("ExperienceMultiplier")) : StormExperienceMultiplier.NORMAL;
        data.ignoresFallDamageAfterTractorBeamFailure = tag.m_128471_("IgnoresFallDamageAfterTractorBeamFailure");
        data.showsStormStatusWhenTargeted = tag.m_128471_("ShowsStormStatusWhenTargeted");
        data.keepsInventoryOnDeath = tag.m_128471_("KeepsInventoryOnDeath");
        data.loadSymbiontSkillCards(tag);
        data.loadCommandBlockFifthHitSkillCards(tag);
        data.loadOreSettings(tag);
        // Without a saved count the revive budget is recomputed from the limit, as if the run had
        // just begun.
        data.remainingRevives = tag.m_128441_("RemainingRevives") ? tag.m_128451_("RemainingRevives") : data.reviveLimit.revives();
        // Negative stored counts are clamped to zero.
        data.deathCount = Math.max(0, tag.m_128451_("DeathCount"));
        data.challengeDefeated = tag.m_128471_("ChallengeDefeated");
        data.defeatResultShown = tag.m_128471_("DefeatResultShown");
        data.challengeVictorious = tag.m_128471_("ChallengeVictorious");
        data.victoryResultShown = tag.m_128471_("VictoryResultShown");
        if (tag.m_128441_("ChallengeResultType")) {
            data.challengeResultType = StormEscapeResultType.byId(tag.m_128451_("ChallengeResultType"));
        }
        // Reads back as -1 when absent, which means the challenge has not ended.
        data.challengeEndedGameTime = tag.m_128441_("ChallengeEndedGameTime") ? tag.m_128454_("ChallengeEndedGameTime") : -1L;
        data.debugFinaleActive = tag.m_128471_("DebugFinaleActive");
        data.debugVictoryPending = tag.m_128471_("DebugVictoryPending");
        data.commandBlockAppearance = CommandBlockAppearance.byId(tag.m_128451_("CommandBlockAppearance"));
        data.rainbowUnbreakableBlocksAbsorbed = Math.max(0, tag.m_128451_("RainbowUnbreakableBlocksAbsorbed"));
        data.commandBlockAppearanceApplied = tag.m_128471_("CommandBlockAppearanceApplied");
        data.gravityReversed = tag.m_128471_("GravityReversed");
        data.debugGravityAutoToggle = tag.m_128471_("DebugGravityAutoToggle");
        data.debugBeaconSettlementWithoutPreviousData = tag.m_128471_("DebugBeaconSettlementWithoutPreviousData");
        data.challengeStartedGameTime = tag.m_128441_("ChallengeStartedGameTime") ? tag.m_128454_("ChallengeStartedGameTime") : -1L;
        // Missing spawn keys read as zero, so data without them puts the spawn at the origin.
        data.spawnPos = new BlockPos(tag.m_128451_("SpawnX"), tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ"));
        if (tag.m_128441_("GeneratedBedFootX") && tag.m_128441_("GeneratedBedFootY") && tag.m_128441_("GeneratedBedFootZ")
                && tag.m_128441_("GeneratedBedHeadX") && tag.m_128441_("GeneratedBedHeadY") && tag.m_128441_("GeneratedBedHeadZ")) {
            data.generatedBedFoot = new BlockPos(tag.m_128451_("GeneratedBedFootX"), tag.m_128451_("GeneratedBedFootY"), tag.m_128451_("GeneratedBedFootZ"));
            data.generatedBedHead = new BlockPos(tag.m_128451_("GeneratedBedHeadX"), tag.m_128451_("GeneratedBedHeadY"), tag.m_128451_("GeneratedBedHeadZ"));
        }
        data.originalBorderCenterX = tag.m_128459_("OriginalBorderCenterX");
        data.originalBorderCenterZ = tag.m_128459_("OriginalBorderCenterZ");
        data.originalBorderSize = tag.m_128441_("OriginalBorderSize") ? tag.m_128459_("OriginalBorderSize") : 5.9999968E7D;
        // Entries without an Id UUID are skipped; if no list exists, a lone InitializedPlayer UUID
        // is accepted instead.
        if (tag.m_128425_("InitializedPlayers", 9)) {
            ListTag initializedPlayers = tag.m_128437_("InitializedPlayers", 10);
            for (int i = 0; i < initializedPlayers.size(); i++) {
                CompoundTag initializedPlayer = initializedPlayers.m_128728_(i);
                if (initializedPlayer.m_128403_("Id")) {
                    data.initializedPlayers.add(initializedPlayer.m_128342_("Id"));
                }
            }
        } else if (tag.m_128403_("InitializedPlayer")) {
            data.initializedPlayers.add(tag.m_128342_("InitializedPlayer"));
        }
        data.multiplayerLobbyOpen = tag.m_128471_("MultiplayerLobbyOpen");
        data.multiplayerMatchStarted = tag.m_128471_("MultiplayerMatchStarted");
        data.multiplayerPreparationRequested = tag.m_128471_("MultiplayerPreparationRequested");
        // When the explicit flag is missing, options count as initialized only if a
        // MultiplayerMode value was saved.
        data.multiplayerOptionsInitialized = tag.m_128441_("MultiplayerOptionsInitialized") ? tag.m_128471_("MultiplayerOptionsInitialized") : tag.m_128441_("MultiplayerMode");
        data.multiplayerMode = MultiplayerEscapeMode.byId(tag.m_128451_("MultiplayerMode"));
        data.huntersImmuneToWitherSickness = tag.m_128471_("HuntersImmuneToWitherSickness");
        data.multiplayerHardMode = tag.m_128471_("MultiplayerHardMode");
        data.multiplayerStormPoints = Math.max(0, tag.m_128451_("MultiplayerStormPoints"));
        data.multiplayerInvulnerabilitySeconds = tag.m_128441_("MultiplayerInvulnerabilitySeconds") ? Math.max(0, tag.m_128451_("MultiplayerInvulnerabilitySeconds")) : 50;
        data.multiplayerFormidibombSkipsFakeDeath = tag.m_128471_("MultiplayerFormidibombSkipsFakeDeath");
        data.multiplayerWitherStormAbsorbsDiamondTierBlocks = tag.m_128471_("MultiplayerWitherStormAbsorbsDiamondTierBlocks");
        data.multiplayerGameDifficulty = tag.m_128441_("MultiplayerGameDifficulty") ? StormGameDifficulty.byId(tag.m_128451_("MultiplayerGameDifficulty")) : StormGameDifficulty.EASY;
        // Hardcore difficulty forces ZERO revives before the saved value is even read; the next
        // line then turns UNLIMITED into TEN for modes that use revive limits.
        data.multiplayerReviveLimit = data.multiplayerGameDifficulty.isHardcore() ? StormReviveLimit.ZERO : tag.m_128441_("MultiplayerReviveLimit") ? StormReviveLimit.byId(tag.m_128451_("MultiplayerReviveLimit")) : StormReviveLimit.UNLIMITED;
        data.multiplayerReviveLimit = normalizeMultiplayerReviveLimit(data.multiplayerMode, data.multiplayerReviveLimit);
        data.multiplayerLightningTargeting = tag.m_128441_("MultiplayerLightningTargeting") ? StormLightningTargeting.byId(tag.m_128451_("MultiplayerLightningTargeting")) : StormLightningTargeting.NEVER;
        data.multiplayerFullHungerDuringGame = !tag.m_128441_("MultiplayerFullHungerDuringGame") || tag.m_128471_("MultiplayerFullHungerDuringGame");
        data.multiplayerNaturalRegeneration = !tag.m_128441_("MultiplayerNaturalRegeneration") || tag.m_128471_("MultiplayerNaturalRegeneration");
        data.multiplayerCommandBlockAppearance = tag.m_128441_("MultiplayerCommandBlockAppearance") ? CommandBlockAppearance.byId(tag.m_128451_("MultiplayerCommandBlockAppearance")) : CommandBlockAppearance.IMPULSE;
        if (tag.m_128403_("MultiplayerLeader")) {
            data.multiplayerLeader = tag.m_128342_("MultiplayerLeader");
        }
        if (tag.m_128403_("MultiplayerSummonerPlayer")) {
            data.multiplayerSummonerPlayer = tag.m_128342_("MultiplayerSummonerPlayer");
        }
        if (tag.m_128403_("MultiplayerStormAvatarPlayer")) {
            data.multiplayerStormAvatarPlayer = tag.m_128342_("MultiplayerStormAvatarPlayer");
        }
        data.witherStormHeadPlaced = tag.m_128471_("WitherStormHeadPlaced");
        // Each roster list below stores one compound per player with an Id UUID; entries lacking
        // it are dropped, and duplicates collapse because the targets are sets.
        if (tag.m_128425_("MultiplayerSpectators", 9)) {
            ListTag spectators = tag.m_128437_("MultiplayerSpectators", 10);
            for (int i = 0; i < spectators.size(); i++) {
                CompoundTag spectator = spectators.m_128728_(i);
                if (spectator.m_128403_("Id")) {
                    data.multiplayerSpectators.add(spectator.m_128342_("Id"));
                }
            }
        }
        if (tag.m_128425_("MultiplayerDeclined", 9)) {
            ListTag declined = tag.m_128437_("MultiplayerDeclined", 10);
            for (int i = 0; i < declined.size(); i++) {
                CompoundTag declinedEntry = declined.m_128728_(i);
                if (declinedEntry.m_128403_("Id")) {
                    data.multiplayerDeclined.add(declinedEntry.m_128342_("Id"));
                }
            }
        }
        if (tag.m_128425_("MultiplayerParticipants", 9)) {
            ListTag participants = tag.m_128437_("MultiplayerParticipants", 10);
            for (int i = 0; i < participants.size(); i++) {
                CompoundTag participant = participants.m_128728_(i);
                if (participant.m_128403_("Id")) {
                    data.multiplayerParticipants.add(participant.m_128342_("Id"));
                }
            }
        }
        if (tag.m_128425_("MultiplayerReadyPlayers", 9)) {
            ListTag readyPlayers = tag.m_128437_("MultiplayerReadyPlayers", 10);
            for (int i = 0; i < readyPlayers.size(); i++) {
                CompoundTag ready = readyPlayers.m_128728_(i);
                if (ready.m_128403_("Id")) {
                    data.multiplayerReadyPlayers.add(ready.m_128342_("Id"));
                }
            }
        }
        // Per-player revive counts come back as Id plus Remaining pairs; a missing Remaining reads
        // as 0.
        if (tag.m_128425_("MultiplayerRemainingRevives", 9)) {
            ListTag remainingReviveList = tag.m_128437_("MultiplayerRemainingRevives", 10);
            for (int i = 0; i < remainingReviveList.size(); i++) {
                CompoundTag remainingReviveTag = remainingReviveList.m_128728_(i);
                if (remainingReviveTag.m_128403_("Id")) {
                    data.multiplayerRemainingRevives.put(remainingReviveTag.m_128342_("Id"), remainingReviveTag.m_128451_("Remaining"));
                }
            }
        }
        if (tag.m_128425_("MultiplayerEliminatedPlayers", 9)) {
            ListTag eliminatedList = tag.m_128437_("MultiplayerEliminatedPlayers", 10);
            for (int i = 0; i < eliminatedList.size(); i++) {
                CompoundTag eliminatedTag = eliminatedList.m_128728_(i);
                if (eliminatedTag.m_128403_("Id")) {
                    data.multiplayerEliminatedPlayers.add(eliminatedTag.m_128342_("Id"));
                }
            }
        }
        data.nextMultiplayerRoundGameTime = tag.m_128441_("NextMultiplayerRoundGameTime") ? tag.m_128454_("NextMultiplayerRoundGameTime") : -1L;
        return data;
    }

    /**
     * Starts a run in its preparation phase from a settings snapshot, replacing all per-run
     * progress. Multiplayer roster and options are left untouched, so startMultiplayerChallenge
     * can call this mid-lobby.
     */
    public void begin(ServerLevel level, PendingStormEscapeConfig.Snapshot snapshot) {
        // A bed left from an earlier run is cleared first so its positions do not carry into this
        // run.
        removeGeneratedChallengeBed(level);
        WorldBorder border = level.m_6857_();
        this.active = true;
        this.preparation = true;
        this.hardMode = snapshot.hardMode();
        // Storm points and invulnerability seconds are clamped to zero or more, so a negative
        // snapshot value becomes 0.
        this.stormPoints = Math.max(0, snapshot.stormPoints());
        // Pursuit, dimensional lock and rainbow beam damage are only taken from the snapshot in
        // hard mode; otherwise they are stored as off.
        this.relentlessPursuit = this.hardMode && snapshot.relentlessPursuit();
        this.longingPursuit = this.hardMode && snapshot.longingPursuit();
        this.pursuitSpeed = this.hardMode ? snapshot.pursuitSpeed() : StormPursuitSpeed.OFF;
        this.dimensionalLock = this.hardMode && snapshot.dimensionalLock();
        this.rainbowTractorBeamDamage = this.hardMode && snapshot.rainbowTractorBeamDamage();
        this.invulnerabilitySeconds = Math.max(0, snapshot.invulnerabilitySeconds());
        this.formidibombSkipsFakeDeath = snapshot.formidibombSkipsFakeDeath();
        this.witherStormAbsorbsDiamondTierBlocks = snapshot.witherStormAbsorbsDiamondTierBlocks();
        this.gameDifficulty = snapshot.gameDifficulty();
        // Hardcore overrides whatever revive limit the snapshot asked for with ZERO.
        this.reviveLimit = this.gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : snapshot.reviveLimit();
        this.fullHungerDuringGame = snapshot.fullHungerDuringGame();
        this.naturalRegeneration = snapshot.naturalRegeneration();
        this.experienceMultiplier = snapshot.experienceMultiplier();
        this.ignoresFallDamageAfterTractorBeamFailure = snapshot.ignoresFallDamageAfterTractorBeamFailure();
        this.showsStormStatusWhenTargeted = snapshot.showsStormStatusWhenTargeted();
        this.keepsInventoryOnDeath = snapshot.keepsInventoryOnDeath();
        // The flag is written into the world's game rules right away, before the challenge proper
        // begins.
        applyKeepInventoryRule(level);
        this.lightningTargeting = snapshot.lightningTargeting();
        this.symbiontSkillCards = new ArrayList<>(snapshot.symbiontSkillCards());
        this.commandBlockFifthHitSkillsEnabled = snapshot.commandBlockFifthHitSkillsEnabled();
        this.commandBlockFifthHitSkillCards = new ArrayList<>(snapshot.commandBlockFifthHitSkillCards());
        this.oreDensities.clear();
        this.oreDensities.putAll(snapshot.oreDensities());
        this.oreVeinCounts.clear();
        this.oreVeinCounts.putAll(snapshot.oreVeinCounts());
        // Reads reviveLimit after the hardcore override above, so a hardcore run starts with the
        // revive count of ZERO.
        this.remainingRevives = this.reviveLimit.revives();
        this.deathCount = 0;
        resetResultState();
        // In hard mode the appearance is derived from storm points, ignoring the snapshot's own
        // choice.
        this.commandBlockAppearance = this.hardMode ? CommandBlockAppearance.forHardModeStormPoints(this.stormPoints) : snapshot.commandBlockAppearance();
        this.commandBlockAppearanceApplied = false;
        this.rainbowUnbreakableBlocksAbsorbed = 0;
        this.gravityReversed = false;
        this.debugGravityAutoToggle = false;
        // Start time stays unset until finishPreparation, so preparation time is not counted in
        // the duration.
        this.challengeStartedGameTime = -1L;
        this.witherStormHeadPlaced = false;
        this.initializedPlayers.clear();
        // The border is captured here, before applyPreparationBorder below shrinks it; swapping
        // the two would save the 30-block preparation border as the original.
        this.originalBorderCenterX = border.m_6347_();
        this.originalBorderCenterZ = border.m_6345_();
        this.originalBorderSize = border.m_61959_();
        // Spawn goes one block above the highest motion-blocking, non-leaf block at x 0, z 0; for
        // example a top block at y 63 gives a spawn at y 64.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
        this.spawnPos = new BlockPos(0, y, 0);
        // Also makes this position the level's default spawn with angle 0.
        level.m_8733_(spawnPos, 0.0F);
        applyPreparationBorder(level);
        this.m_77762_();
    }

    /**
     * Starts a run with no preparation phase, keeping the current settings and starting the clock
     * immediately. Any multiplayer lobby is closed and its roster discarded.
     */
    public void beginBeaconChallenge(ServerLevel level) {
        this.active = true;
        this.preparation = false;
        applyKeepInventoryRule(level);
        this.remainingRevives = this.reviveLimit.revives();
        this.deathCount = 0;
        resetResultState();
        this.commandBlockAppearanceApplied = false;
        this.rainbowUnbreakableBlocksAbsorbed = 0;
        this.gravityReversed = false;
        this.debugGravityAutoToggle = false;
        this.challengeStartedGameTime = level.m_46467_();
        this.witherStormHeadPlaced = false;
        this.initializedPlayers.clear();
        // Every player online at this moment counts as already initialized, so per-player setup is
        // not repeated for them.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            this.initializedPlayers.add(player.m_20148_());
        }
        this.multiplayerLobbyOpen = false;
        this.multiplayerMatchStarted = false;
        this.multiplayerOptionsInitialized = false;
        this.multiplayerLeader = null;
        this.multiplayerSummonerPlayer = null;
        this.multiplayerStormAvatarPlayer = null;
        this.multiplayerParticipants.clear();
        this.multiplayerSpectators.clear();
        this.multiplayerDeclined.clear();
        this.multiplayerReadyPlayers.clear();
        this.multiplayerPreparationRequested = false;
        this.multiplayerRemainingRevives.clear();
        this.multiplayerEliminatedPlayers.clear();
        this.nextMultiplayerRoundGameTime = -1L;
        this.m_77762_();
    }

    /**
     * Finds a standing spot at x 0, z 0, saves it as the challenge spawn and the level's default
     * spawn, and returns it.
     */
    public BlockPos refreshSpawnPosition(ServerLevel level) {
        // Loads the chunk at chunk coordinates 0, 0 so the heightmap and block states below are
        // read from real terrain.
        level.m_6325_(0, 0);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
        BlockPos candidate = new BlockPos(0, y, 0);
        // Climb until the block and the one above it have no collision
        while (candidate.m_123342_() + 1 < level.m_151558_()) {
            if (level.m_8055_(candidate).m_60812_(level, candidate).m_83281_()
                    && level.m_8055_(candidate.m_7494_()).m_60812_(level, candidate.m_7494_()).m_83281_()) {
                break;
            }
            candidate = candidate.m_7494_();
        }
        this.spawnPos = candidate;
        level.m_8733_(this.spawnPos, 0.0F);
        this.m_77762_();
        return this.spawnPos;
    }

    /**
     * Removes only blocks that are still beds, so a block placed over an old bed position is left
     * alone; the stored positions are cleared in either case.
     */
    private void removeGeneratedChallengeBed(ServerLevel level) {
        if (this.generatedBedFoot != null && this.generatedBedHead != null) {
            if (level.m_8055_(this.generatedBedFoot).m_204336_(BlockTags.f_13038_)) {
                level.m_7471_(this.generatedBedFoot, false);
            }
            if (level.m_8055_(this.generatedBedHead).m_204336_(BlockTags.f_13038_)) {
                level.m_7471_(this.generatedBedHead, false);
            }
        }
        this.generatedBedFoot = null;
        this.generatedBedHead = null;
    }

    /**
     * Centres the border on the origin with a width of twice PREPARATION_BORDER_RADIUS; it does
     * not mark the data dirty, as it changes only the world border.
     */
    public void applyPreparationBorder(ServerLevel level) {
        WorldBorder border = level.m_6857_();
        border.m_61949_(0.0D, 0.0D);
        border.m_61917_(PREPARATION_BORDER_RADIUS * 2.0D);
    }

    /**
     * Ends the preparation phase once; later calls return early and do not move the start time.
     */
    public void finishPreparation(ServerLevel level) {
        if (!this.preparation) {
            return;
        }
        this.preparation = false;
        this.challengeStartedGameTime = level.m_46467_();
        WorldBorder border = level.m_6857_();
        // Restores the border captured by begin, releasing players from the preparation square.
        border.m_61949_(this.originalBorderCenterX, this.originalBorderCenterZ);
        border.m_61917_(this.originalBorderSize);
        this.m_77762_();
    }

    /**
     * Ends any run and puts solo settings back to their defaults. Pursuit and lock flags are not
     * cleared, but with hardMode false their getters report them as off.
     */
    public void reset(ServerLevel level) {
        removeGeneratedChallengeBed(level);
        WorldBorder border = level.m_6857_();
        border.m_61949_(this.originalBorderCenterX, this.originalBorderCenterZ);
        // A non-positive saved size falls back to the default width so the world border is never
        // set to zero or below.
        border.m_61917_(this.originalBorderSize > 0.0D ? this.originalBorderSize : 5.9999968E7D);
        this.active = false;
        this.preparation = false;
        this.hardMode = false;
        this.stormPoints = 0;
        this.invulnerabilitySeconds = 50;
        this.formidibombSkipsFakeDeath = false;
        this.witherStormAbsorbsDiamondTierBlocks = false;
        this.gameDifficulty = StormGameDifficulty.EASY;
        this.reviveLimit = StormReviveLimit.UNLIMITED;
        this.fullHungerDuringGame = true;
        this.naturalRegeneration = true;
        this.lightningTargeting = StormLightningTargeting.NEVER;
        this.experienceMultiplier = StormExperienceMultiplier.NORMAL;
        this.ignoresFallDamageAfterTractorBeamFailure = false;
        this.showsStormStatusWhenTargeted = false;
        this.keepsInventoryOnDeath = false;
        // Pushes the now-false keep-inventory flag into the game rule so the world does not keep
        // the challenge's setting.
        applyKeepInventoryRule(level);
        this.oreDensities.clear();
        this.oreVeinCounts.clear();
        this.remainingRevives = -1;
        this.deathCount = 0;
        resetResultState();
        this.commandBlockAppearance = CommandBlockAppearance.IMPULSE;
        this.rainbowUnbreakableBlocksAbsorbed = 0;
        this.commandBlockAppearanceApplied = false;
        this.gravityReversed = false;
        this.debugGravityAutoToggle = false;
        this.challengeStartedGameTime = -1L;
        this.initializedPlayers.clear();
        this.multiplayerLobbyOpen = false;
        this.multiplayerMatchStarted = false;
        this.multiplayerLeader = null;
        this.multiplayerSummonerPlayer = null;
        this.multiplayerStormAvatarPlayer = null;
        this.witherStormHeadPlaced = false;
        this.multiplayerParticipants.clear();
        this.multiplayerSpectators.clear();
        this.multiplayerDeclined.clear();
        this.multiplayerRemainingRevives.clear();
        this.multiplayerEliminatedPlayers.clear();
        this.nextMultiplayerRoundGameTime = -1L;
        this.m_77762_();
    }

    /**
     * Clears the result and its display flags together so a new run can never show the previous
     * run's outcome.
     */
    private void resetResultState() {
        this.challengeDefeated = false;
        this.defeatResultShown = false;
        this.challengeVictorious = false;
        this.victoryResultShown = false;
        this.challengeResultType = null;
        this.challengeEndedGameTime = -1L;
        this.debugFinaleActive = false;
        this.debugVictoryPending = false;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPreparation() {
        // Requires active as well, so the preparation flag is ignored once the challenge is not
        // running.
        return this.active && this.preparation;
    }

    public boolean hasStarted() {
        // True only while the run is active, past preparation and not yet won or lost; death and
        // victory recording depend on this.
        return this.active && !this.preparation && !this.challengeDefeated && !this.challengeVictorious;
    }

    public int getInvulnerabilitySeconds() {
        return this.invulnerabilitySeconds;
    }

    public int getStormPoints() {
        return this.stormPoints;
    }

    /**
     * Example: started at 1000 and not ended, at game time 1600 this returns 600. Without a start
     * time it returns 0, and a start later than the end also gives 0.
     */
    public long getChallengeDurationTicks(ServerLevel level) {
        long endTime = this.challengeEndedGameTime >= 0L ? this.challengeEndedGameTime : level.m_46467_();
        return this.challengeStartedGameTime < 0L ? 0L : Math.max(0L, endTime - this.challengeStartedGameTime);
    }

    public boolean doesFormidibombSkipFakeDeath() {
        return this.formidibombSkipsFakeDeath;
    }

    public boolean canWitherStormAbsorbDiamondTierBlocks() {
        return this.witherStormAbsorbsDiamondTierBlocks;
    }

    public StormGameDifficulty getGameDifficulty() {
        return this.gameDifficulty;
    }

    public StormReviveLimit getReviveLimit() {
        return this.reviveLimit;
    }

    public boolean keepsFullHungerDuringGame() {
        return this.fullHungerDuringGame;
    }

    public boolean allowsNaturalRegeneration() {
        return this.naturalRegeneration;
    }

    public StormExperienceMultiplier getExperienceMultiplier() {
        return this.experienceMultiplier;
    }

    public boolean ignoresFallDamageAfterTractorBeamFailure() {
        return this.ignoresFallDamageAfterTractorBeamFailure;
    }

    public boolean showsStormStatusWhenTargeted() {
        return this.showsStormStatusWhenTargeted;
    }

    public boolean keepsInventoryOnDeath() {
        return this.keepsInventoryOnDeath;
    }

    /**
     * Changes the flag, applies it to the game rule and asks the data storage to save at once
     * rather than waiting for the next periodic save.
     */
    public void setKeepsInventoryOnDeath(ServerLevel level, boolean keepsInventoryOnDeath) {
        this.keepsInventoryOnDeath = keepsInventoryOnDeath;
        applyKeepInventoryRule(level);
        this.m_77762_();
        level.m_8895_().m_78151_();
    }

    /**
     * Writes keepsInventoryOnDeath into a world game rule, passing the server so the rule change
     * is applied there.
     */
    public void applyKeepInventoryRule(ServerLevel level) {
        level.m_46469_().m_46170_(GameRules.f_46133_).m_46246_(this.keepsInventoryOnDeath, level.m_7654_());
    }

    public StormLightningTargeting getLightningTargeting() {
        return this.lightningTargeting;
    }

    public List<SymbiontSkillCard> getSymbiontSkillCards() {
        // Returns an unmodifiable copy, so callers cannot alter the stored card list.
        return List.copyOf(this.symbiontSkillCards);
    }

    public boolean areCommandBlockFifthHitSkillsEnabled() {
        return this.commandBlockFifthHitSkillsEnabled;
    }

    public List<CommandBlockFifthHitSkillCard> getCommandBlockFifthHitSkillCards() {
        return List.copyOf(this.commandBlockFifthHitSkillCards);
    }

    /**
     * Multiplayer lightning targeting replaces the solo value only while a lobby is open and its
     * match has started.
     */
    public StormLightningTargeting getActiveLightningTargeting() {
        return this.multiplayerLobbyOpen && this.multiplayerMatchStarted ? this.multiplayerLightningTargeting : this.lightningTargeting;
    }

    public StormOreDensity getOreDensity(StormOreType oreType) {
        return this.oreDensities.getOrDefault(oreType, StormOreDensity.NORMAL);
    }

    public StormOreVeinCount getOreVeinCount(StormOreType oreType) {
        return this.oreVeinCounts.getOrDefault(oreType, StormOreVeinCount.NORMAL);
    }

    public int getRemainingRevives() {
        return this.remainingRevives;
    }

    public int getDeathCount() {
        return this.deathCount;
    }

    /**
     * Counts the death, then spends a revive or ends the run. Example with 2 revives: the first
     * two deaths leave 1 and 0, the third marks defeat. With an unlimited limit, deaths are
     * counted but never end the run.
     */
    public void recordPlayerDeath(ServerLevel level, UUID playerId) {
        // Deaths during preparation or after the result is known are ignored entirely, including
        // the death counter.
        if (!hasStarted()) {
            return;
        }
        this.deathCount++;
        this.m_77762_();
        if (this.reviveLimit.isUnlimited()) {
            return;
        }
        if (this.remainingRevives > 0) {
            this.remainingRevives--;
            this.m_77762_();
        } else {
            markChallengeDefeated(level);
        }
    }

    /**
     * Fixes the result as DEFEAT at the current game time, which also freezes the duration
     * reported by getChallengeDurationTicks.
     */
    private void markChallengeDefeated(ServerLevel level) {
        this.challengeDefeated = true;
        this.challengeResultType = StormEscapeResultType.DEFEAT;
        this.challengeEndedGameTime = level.m_46467_();
        this.m_77762_();
    }

    /**
     * Ends a started multiplayer match as DEFEAT; it does nothing once a result exists, so a later
     * death cannot overwrite a victory.
     */
    public void recordMultiplayerLeaderDeath(ServerLevel level) {
        if (!this.multiplayerLobbyOpen || !this.multiplayerMatchStarted || this.challengeDefeated || this.challengeVictorious) {
            return;
        }
        this.challengeDefeated = true;
        this.challengeResultType = StormEscapeResultType.DEFEAT;
        this.challengeEndedGameTime = level.m_46467_();
        this.m_77762_();
    }

    /**
     * Handles a combatant's death in escape modes. In leader escape only the leader's death
     * matters and it defeats the team; otherwise each player spends personal revives until
     * eliminated.
     */
    public void recordMultiplayerEscapePlayerDeath(ServerLevel level, UUID playerId) {
        // Non-participants, spectators, and deaths after a result are ignored.
        if (!this.multiplayerLobbyOpen || !this.multiplayerMatchStarted || !this.multiplayerMode.isEscapeMode()
                || !this.multiplayerParticipants.contains(playerId) || this.multiplayerSpectators.contains(playerId)
                || this.challengeDefeated || this.challengeVictorious) {
            return;
        }
        if (this.multiplayerMode.isLeaderEscape() && isMultiplayerLeader(playerId)) {
            recordMultiplayerLeaderDeath(level);
            return;
        }
        if (this.multiplayerMode.isLeaderEscape()) {
            return;
        }
        // An eliminated player's further deaths change nothing, so counts cannot go negative.
        if (this.multiplayerEliminatedPlayers.contains(playerId)) {
            return;
        }
        // A player missing from the map starts from the full limit. Example: a stored 1 becomes 0
        // on this death; the next death eliminates the player.
        int remaining = this.multiplayerRemainingRevives.getOrDefault(playerId, this.multiplayerReviveLimit.revives());
        if (remaining > 0) {
            this.multiplayerRemainingRevives.put(playerId, remaining - 1);
            this.m_77762_();
            return;
        }
        this.multiplayerRemainingRevives.put(playerId, 0);
        this.multiplayerEliminatedPlayers.add(playerId);
        // The team loses only when every non-spectator participant is eliminated.
        if (areAllMultiplayerEscapePlayersEliminated()) {
            this.challengeDefeated = true;
            this.challengeResultType = StormEscapeResultType.DEFEAT;
            this.challengeEndedGameTime = level.m_46467_();
        }
        this.m_77762_();
    }

    /**
     * In hunter modes the summoner's death ends the round: the variant mode credits the wither
     * storm, the other hunter mode the hunters. A next round is then scheduled.
     */
    public void recordMultiplayerSummonerDeath(ServerLevel level) {
        if (!this.multiplayerLobbyOpen || !this.multiplayerMatchStarted || !this.multiplayerMode.isHunterMode()
                || this.challengeDefeated || this.challengeVictorious) {
            return;
        }
        this.challengeDefeated = true;
        this.challengeResultType = this.multiplayerMode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
                ? StormEscapeResultType.WITHER_STORM_WINS
                : StormEscapeResultType.HUNTERS_WIN;
        this.challengeEndedGameTime = level.m_46467_();
        scheduleNextMultiplayerRoundIfApplicable(level);
        this.m_77762_();
    }

    public boolean isChallengeDefeated() {
        return this.challengeDefeated;
    }

    public boolean shouldShowDefeatResult() {
        return this.challengeDefeated && !this.defeatResultShown;
    }

    /**
     * True once a result type exists for a finished run; a debug victory sets no result type, so
     * it alone does not count.
     */
    public boolean hasSettlementData() {
        return this.challengeResultType != null && (this.challengeDefeated || this.challengeVictorious);
    }

    public void markDefeatResultShown() {
        this.defeatResultShown = true;
        this.m_77762_();
    }

    /**
     * Arms a debug finale: the next storm defeat only sets debugVictoryPending instead of a real
     * victory.
     */
    public void beginDebugFinale() {
        this.debugFinaleActive = true;
        this.debugVictoryPending = false;
        this.m_77762_();
    }

    /**
     * Records the storm's defeat as the run's victory, unless a debug finale is armed, which
     * consumes this call instead.
     */
    public void recordWitherStormDefeated(ServerLevel level) {
        if (this.debugFinaleActive) {
            this.debugFinaleActive = false;
            this.debugVictoryPending = true;
            this.m_77762_();
            return;
        }
        // A storm defeated during preparation, after a loss, or with no active run is ignored.
        if (!this.active || this.challengeDefeated || !hasStarted()) {
            return;
        }
        this.challengeVictorious = true;
        // In a started hunter-mode match the victory is credited to the summoner; every other case
        // is a plain VICTORY.
        this.challengeResultType = this.multiplayerLobbyOpen && this.multiplayerMatchStarted && this.multiplayerMode.isHunterMode()
                ? StormEscapeResultType.SUMMONER_WINS
                : StormEscapeResultType.VICTORY;
        this.victoryResultShown = false;
        // Guarantees a stored start time; when none existed the start equals the end and the
        // duration reads 0.
        if (this.challengeStartedGameTime < 0L) {
            this.challengeStartedGameTime = level.m_46467_();
        }
        this.challengeEndedGameTime = level.m_46467_();
        scheduleNextMultiplayerRoundIfApplicable(level);
        this.m_77762_();
    }

    public boolean shouldShowVictoryResult() {
        return this.challengeVictorious && !this.victoryResultShown;
    }

    public boolean shouldShowDebugVictoryResult() {
        return this.debugVictoryPending;
    }

    public void markDebugVictoryResultShown() {
        this.debugVictoryPending = false;
        this.m_77762_();
    }

    public void markVictoryResultShown() {
        this.victoryResultShown = true;
        this.m_77762_();
    }

    /**
     * Returns the fallback while no result has been recorded.
     */
    public StormEscapeResultType getChallengeResultType(StormEscapeResultType fallback) {
        return this.challengeResultType != null ? this.challengeResultType : fallback;
    }

    public CommandBlockAppearance getCommandBlockAppearance() {
        return this.commandBlockAppearance;
    }

    /**
     * Same choice as getActiveLightningTargeting: the multiplayer appearance applies only in a
     * started multiplayer match.
     */
    public CommandBlockAppearance getActiveCommandBlockAppearance() {
        return this.multiplayerLobbyOpen && this.multiplayerMatchStarted ? this.multiplayerCommandBlockAppearance : this.commandBlockAppearance;
    }

    public int getRainbowUnbreakableBlocksAbsorbed() {
        return this.rainbowUnbreakableBlocksAbsorbed;
    }

    /**
     * Zero or negative counts are ignored. A sum that wraps past Integer.MAX_VALUE to a negative
     * value is stored as 0 by the clamp.
     */
    public void addRainbowUnbreakableBlocksAbsorbed(int count) {
        if (count <= 0) {
            return;
        }
        this.rainbowUnbreakableBlocksAbsorbed = Math.max(0, this.rainbowUnbreakableBlocksAbsorbed + count);
        this.m_77762_();
    }

    public boolean isHardMode() {
        return this.hardMode;
    }

    /**
     * These getters check hardMode as well as the option, so reset can leave the options set
     * without them taking effect.
     */
    public boolean hasRelentlessPursuit() {
        return this.hardMode && this.relentlessPursuit;
    }

    public boolean hasLongingPursuit() {
        return this.hardMode && this.longingPursuit;
    }

    public StormPursuitSpeed getPursuitSpeed() {
        return this.hardMode ? this.pursuitSpeed : StormPursuitSpeed.OFF;
    }

    public boolean hasDimensionalLock() {
        return this.hardMode && this.dimensionalLock;
    }

    public boolean hasRainbowTractorBeamDamage() {
        return this.hardMode && this.rainbowTractorBeamDamage;
    }

    public boolean isGravityReversed() {
        return this.gravityReversed;
    }

    public boolean toggleGravityReversed() {
        return setGravityReversed(!this.gravityReversed);
    }

    /**
     * Returns the value just stored, so toggleGravityReversed reports the new state.
     */
    public boolean setGravityReversed(boolean gravityReversed) {
        this.gravityReversed = gravityReversed;
        this.m_77762_();
        return this.gravityReversed;
    }

    public boolean isDebugGravityAutoToggle() {
        return this.debugGravityAutoToggle;
    }

    public void setDebugGravityAutoToggle(boolean enabled) {
        this.debugGravityAutoToggle = enabled;
        this.m_77762_();
    }

    public void toggleDebugGravityAutoToggle() {
        setDebugGravityAutoToggle(!this.debugGravityAutoToggle);
    }

    public boolean isDebugBeaconSettlementWithoutPreviousData() {
        return this.debugBeaconSettlementWithoutPreviousData;
    }

    public void setDebugBeaconSettlementWithoutPreviousData(boolean enabled) {
        this.debugBeaconSettlementWithoutPreviousData = enabled;
        this.m_77762_();
    }

    /**
     * Lets callers apply the command block appearance once per run; begin, beginBeaconChallenge
     * and reset clear it.
     */
    public boolean hasAppliedCommandBlockAppearance() {
        return this.commandBlockAppearanceApplied;
    }

    public void markCommandBlockAppearanceApplied() {
        this.commandBlockAppearanceApplied = true;
        this.m_77762_();
    }

    public BlockPos getSpawnPos() {
        return this.spawnPos;
    }

    public boolean hasInitializedPlayer(UUID playerId) {
        return this.initializedPlayers.contains(playerId);
    }

    /**
     * Adding an already initialized player is harmless because the set ignores duplicates; the
     * data is marked dirty either way.
     */
    public void markPlayerInitialized(UUID playerId) {
        this.initializedPlayers.add(playerId);
        this.m_77762_();
    }

    public boolean isMultiplayerLobbyOpen() {
        return this.multiplayerLobbyOpen;
    }

    public boolean isMultiplayerPreparationRequested() {
        return this.multiplayerPreparationRequested;
    }

    public boolean isMultiplayerPlayerReady(UUID playerId) {
        return this.multiplayerReadyPlayers.contains(playerId);
    }

    /**
     * Spectators and the lobby leader need not confirm. With only the leader and spectators
     * present this is true, as there is nobody left to wait for.
     */
    public boolean areAllMultiplayerPlayersReady() {
        return this.multiplayerParticipants.stream()
                .filter(playerId -> !isMultiplayerSpectator(playerId))
                .filter(playerId -> !playerId.equals(this.multiplayerLeader))
                .allMatch(this.multiplayerReadyPlayers::contains);
    }

    /**
     * Starts a ready check: every earlier confirmation is dropped and players must confirm again.
     */
    public void beginMultiplayerPreparation() {
        this.multiplayerPreparationRequested = true;
        this.multiplayerReadyPlayers.clear();
        this.m_77762_();
    }

    /**
     * Cancels a pending ready check whenever the roster or options change, so nobody is counted
     * ready for settings they did not see. Marks dirty only if something was cleared.
     */
    private void invalidateMultiplayerPreparation() {
        if (this.multiplayerPreparationRequested || !this.multiplayerReadyPlayers.isEmpty()) {
            this.multiplayerPreparationRequested = false;
            this.multiplayerReadyPlayers.clear();
            this.m_77762_();
        }
    }

    /**
     * Only participants who are neither spectators nor the leader may change readiness, and only
     * while a ready check is open. Returns whether the ready set actually changed.
     */
    public boolean setMultiplayerPlayerReady(UUID playerId, boolean ready) {
        if (!this.multiplayerPreparationRequested || !this.multiplayerParticipants.contains(playerId)
                || isMultiplayerSpectator(playerId) || isMultiplayerLeader(playerId)) {
            return false;
        }
        boolean changed = ready ? this.multiplayerReadyPlayers.add(playerId) : this.multiplayerReadyPlayers.remove(playerId);
        if (changed) {
            this.m_77762_();
        }
        return changed;
    }

    /**
     * Opening a closed lobby resets the roster and ready check; calling it again while open only
     * replaces the leader and adds them. Server config defaults are copied in at most once, on the
     * first opening that asks for them.
     */
    public void openMultiplayerLobby(UUID leader, boolean applyServerConfigDefaults) {
        if (!this.multiplayerLobbyOpen) {
            this.multiplayerParticipants.clear();
            this.multiplayerSummonerPlayer = null;
            this.multiplayerStormAvatarPlayer = null;
            this.multiplayerSpectators.clear();
            this.multiplayerDeclined.clear();
            this.multiplayerReadyPlayers.clear();
            this.multiplayerPreparationRequested = false;
            if (applyServerConfigDefaults && !this.multiplayerOptionsInitialized) {
                applyServerConfigMultiplayerDefaults();
            }
        }
        // Set even when defaults were not applied, so a later opening with
        // applyServerConfigDefaults true still keeps the current options.
        this.multiplayerOptionsInitialized = true;
        this.multiplayerLobbyOpen = true;
        this.multiplayerLeader = leader;
        this.multiplayerParticipants.add(leader);
        this.m_77762_();
    }

    /**
     * Copies every multiplayer option from the server config. Storm points and revive limit are
     * looked up for the chosen mode, and hard mode derives the appearance from storm points.
     */
    private void applyServerConfigMultiplayerDefaults() {
        this.multiplayerMode = ModServerConfig.getMultiplayerMode();
        this.huntersImmuneToWitherSickness = ModServerConfig.huntersImmuneToWitherSickness();
        this.multiplayerHardMode = ModServerConfig.hardMode();
        this.multiplayerStormPoints = ModServerConfig.stormPoints(this.multiplayerMode);
        this.multiplayerInvulnerabilitySeconds = ModServerConfig.invulnerabilitySeconds();
        this.multiplayerFormidibombSkipsFakeDeath = ModServerConfig.formidibombSkipsFakeDeath();
        this.multiplayerWitherStormAbsorbsDiamondTierBlocks = ModServerConfig.witherStormAbsorbsDiamondTierBlocks();
        this.multiplayerGameDifficulty = ModServerConfig.gameDifficulty();
        this.multiplayerReviveLimit = ModServerConfig.reviveLimit(this.multiplayerMode, this.multiplayerGameDifficulty);
        this.multiplayerFullHungerDuringGame = ModServerConfig.fullHungerDuringGame();
        this.multiplayerNaturalRegeneration = ModServerConfig.naturalRegeneration();
        this.multiplayerLightningTargeting = ModServerConfig.lightningTargeting();
        this.multiplayerCommandBlockAppearance = this.multiplayerHardMode
                ? CommandBlockAppearance.forHardModeStormPoints(this.multiplayerStormPoints)
                : ModServerConfig.commandBlockAppearance();
        this.multiplayerOptionsInitialized = true;
    }

    /**
     * Reloads options from the server config, only while the lobby is open and the match not
     * started; any ready check is cancelled first.
     */
    public boolean loadMultiplayerOptionsFromConfig() {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        invalidateMultiplayerPreparation();
        applyServerConfigMultiplayerDefaults();
        this.m_77762_();
        return true;
    }

    /**
     * Closing is refused while a match is running. It drops the leader, roles, roster, revive
     * state and the initialized player list, but keeps the option values.
     */
    public boolean closeMultiplayerLobby() {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        this.multiplayerLobbyOpen = false;
        this.multiplayerLeader = null;
        this.multiplayerSummonerPlayer = null;
        this.multiplayerStormAvatarPlayer = null;
        this.multiplayerParticipants.clear();
        this.multiplayerSpectators.clear();
        this.multiplayerDeclined.clear();
        this.multiplayerReadyPlayers.clear();
        this.multiplayerPreparationRequested = false;
        this.multiplayerRemainingRevives.clear();
        this.multiplayerEliminatedPlayers.clear();
        this.initializedPlayers.clear();
        this.m_77762_();
        return true;
    }

    public UUID getMultiplayerLeader() {
        return this.multiplayerLeader;
    }

    public UUID getMultiplayerSummonerPlayer() {
        return this.multiplayerSummonerPlayer;
    }

    /**
     * Assigning a summoner also makes them a participant; passing null clears the role. Unlike
     * role changes through setMultiplayerPlayerRole, this does not cancel a ready check.
     */
    public boolean setMultiplayerSummonerPlayer(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        this.multiplayerSummonerPlayer = playerId;
        if (playerId != null) {
            this.multiplayerParticipants.add(playerId);
        }
        this.m_77762_();
        return true;
    }

    public UUID getMultiplayerStormAvatarPlayer() {
        return this.multiplayerStormAvatarPlayer;
    }

    public boolean setMultiplayerStormAvatarPlayer(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        this.multiplayerStormAvatarPlayer = playerId;
        if (playerId != null) {
            this.multiplayerParticipants.add(playerId);
        }
        this.m_77762_();
        return true;
    }

    public boolean isWitherStormHeadPlaced() {
        return this.witherStormHeadPlaced;
    }

    /**
     * Marks dirty only on an actual change, avoiding needless saves when called repeatedly with
     * the same value.
     */
    public void setWitherStormHeadPlaced(boolean witherStormHeadPlaced) {
        if (this.witherStormHeadPlaced == witherStormHeadPlaced) {
            return;
        }
        this.witherStormHeadPlaced = witherStormHeadPlaced;
        this.m_77762_();
    }

    public boolean isMultiplayerMatchStarted() {
        return this.multiplayerMatchStarted;
    }

    public MultiplayerEscapeMode getMultiplayerMode() {
        return this.multiplayerMode;
    }

    public boolean areHuntersImmuneToWitherSickness() {
        return this.huntersImmuneToWitherSickness;
    }

    public boolean isMultiplayerHardMode() {
        return this.multiplayerHardMode;
    }

    public int getMultiplayerStormPoints() {
        return this.multiplayerStormPoints;
    }

    public int getMultiplayerInvulnerabilitySeconds() {
        return this.multiplayerInvulnerabilitySeconds;
    }

    public boolean doesMultiplayerFormidibombSkipFakeDeath() {
        return this.multiplayerFormidibombSkipsFakeDeath;
    }

    public boolean canMultiplayerWitherStormAbsorbDiamondTierBlocks() {
        return this.multiplayerWitherStormAbsorbsDiamondTierBlocks;
    }

    public StormGameDifficulty getMultiplayerGameDifficulty() {
        return this.multiplayerGameDifficulty;
    }

    public StormReviveLimit getMultiplayerReviveLimit() {
        return this.multiplayerReviveLimit;
    }

    public boolean keepsMultiplayerFullHungerDuringGame() {
        return this.multiplayerFullHungerDuringGame;
    }

    public boolean allowsMultiplayerNaturalRegeneration() {
        return this.multiplayerNaturalRegeneration;
    }

    public StormLightningTargeting getMultiplayerLightningTargeting() {
        return this.multiplayerLightningTargeting;
    }

    public CommandBlockAppearance getMultiplayerCommandBlockAppearance() {
        return this.multiplayerCommandBlockAppearance;
    }

    /**
     * Replaces all lobby options at once, only before the match starts. Storm points and
     * invulnerability are clamped to zero or more, and roles the new mode does not support are
     * cleared.
     */
    public void updateMultiplayerOptions(MultiplayerEscapeMode mode, boolean huntersImmuneToWitherSickness,
                                         boolean hardMode, int stormPoints, int invulnerabilitySeconds,
                                         boolean formidibombSkipsFakeDeath, boolean witherStormAbsorbsDiamondTierBlocks,
                                         StormGameDifficulty gameDifficulty, StormReviveLimit reviveLimit,
                                         boolean fullHungerDuringGame, boolean naturalRegeneration,
                                         StormLightningTargeting lightningTargeting,
                                         CommandBlockAppearance commandBlockAppearance) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return;
        }
        invalidateMultiplayerPreparation();
        this.multiplayerMode = mode;
        this.huntersImmuneToWitherSickness = huntersImmuneToWitherSickness;
        this.multiplayerHardMode = hardMode;
        this.multiplayerStormPoints = Math.max(0, stormPoints);
        this.multiplayerInvulnerabilitySeconds = Math.max(0, invulnerabilitySeconds);
        this.multiplayerFormidibombSkipsFakeDeath = formidibombSkipsFakeDeath;
        this.multiplayerWitherStormAbsorbsDiamondTierBlocks = witherStormAbsorbsDiamondTierBlocks;
        this.multiplayerGameDifficulty = gameDifficulty;
        // Revive limit resolves in order: hardcore gives ZERO; a mode that uses revive limits
        // turns UNLIMITED into TEN; any other mode gets UNLIMITED regardless of the argument.
        this.multiplayerReviveLimit = gameDifficulty.isHardcore() ? StormReviveLimit.ZERO : mode.usesReviveLimit() ? normalizeMultiplayerReviveLimit(mode, reviveLimit) : StormReviveLimit.UNLIMITED;
        this.multiplayerFullHungerDuringGame = fullHungerDuringGame;
        this.multiplayerNaturalRegeneration = naturalRegeneration;
        this.multiplayerLightningTargeting = lightningTargeting;
        // Hard mode ignores the requested appearance and uses the one matching the clamped storm
        // points.
        this.multiplayerCommandBlockAppearance = hardMode
                ? CommandBlockAppearance.forHardModeStormPoints(this.multiplayerStormPoints)
                : commandBlockAppearance;
        this.multiplayerOptionsInitialized = true;
        sanitizeMultiplayerRolesForMode(mode);
        this.m_77762_();
    }

    /**
     * Builds the snapshot begin expects from the multiplayer options. Solo-only features such as
     * pursuit, dimensional lock, experience scaling, ore settings and fifth-hit skills are fixed
     * to off, normal or defaults.
     */
    private PendingStormEscapeConfig.Snapshot multiplayerSnapshot() {
        return new PendingStormEscapeConfig.Snapshot(this.multiplayerHardMode, this.multiplayerStormPoints,
                false, false, StormPursuitSpeed.OFF, false, false,
                this.multiplayerInvulnerabilitySeconds, this.multiplayerFormidibombSkipsFakeDeath,
                this.multiplayerWitherStormAbsorbsDiamondTierBlocks, this.multiplayerGameDifficulty,
                this.multiplayerGameDifficulty.isHardcore() ? StormReviveLimit.ZERO : this.multiplayerReviveLimit,
                this.multiplayerFullHungerDuringGame, this.multiplayerNaturalRegeneration,
                StormExperienceMultiplier.NORMAL, false, false, false,
                this.multiplayerHardMode ? CommandBlockAppearance.forHardModeStormPoints(this.multiplayerStormPoints)
                        : this.multiplayerCommandBlockAppearance, this.multiplayerLightningTargeting, Map.of(), Map.of(),
                SymbiontSkillCard.defaults(), false, CommandBlockFifthHitSkillCard.defaults());
    }

    public boolean isMultiplayerLeader(UUID playerId) {
        return playerId != null && playerId.equals(this.multiplayerLeader);
    }

    public boolean isMultiplayerSummoner(UUID playerId) {
        return playerId != null && playerId.equals(this.multiplayerSummonerPlayer);
    }

    public Set<UUID> getMultiplayerParticipants() {
        // Returns an unmodifiable copy of the roster.
        return Set.copyOf(this.multiplayerParticipants);
    }

    public boolean isMultiplayerParticipant(UUID playerId) {
        return this.multiplayerParticipants.contains(playerId);
    }

    public boolean isMultiplayerPlayerEliminated(UUID playerId) {
        return this.multiplayerEliminatedPlayers.contains(playerId);
    }

    /**
     * Unlike autoAddMultiplayerParticipant, this ignores the declined list and does not cancel a
     * ready check.
     */
    public void addMultiplayerParticipant(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return;
        }
        boolean changed = this.multiplayerParticipants.add(playerId);
        if (changed) {
            this.m_77762_();
        }
    }

    /**
     * The leader cannot be removed. Spectator, ready and role entries of the player are cleared
     * too; the ready check is only cancelled when the player really was a participant.
     */
    public boolean removeMultiplayerParticipant(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted || isMultiplayerLeader(playerId)) {
            return false;
        }
        boolean changed = this.multiplayerParticipants.remove(playerId);
        this.multiplayerSpectators.remove(playerId);
        this.multiplayerReadyPlayers.remove(playerId);
        if (playerId != null) {
            if (playerId.equals(this.multiplayerSummonerPlayer)) this.multiplayerSummonerPlayer = null;
            if (playerId.equals(this.multiplayerStormAvatarPlayer)) this.multiplayerStormAvatarPlayer = null;
        }
        if (changed) {
            invalidateMultiplayerPreparation();
            this.m_77762_();
        }
        return changed;
    }

    /**
     * Adds a player only if they are not already in and have not declined, so players who opted
     * out are not pulled back in automatically.
     */
    public boolean autoAddMultiplayerParticipant(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted || playerId == null
                || this.multiplayerParticipants.contains(playerId) || this.multiplayerDeclined.contains(playerId)) {
            return false;
        }
        this.multiplayerParticipants.add(playerId);
        invalidateMultiplayerPreparation();
        this.m_77762_();
        return true;
    }

    /**
     * An explicit join overrides an earlier decline.
     */
    public void joinMultiplayerLobby(UUID playerId) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted || playerId == null) return;
        this.multiplayerDeclined.remove(playerId);
        this.multiplayerParticipants.add(playerId);
        invalidateMultiplayerPreparation();
        this.m_77762_();
    }

    /**
     * Declining reuses removal, so the leader cannot decline and a non-participant's decline is
     * refused; the player is then remembered as declined.
     */
    public boolean declineMultiplayerLobby(UUID playerId) {
        if (!removeMultiplayerParticipant(playerId)) return false;
        if (playerId != null) {
            this.multiplayerDeclined.add(playerId);
            this.m_77762_();
        }
        return true;
    }

    public boolean isMultiplayerSpectator(UUID playerId) {
        return playerId != null && this.multiplayerSpectators.contains(playerId);
    }

    public Set<UUID> getMultiplayerSpectators() {
        return Set.copyOf(this.multiplayerSpectators);
    }

    /**
     * Counts participants who are not spectators.
     */
    public int countMultiplayerCombatants() {
        int count = 0;
        for (UUID playerId : this.multiplayerParticipants) {
            if (!this.multiplayerSpectators.contains(playerId)) count++;
        }
        return count;
    }

    /**
     * Resolves the role in order: non-participants are NORMAL, then spectators, then the storm
     * avatar in the variant mode. In hunter modes the summoner reports as LEADER, while in leader
     * escape the lobby leader does.
     */
    public MultiplayerPlayerRole getMultiplayerPlayerRole(UUID playerId) {
        if (playerId == null || !this.multiplayerParticipants.contains(playerId)) return MultiplayerPlayerRole.NORMAL;
        if (this.multiplayerSpectators.contains(playerId)) return MultiplayerPlayerRole.SPECTATOR;
        if (this.multiplayerMode == MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT
                && playerId.equals(this.multiplayerStormAvatarPlayer)) {
            return MultiplayerPlayerRole.STORM_AVATAR;
        }
        if (this.multiplayerMode.isHunterMode()) {
            if (playerId.equals(this.multiplayerSummonerPlayer)) return MultiplayerPlayerRole.LEADER;
            return MultiplayerPlayerRole.NORMAL;
        }
        if (this.multiplayerMode.isLeaderEscape() && playerId.equals(this.multiplayerLeader)) return MultiplayerPlayerRole.LEADER;
        return MultiplayerPlayerRole.NORMAL;
    }

    /**
     * Changes one participant's role before the match starts. Returns true when the role was
     * accepted, even if nothing changed.
     */
    public boolean setMultiplayerPlayerRole(UUID playerId, MultiplayerPlayerRole role) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        if (playerId == null || !this.multiplayerParticipants.contains(playerId)) {
            return false;
        }
        // Clearing to NORMAL drops summoner, avatar and spectator status; it always marks dirty
        // and returns true, without cancelling a ready check.
        if (role == null || role == MultiplayerPlayerRole.NORMAL) {
            if (playerId.equals(this.multiplayerSummonerPlayer)) this.multiplayerSummonerPlayer = null;
            if (playerId.equals(this.multiplayerStormAvatarPlayer)) this.multiplayerStormAvatarPlayer = null;
            if (this.multiplayerSpectators.remove(playerId)) this.m_77762_();
            else this.m_77762_();
            return true;
        }
        boolean changed = switch (role) {
            // LEADER is refused in NON_LEADER_ESCAPE. In hunter modes it makes the player the
            // summoner, replacing any avatar status; otherwise it makes them the lobby leader.
            case LEADER -> {
                if (this.multiplayerMode == MultiplayerEscapeMode.NON_LEADER_ESCAPE) yield false;
                this.multiplayerSpectators.remove(playerId);
                if (this.multiplayerMode.isHunterMode()) {
                    invalidateMultiplayerPreparation();
                    if (playerId.equals(this.multiplayerStormAvatarPlayer)) this.multiplayerStormAvatarPlayer = null;
                    this.multiplayerSummonerPlayer = playerId;
                    this.multiplayerParticipants.add(playerId);
                    this.m_77762_();
                } else {
                    this.multiplayerParticipants.add(playerId);
                    this.multiplayerLeader = playerId;
                    this.m_77762_();
                }
                yield true;
            }
            // Storm avatar exists only in the variant hunter mode, and a player cannot be avatar
            // and summoner at once.
            case STORM_AVATAR -> {
                if (this.multiplayerMode != MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) yield false;
                this.multiplayerSpectators.remove(playerId);
                invalidateMultiplayerPreparation();
                if (playerId.equals(this.multiplayerSummonerPlayer)) this.multiplayerSummonerPlayer = null;
                this.multiplayerStormAvatarPlayer = playerId;
                this.multiplayerParticipants.add(playerId);
                this.m_77762_();
                yield true;
            }
            // A spectator loses summoner and avatar status; the spectator set ignores duplicates.
            case SPECTATOR -> {
                if (playerId.equals(this.multiplayerSummonerPlayer)) this.multiplayerSummonerPlayer = null;
                if (playerId.equals(this.multiplayerStormAvatarPlayer)) this.multiplayerStormAvatarPlayer = null;
                if (this.multiplayerSpectators.add(playerId)) this.m_77762_();
                yield true;
            }
            default -> false;
        };
        // Accepted role changes cancel a ready check, as the team composition changed.
        if (changed) invalidateMultiplayerPreparation();
        return changed;
    }

    /**
     * Clears roles the mode does not use: the summoner in NON_LEADER_ESCAPE and in leader escape,
     * and the storm avatar outside the variant mode.
     */
    public void sanitizeMultiplayerRolesForMode(MultiplayerEscapeMode mode) {
        if (mode == MultiplayerEscapeMode.NON_LEADER_ESCAPE) this.multiplayerSummonerPlayer = null;
        if (mode != MultiplayerEscapeMode.HUNTER_ESCAPE_VARIANT) {
            this.multiplayerStormAvatarPlayer = null;
        }
        if (!mode.isHunterMode()) {
            if (mode.isLeaderEscape()) {
                this.multiplayerSummonerPlayer = null;
            }
        }
        this.m_77762_();
    }

    /**
     * Sets the lobby leader and makes them a participant; the previous leader stays in the roster.
     */
    public boolean setMultiplayerLeader(UUID leader) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted) {
            return false;
        }
        invalidateMultiplayerPreparation();
        this.multiplayerParticipants.add(leader);
        this.multiplayerLeader = leader;
        this.m_77762_();
        return true;
    }

    /**
     * Starts the match once the lobby has a leader, participants and a finished ready check. If no
     * run is active a new one begins from the multiplayer snapshot; a run already in preparation
     * is joined as is.
     */
    public boolean startMultiplayerChallenge(ServerLevel level) {
        if (!this.multiplayerLobbyOpen || this.multiplayerMatchStarted || this.multiplayerLeader == null
                || this.multiplayerParticipants.isEmpty()) {
            return false;
        }
        if (!this.multiplayerPreparationRequested || !areAllMultiplayerPlayersReady()) {
            return false;
        }
        if (!this.active) {
            this.multiplayerReviveLimit = this.multiplayerGameDifficulty.isHardcore()
                    ? StormReviveLimit.ZERO
                    : normalizeMultiplayerReviveLimit(this.multiplayerMode, this.multiplayerReviveLimit);
            begin(level, multiplayerSnapshot());
        } else if (!this.preparation) {
            return false;
        }
        // Per-player revives are set up after begin so the budgets use the revive limit just
        // normalized above.
        initializeMultiplayerRevives();
        this.multiplayerMatchStarted = true;
        this.m_77762_();
        return true;
    }

    /**
     * Modes that use revive limits never run unlimited: UNLIMITED becomes TEN, and any other limit
     * is kept.
     */
    private static StormReviveLimit normalizeMultiplayerReviveLimit(MultiplayerEscapeMode mode, StormReviveLimit reviveLimit) {
        return mode.usesReviveLimit() && reviveLimit.isUnlimited() ? StormReviveLimit.TEN : reviveLimit;
    }

    /**
     * Gives every non-spectator participant the full revive budget, clamped to zero or more, and
     * clears eliminations. Modes without revive limits leave the map empty.
     */
    private void initializeMultiplayerRevives() {
        this.multiplayerRemainingRevives.clear();
        this.multiplayerEliminatedPlayers.clear();
        if (!this.multiplayerMode.usesReviveLimit()) {
            return;
        }
        int revives = this.multiplayerReviveLimit.revives();
        for (UUID playerId : this.multiplayerParticipants) {
            if (this.multiplayerSpectators.contains(playerId)) {
                continue;
            }
            this.multiplayerRemainingRevives.put(playerId, Math.max(0, revives));
        }
    }

    /**
     * Returns false when there are no combatants at all, so an empty roster never counts as a
     * defeat.
     */
    private boolean areAllMultiplayerEscapePlayersEliminated() {
        boolean anyCombatant = false;
        for (UUID playerId : this.multiplayerParticipants) {
            if (this.multiplayerSpectators.contains(playerId)) {
                continue;
            }
            anyCombatant = true;
            if (!this.multiplayerEliminatedPlayers.contains(playerId)) {
                return false;
            }
        }
        return anyCombatant;
    }

    /**
     * Only started hunter-mode matches schedule another round. Example: a result at game time
     * 12000 schedules the next round for 12200.
     */
    private void scheduleNextMultiplayerRoundIfApplicable(ServerLevel level) {
        if (!this.multiplayerLobbyOpen || !this.multiplayerMatchStarted || !this.multiplayerMode.isHunterMode()) {
            return;
        }
        this.nextMultiplayerRoundGameTime = level.m_46467_() + MULTIPLAYER_NEXT_ROUND_DELAY_TICKS;
        this.m_77762_();
    }

    public boolean isNextMultiplayerRoundPending() {
        return this.nextMultiplayerRoundGameTime >= 0L;
    }

    /**
     * True once the scheduled time is reached in a started hunter-mode match that already has a
     * result; the caller is expected to follow with startNextMultiplayerLeaderRound.
     */
    public boolean shouldStartNextMultiplayerRound(ServerLevel level) {
        return this.nextMultiplayerRoundGameTime >= 0L
                && this.multiplayerLobbyOpen
                && this.multiplayerMatchStarted
                && this.multiplayerMode.isHunterMode()
                && (this.challengeDefeated || this.challengeVictorious)
                && level.m_46467_() >= this.nextMultiplayerRoundGameTime;
    }

    /**
     * Turns a finished hunter-mode round into a fresh leader-escape run with the same players.
     * Roles tied to hunter modes are dropped and the revive limit is normalized for the new mode.
     */
    public boolean startNextMultiplayerLeaderRound(ServerLevel level) {
        if (!this.multiplayerLobbyOpen || !this.multiplayerMatchStarted || !this.multiplayerMode.isHunterMode()) {
            return false;
        }
        this.multiplayerMode = MultiplayerEscapeMode.LEADER_ESCAPE;
        this.multiplayerSummonerPlayer = null;
        this.multiplayerStormAvatarPlayer = null;
        this.multiplayerMatchStarted = false;
        this.nextMultiplayerRoundGameTime = -1L;
        this.multiplayerReviveLimit = this.multiplayerGameDifficulty.isHardcore()
                ? StormReviveLimit.ZERO
                : normalizeMultiplayerReviveLimit(this.multiplayerMode, this.multiplayerReviveLimit);
        // The border is restored before begin, so begin captures the original border rather than
        // the preparation square left from the previous round.
        WorldBorder border = level.m_6857_();
        border.m_61949_(this.originalBorderCenterX, this.originalBorderCenterZ);
        border.m_61917_(this.originalBorderSize > 0.0D ? this.originalBorderSize : 5.9999968E7D);
        // begin resets the result, clearing the previous round's outcome before the new one is
        // played.
        begin(level, multiplayerSnapshot());
        initializeMultiplayerRevives();
        this.multiplayerMatchStarted = true;
        this.m_77762_();
        return true;
    }

    /**
     * Writes every field under the keys load reads. Enums are stored as ordinals, optional values
     * such as the result type and roster UUIDs only when set, and each player set as a list of
     * compounds with an Id.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Active", this.active);
        tag.m_128379_("Preparation", this.preparation);
        tag.m_128379_("HardMode", this.hardMode);
        tag.m_128405_("StormPoints", this.stormPoints);
        tag.m_128379_("RelentlessPursuit", this.relentlessPursuit);
        tag.m_128379_("LongingPursuit", this.longingPursuit);
        tag.m_128405_("PursuitSpeed", this.pursuitSpeed.ordinal());
        tag.m_128379_("DimensionalLock", this.dimensionalLock);
        tag.m_128379_("RainbowTractorBeamDamage", this.rainbowTractorBeamDamage);
        tag.m_128405_("InvulnerabilitySeconds", this.invulnerabilitySeconds);
        tag.m_128379_("FormidibombSkipsFakeDeath", this.formidibombSkipsFakeDeath);
        tag.m_128379_("WitherStormAbsorbsDiamondTierBlocks", this.witherStormAbsorbsDiamondTierBlocks);
        tag.m_128405_("GameDifficulty", this.gameDifficulty.ordinal());
        tag.m_128405_("ReviveLimit", this.reviveLimit.ordinal());
        tag.m_128379_("FullHungerDuringGame", this.fullHungerDuringGame);
        tag.m_128379_("NaturalRegeneration", this.naturalRegeneration);
        tag.m_128405_("ExperienceMultiplier", this.experienceMultiplier.ordinal());
        tag.m_128379_("IgnoresFallDamageAfterTractorBeamFailure", this.ignoresFallDamageAfterTractorBeamFailure);
        tag.m_128379_("ShowsStormStatusWhenTargeted", this.showsStormStatusWhenTargeted);
        tag.m_128379_("KeepsInventoryOnDeath", this.keepsInventoryOnDeath);
        tag.m_128405_("LightningTargeting", this.lightningTargeting.ordinal());
        saveSymbiontSkillCards(tag);
        saveCommandBlockFifthHitSkillCards(tag);
        saveOreSettings(tag);
        tag.m_128405_("RemainingRevives", this.remainingRevives);
        tag.m_128405_("DeathCount", this.deathCount);
        tag.m_128379_("ChallengeDefeated", this.challengeDefeated);
        tag.m_128379_("DefeatResultShown", this.defeatResultShown);
        tag.m_128379_("ChallengeVictorious", this.challengeVictorious);
        tag.m_128379_("VictoryResultShown", this.victoryResultShown);
        if (this.challengeResultType != null) {
            tag.m_128405_("ChallengeResultType", this.challengeResultType.ordinal());
        }
        // Written even when -1, so load reads back the same not-ended marker.
        tag.m_128356_("ChallengeEndedGameTime", this.challengeEndedGameTime);
        tag.m_128379_("DebugFinaleActive", this.debugFinaleActive);
        tag.m_128379_("DebugVictoryPending", this.debugVictoryPending);
        tag.m_128405_("CommandBlockAppearance", this.commandBlockAppearance.ordinal());
        tag.m_128405_("RainbowUnbreakableBlocksAbsorbed", this.rainbowUnbreakableBlocksAbsorbed);
        tag.m_128379_("CommandBlockAppearanceApplied", this.commandBlockAppearanceApplied);
        tag.m_128379_("GravityReversed", this.gravityReversed);
        tag.m_128379_("DebugGravityAutoToggle", this.debugGravityAutoToggle);
        tag.m_128379_("DebugBeaconSettlementWithoutPreviousData", this.debugBeaconSettlementWithoutPreviousData);
        tag.m_128356_("ChallengeStartedGameTime", this.challengeStartedGameTime);
        tag.m_128405_("SpawnX", this.spawnPos.m_123341_());
        tag.m_128405_("SpawnY", this.spawnPos.m_123342_());
        tag.m_128405_("SpawnZ", this.spawnPos.m_123343_());
        if (this.generatedBedFoot != null && this.generatedBedHead != null) {
            tag.m_128405_("GeneratedBedFootX", this.generatedBedFoot.m_123341_());
            tag.m_128405_("GeneratedBedFootY", this.generatedBedFoot.m_123342_());
            tag.m_128405_("GeneratedBedFootZ", this.generatedBedFoot.m_123343_());
            tag.m_128405_("GeneratedBedHeadX", this.generatedBedHead.m_123341_());
            tag.m_128405_("GeneratedBedHeadY", this.generatedBedHead.m_123342_());
            tag.m_128405_("GeneratedBedHeadZ", this.generatedBedHead.m_123343_());
        }
        tag.m_128347_("OriginalBorderCenterX", this.originalBorderCenterX);
        tag.m_128347_("OriginalBorderCenterZ", this.originalBorderCenterZ);
        tag.m_128347_("OriginalBorderSize", this.originalBorderSize);
        // Always written, even when empty, so load takes the list branch rather than the
        // single-UUID fallback.
        ListTag initializedPlayers = new ListTag();
        for (UUID playerId : this.initializedPlayers) {
            CompoundTag initializedPlayer = new CompoundTag();
            initializedPlayer.m_128362_("Id", playerId);
            initializedPlayers.add(initializedPlayer);
        }
        tag.m_128365_("InitializedPlayers", initializedPlayers);
        tag.m_128379_("MultiplayerLobbyOpen", this.multiplayerLobbyOpen);
        tag.m_128379_("MultiplayerMatchStarted", this.multiplayerMatchStarted);
        tag.m_128379_("MultiplayerPreparationRequested", this.multiplayerPreparationRequested);
        tag.m_128356_("NextMultiplayerRoundGameTime", this.nextMultiplayerRoundGameTime);
        tag.m_128379_("MultiplayerOptionsInitialized", this.multiplayerOptionsInitialized);
        tag.m_128405_("MultiplayerMode", this.multiplayerMode.ordinal());
        tag.m_128379_("HuntersImmuneToWitherSickness", this.huntersImmuneToWitherSickness);
        tag.m_128379_("MultiplayerHardMode", this.multiplayerHardMode);
        tag.m_128405_("MultiplayerStormPoints", this.multiplayerStormPoints);
        tag.m_128405_("MultiplayerInvulnerabilitySeconds", this.multiplayerInvulnerabilitySeconds);
        tag.m_128379_("MultiplayerFormidibombSkipsFakeDeath", this.multiplayerFormidibombSkipsFakeDeath);
        tag.m_128379_("MultiplayerWitherStormAbsorbsDiamondTierBlocks", this.multiplayerWitherStormAbsorbsDiamondTierBlocks);
        tag.m_128405_("MultiplayerGameDifficulty", this.multiplayerGameDifficulty.ordinal());
        tag.m_128405_("MultiplayerReviveLimit", this.multiplayerReviveLimit.ordinal());
        tag.m_128379_("MultiplayerFullHungerDuringGame", this.multiplayerFullHungerDuringGame);
        tag.m_128379_("MultiplayerNaturalRegeneration", this.multiplayerNaturalRegeneration);
        tag.m_128405_("MultiplayerLightningTargeting", this.multiplayerLightningTargeting.ordinal());
        tag.m_128405_("MultiplayerCommandBlockAppearance", this.multiplayerCommandBlockAppearance.ordinal());
        if (this.multiplayerLeader != null) {
            tag.m_128362_("MultiplayerLeader", this.multiplayerLeader);
        }
        if (this.multiplayerSummonerPlayer != null) {
            tag.m_128362_("MultiplayerSummonerPlayer", this.multiplayerSummonerPlayer);
        }
        if (this.multiplayerStormAvatarPlayer != null) {
            tag.m_128362_("MultiplayerStormAvatarPlayer", this.multiplayerStormAvatarPlayer);
        }
        tag.m_128379_("WitherStormHeadPlaced", this.witherStormHeadPlaced);
        ListTag participants = new ListTag();
        for (UUID playerId : this.multiplayerParticipants) {
            CompoundTag participant = new CompoundTag();
            participant.m_128362_("Id", playerId);
            participants.add(participant);
        }
        tag.m_128365_("MultiplayerParticipants", participants);
        ListTag readyPlayers = new ListTag();
        for (UUID playerId : this.multiplayerReadyPlayers) {
            CompoundTag ready = new CompoundTag();
            ready.m_128362_("Id", playerId);
            readyPlayers.add(ready);
        }
        tag.m_128365_("MultiplayerReadyPlayers", readyPlayers);
        ListTag spectators = new ListTag();
        for (UUID playerId : this.multiplayerSpectators) {
            CompoundTag spectator = new CompoundTag();
            spectator.m_128362_("Id", playerId);
            spectators.add(spectator);
        }
        tag.m_128365_("MultiplayerSpectators", spectators);
        ListTag declined = new ListTag();
        for (UUID playerId : this.multiplayerDeclined) {
            CompoundTag declinedEntry = new CompoundTag();
            declinedEntry.m_128362_("Id", playerId);
            declined.add(declinedEntry);
        }
        tag.m_128365_("MultiplayerDeclined", declined);
        ListTag multiplayerRemainingReviveList = new ListTag();
        for (Map.Entry<UUID, Integer> remainingRevive : this.multiplayerRemainingRevives.entrySet()) {
            CompoundTag remainingReviveTag = new CompoundTag();
            remainingReviveTag.m_128362_("Id", remainingRevive.getKey());
            remainingReviveTag.m_128405_("Remaining", remainingRevive.getValue());
            multiplayerRemainingReviveList.add(remainingReviveTag);
        }
        tag.m_128365_("MultiplayerRemainingRevives", multiplayerRemainingReviveList);
        ListTag eliminatedList = new ListTag();
        for (UUID playerId : this.multiplayerEliminatedPlayers) {
            CompoundTag eliminatedTag = new CompoundTag();
            eliminatedTag.m_128362_("Id", playerId);
            eliminatedList.add(eliminatedTag);
        }
        tag.m_128365_("MultiplayerEliminatedPlayers", eliminatedList);
        return tag;
    }

    /**
     * Rebuilds the symbiont card list from saved names. A missing list or any unknown name falls
     * back to the full default list rather than keeping a partial one.
     */
    private void loadSymbiontSkillCards(CompoundTag tag) {
        if (!tag.m_128425_("SymbiontSkillCards", 9)) {
            this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.defaults());
            return;
        }
        List<SymbiontSkillCard> cards = new ArrayList<>();
        ListTag cardNames = tag.m_128437_("SymbiontSkillCards", 8);
        for (int i = 0; i < cardNames.size(); i++) {
            try {
                cards.add(SymbiontSkillCard.fromSerializedName(cardNames.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
                this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.defaults());
                return;
            }
        }
        // The parsed list is passed through normalize before it is stored.
        this.symbiontSkillCards = new ArrayList<>(SymbiontSkillCard.normalize(cards));
    }

    /**
     * Stores each card's enum name as a string tag, in list order.
     */
    private void saveSymbiontSkillCards(CompoundTag tag) {
        ListTag cardNames = new ListTag();
        for (SymbiontSkillCard card : this.symbiontSkillCards) {
            cardNames.add(StringTag.m_129297_(card.name()));
        }
        tag.m_128365_("SymbiontSkillCards", cardNames);
    }

    /**
     * Same recovery as the symbiont cards: a missing list or any name valueOf rejects restores the
     * defaults. The enabled flag is read independently of the list.
     */
    private void loadCommandBlockFifthHitSkillCards(CompoundTag tag) {
        this.commandBlockFifthHitSkillsEnabled = tag.m_128471_("CommandBlockFifthHitSkillsEnabled");
        if (!tag.m_128425_("CommandBlockFifthHitSkillCards", 9)) {
            this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.defaults());
            return;
        }
        List<CommandBlockFifthHitSkillCard> cards = new ArrayList<>();
        ListTag cardNames = tag.m_128437_("CommandBlockFifthHitSkillCards", 8);
        for (int i = 0; i < cardNames.size(); i++) {
            try {
                cards.add(CommandBlockFifthHitSkillCard.valueOf(cardNames.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {
                this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.defaults());
                return;
            }
        }
        this.commandBlockFifthHitSkillCards = new ArrayList<>(CommandBlockFifthHitSkillCard.normalize(cards));
    }

    private void saveCommandBlockFifthHitSkillCards(CompoundTag tag) {
        tag.m_128379_("CommandBlockFifthHitSkillsEnabled", this.commandBlockFifthHitSkillsEnabled);
        ListTag cardNames = new ListTag();
        for (CommandBlockFifthHitSkillCard card : this.commandBlockFifthHitSkillCards) {
            cardNames.add(StringTag.m_129297_(card.name()));
        }
        tag.m_128365_("CommandBlockFifthHitSkillCards", cardNames);
    }

    /**
     * Clears both maps first, so ores absent from the saved compound fall back to NORMAL. Each
     * ore's sub-compound is looked up by its id and only the values present in it are applied.
     */
    private void loadOreSettings(CompoundTag tag) {
        this.oreDensities.clear();
        this.oreVeinCounts.clear();
        if (!tag.m_128425_("OreGeneration", 10)) {
            return;
        }
        CompoundTag oreTag = tag.m_128469_("OreGeneration");
        for (StormOreType oreType : StormOreType.values()) {
            CompoundTag entry = oreTag.m_128469_(oreType.id());
            if (entry.m_128441_("Density")) {
                this.oreDensities.put(oreType, StormOreDensity.byValue(entry.m_128451_("Density")));
            }
            if (entry.m_128441_("VeinCount")) {
                this.oreVeinCounts.put(oreType, StormOreVeinCount.byValue(entry.m_128451_("VeinCount")));
            }
        }
    }

    /**
     * Skips ores whose density and vein count are both NORMAL; otherwise writes both values, so an
     * entry always carries the pair. The OreGeneration compound is written even when empty.
     */
    private void saveOreSettings(CompoundTag tag) {
        CompoundTag oreTag = new CompoundTag();
        for (StormOreType oreType : StormOreType.values()) {
            StormOreDensity density = getOreDensity(oreType);
            StormOreVeinCount veinCount = getOreVeinCount(oreType);
            if (density == StormOreDensity.NORMAL && veinCount == StormOreVeinCount.NORMAL) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Density", density.value());
            entry.m_128405_("VeinCount", veinCount.value());
            oreTag.m_128365_(oreType.id(), entry);
        }
        tag.m_128365_("OreGeneration", oreTag);
    }
}
