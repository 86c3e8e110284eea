/*
 * Runs a practice session in one of two modes: a symbiont battle in an arena built from a
 * structure template, or a command block battle that spawns a Wither Storm and sends the player
 * into its bowels. All live session state sits in static fields. generate or restore fills those
 * fields, tick drives the timed story and the spawns, and the player and defeat hooks restart or
 * end the session. PracticeWorldSavedData holds a copy of the mode and skill cards, so the getters
 * and restore still work when the static fields are empty or point at another level.
 * finishPractice marks both copies finished and opens the result screen.
 */
package github.com.gengyoubo.mdws.common.world;

import github.com.gengyoubo.mdws.client.worldcreation.PracticeMode;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.result.StormEscapeResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.ForgeEventFactory;

import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.capability.WitherStormBowelsManager;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PracticeWorldGenerator {
   private static final Logger LOGGER = LoggerFactory.getLogger(PracticeWorldGenerator.class);
   private static final ResourceLocation SYMBIONT_BATTLE_STRUCTURE = ResourceLocation.fromNamespaceAndPath("mdws", "g");
   /**
    * The structure template is placed with this corner. The other positions are fixed offsets near
    * the world origin, so the template must put its chest at STARTER_CHEST for fillStarterChest to
    * find it.
    */
   private static final BlockPos ARENA_ORIGIN = new BlockPos(-24, 64, -24);
   private static final BlockPos PRACTICE_SPAWN;
   private static final BlockPos STARTER_CHEST;
   private static final BlockPos SYMBIONT_SPAWN;
   /**
    * A null value means no practice is running in memory. Almost every hook checks this first, and
    * a failed generate sets it back to null.
    */
   private static ServerLevel activeLevel;
   private static PracticeMode activeMode;
   /**
    * Starts as the defaults from SymbiontSkillCard. generate or restore replaces the list, and
    * getSymbiontSkillCards hands out copies of it.
    */
   private static List<SymbiontSkillCard> symbiontSkillCards;
   private static boolean commandBlockFifthHitSkillsEnabled;
   private static List<CommandBlockFifthHitSkillCard> commandBlockFifthHitSkillCards;
   private static boolean commandBlockBattleStarted;
   private static boolean practiceFinished;
   private static boolean gameStarted;
   private static boolean storyActive;
   /**
    * Index of the next entry in STORY_KEYS that tickStory will broadcast.
    */
   private static int storyStep;
   private static int storyTicks;
   /**
    * soundTicks and battleStartTicks count down in tick. When each reaches zero it triggers the
    * next stage: the counterattack sound, then the symbiont spawn.
    */
   private static int soundTicks;
   private static int battleStartTicks;
   /**
    * Players who have already had sendIntro, stored by UUID, so each player gets it once until
    * resetState clears the set.
    */
   private static final Set<UUID> INTRO_SENT;
   /**
    * Players who died in the bowels during a command block battle. onPlayerRespawn takes them out
    * to restart the battle, and while a player is listed, onPlayerLeftBowels does not start a
    * second restart for them.
    */
   private static final Set<UUID> COMMAND_BLOCK_BATTLE_RESTARTS;
   private static final String[] STORY_KEYS;

   private PracticeWorldGenerator() {
   }

   /**
    * Clears earlier state, then takes mode and skill cards from the snapshot. A symbiont battle
    * loads and places the arena structure and stocks the chest. A command block battle builds
    * nothing here, because tick and sendIntro spawn the storm later. If loading or placing fails,
    * the saved data is finished and activeLevel is nulled, so every hook treats the practice as
    * inactive.
    */
   public static void generate(MinecraftServer server, ServerLevel level, PendingPracticeConfig.Snapshot snapshot) {
      resetState();
      PracticeMode mode = snapshot.mode();
      activeMode = mode;
      activeLevel = level;
      symbiontSkillCards = snapshot.symbiontSkillCards();
      commandBlockFifthHitSkillsEnabled = snapshot.commandBlockFifthHitSkillsEnabled();
      commandBlockFifthHitSkillCards = snapshot.commandBlockFifthHitSkillCards();
      // The saved data is written before the arena is built, and it is marked finished again if
      // loading or placing the structure fails below.
      PracticeWorldSavedData.getOrCreate(level).begin(mode, symbiontSkillCards, commandBlockFifthHitSkillsEnabled, commandBlockFifthHitSkillCards);
      // Runs for both modes, before the mode branch.
      level.m_8733_(PRACTICE_SPAWN, 0.0F);
      if (mode == PracticeMode.SYMBIONT_BATTLE) {
         // A missing template becomes null through orElse and is handled below.
         StructureTemplate template = server.m_236738_().m_230407_(SYMBIONT_BATTLE_STRUCTURE).orElse(null);
         if (template == null) {
            LOGGER.error("Practice structure {} could not be loaded", SYMBIONT_BATTLE_STRUCTURE);
            PracticeWorldSavedData.getOrCreate(level).finish();
            activeLevel = null;
            return;
         }

         // A false result aborts the same way as a missing template.
         boolean placed = template.m_230328_(level, ARENA_ORIGIN, ARENA_ORIGIN, (new StructurePlaceSettings()).m_74402_(true), level.f_46441_, 2);
         if (!placed) {
            LOGGER.error("Practice structure {} could not be placed", SYMBIONT_BATTLE_STRUCTURE);
            PracticeWorldSavedData.getOrCreate(level).finish();
            activeLevel = null;
            return;
         }

         fillStarterChest(level);
         LOGGER.info("Generated practice arena {} at {}", SYMBIONT_BATTLE_STRUCTURE, ARENA_ORIGIN);
      } else {
         LOGGER.info("Prepared command block battle practice arena in the void world");
      }

   }

   /**
    * Public entry point that drops all in-memory session state, including the intro and restart
    * sets.
    */
   public static void reset() {
      resetState();
   }

   /**
    * Rebuilds the in-memory mode and skill cards from saved data, only when nothing is loaded yet
    * and the saved data is still active. The story counters and flags are not saved, so they keep
    * their reset values.
    */
   public static void restore(ServerLevel level) {
      if (activeLevel == null) {
         PracticeWorldSavedData data = PracticeWorldSavedData.getIfPresent(level);
         if (data != null && data.isActive()) {
            activeLevel = level;
            activeMode = data.getMode();
            symbiontSkillCards = data.getSymbiontSkillCards();
            commandBlockFifthHitSkillsEnabled = data.areCommandBlockFifthHitSkillsEnabled();
            commandBlockFifthHitSkillCards = data.getCommandBlockFifthHitSkillCards();
         }

      }
   }

   /**
    * True only while an unfinished command block practice is loaded.
    */
   public static boolean shouldStartInternalBattleStory() {
      return activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && activeLevel != null && !practiceFinished;
   }

   /**
    * Also clears INTRO_SENT and COMMAND_BLOCK_BATTLE_RESTARTS, so a new session shows intros again
    * and forgets earlier deaths.
    */
   private static void resetState() {
      activeLevel = null;
      activeMode = null;
      symbiontSkillCards = SymbiontSkillCard.defaults();
      commandBlockFifthHitSkillsEnabled = false;
      commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.defaults();
      commandBlockBattleStarted = false;
      practiceFinished = false;
      gameStarted = false;
      storyActive = false;
      storyStep = 0;
      storyTicks = 0;
      soundTicks = 0;
      battleStartTicks = 0;
      INTRO_SENT.clear();
      COMMAND_BLOCK_BATTLE_RESTARTS.clear();
   }

   /**
    * Returns a copy of the live cards when this level hosts the running symbiont practice.
    * Otherwise it reads the level's own saved data. It returns null when no active symbiont
    * practice exists for that level.
    */
   public static List<SymbiontSkillCard> getSymbiontSkillCards(ServerLevel level) {
      if (activeMode == PracticeMode.SYMBIONT_BATTLE && activeLevel == level && !practiceFinished) {
         return List.copyOf(symbiontSkillCards);
      } else {
         PracticeWorldSavedData data = PracticeWorldSavedData.getIfPresent(level);
         return data != null && data.isActive() && data.getMode() == PracticeMode.SYMBIONT_BATTLE ? data.getSymbiontSkillCards() : null;
      }
   }

   /**
    * The fight runs in the bowels, a level other than activeLevel, so the live path accepts either
    * level. The fallback reads saved data from the level fetched through Level.f_46428_, stored in
    * overworld, not from the level passed in. The result is null unless a command block practice
    * is active with fifth-hit skills enabled.
    */
   public static List<CommandBlockFifthHitSkillCard> getCommandBlockFifthHitSkillCards(ServerLevel level) {
      if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && (activeLevel == level || isBowels(level)) && !practiceFinished && commandBlockFifthHitSkillsEnabled) {
         return List.copyOf(commandBlockFifthHitSkillCards);
      } else {
         ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
         PracticeWorldSavedData data = overworld == null ? null : PracticeWorldSavedData.getIfPresent(overworld);
         return data != null && data.isActive() && data.getMode() == PracticeMode.COMMAND_BLOCK_BATTLE && data.areCommandBlockFifthHitSkillsEnabled() ? data.getCommandBlockFifthHitSkillCards() : null;
      }
   }

   /**
    * Only deaths inside the bowels count. The player is added to the restart set before the world
    * is cleared, so onPlayerRespawn can tell this death came from the battle.
    */
   public static void onPlayerDeath(ServerPlayer player) {
      if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && activeLevel != null && !practiceFinished && isBowels(player.m_9236_())) {
         COMMAND_BLOCK_BATTLE_RESTARTS.add(player.m_20148_());
         requestCommandBlockBattleRestart(player);
      }

   }

   /**
    * Covers leaving the bowels without dying. A player still in the restart set is skipped,
    * because their respawn will restart the battle. The remove call then finds nothing for the
    * remaining players. The started flag is lowered so startCommandBlockBattle will spawn again,
    * but that only works if the player is already back in activeLevel.
    */
   public static void onPlayerLeftBowels(ServerPlayer player) {
      if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && activeLevel != null) {
         if (!practiceFinished) {
            if (!COMMAND_BLOCK_BATTLE_RESTARTS.contains(player.m_20148_())) {
               requestCommandBlockBattleRestart(player);
               COMMAND_BLOCK_BATTLE_RESTARTS.remove(player.m_20148_());
               commandBlockBattleStarted = false;
               startCommandBlockBattle(player);
            }
         }
      }
   }

   /**
    * A defeat ends the practice only when the command block is in the bowels and the practice is
    * still unfinished.
    */
   public static void onCommandBlockDefeated(CommandBlockEntity commandBlock) {
      if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && !practiceFinished && commandBlock.m_9236_() instanceof ServerLevel level && isBowels(level)) {
         finishPractice(level.m_7654_());
      }

   }

   /**
    * Ends the practice only for a symbiont in the practice level. requireNonNull fails loudly if
    * the level has no server.
    */
   public static void onSymbiontDefeated(WitheredSymbiontEntity symbiont) {
      if (activeMode == PracticeMode.SYMBIONT_BATTLE && !practiceFinished && symbiont.m_9236_() == activeLevel) {
         finishPractice(Objects.requireNonNull(symbiont.m_9236_().m_7654_()));
      }

   }

   /**
    * Setting practiceFinished first makes any later defeat or death hook a no-op. The result
    * screen goes to every player in the practice level or in any level that isBowels accepts.
    */
   private static void finishPractice(MinecraftServer server) {
      practiceFinished = true;
      commandBlockBattleStarted = false;
      if (activeLevel != null) {
         PracticeWorldSavedData.getOrCreate(activeLevel).finish();
      }

      InternalBattleStory.reset();

      for(ServerPlayer player : server.m_6846_().m_11314_()) {
         if (player.m_9236_() == activeLevel || isBowels(player.m_9236_())) {
            ModNetworking.openResultScreen(player, StormEscapeResults.practiceVictory());
         }
      }

   }

   /**
    * Clears the battle before a restart. It skips the next InternalBattleStory entry, clears the
    * player's storm contexts and calls m_146870_ on every WitherStormEntity in every level of the
    * server.
    */
   private static void requestCommandBlockBattleRestart(ServerPlayer player) {
      InternalBattleStory.skipNextEntry(player);
      PlayerStormContexts.clear(player);

      for(ServerLevel level : player.f_8924_.m_129785_()) {
         // The entities are first collected into a list, so the loop does not walk the level's
         // live entity collection while storms are changed inside it.
         for(Entity entity : StreamSupport.stream(level.m_8583_().spliterator(), false).toList()) {
            if (entity instanceof WitherStormEntity) {
               entity.m_146870_();
            }
         }
      }

   }

   /**
    * Returns true only for a player taken from the restart set while a command block practice is
    * loaded. It clears through m_6211_ before spawning a new battle. Every other respawn returns
    * false and is left alone.
    */
   public static boolean onPlayerRespawn(ServerPlayer player) {
      if (COMMAND_BLOCK_BATTLE_RESTARTS.remove(player.m_20148_()) && activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && activeLevel != null) {
         player.m_150109_().m_6211_();
         commandBlockBattleStarted = false;
         startCommandBlockBattle(player);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Runs once per player per session, and only in the practice level. In command block mode it
    * starts the battle at once. In symbiont mode it sends the title, the intro and a clickable
    * prompt whose link runs /mdws practice start.
    */
   public static void sendIntro(ServerPlayer player) {
      if (activeLevel != null && player.m_9236_() == activeLevel && !INTRO_SENT.contains(player.m_20148_())) {
         INTRO_SENT.add(player.m_20148_());
         if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE) {
            startCommandBlockBattle(player);
         } else {
            player.m_213846_(Component.m_237115_("message.mdws.practice.symbiont.title"));
            player.m_213846_(Component.m_237115_("message.mdws.practice.symbiont.intro"));
            MutableComponent start = Component.m_237113_("[开始]").m_130948_(Style.f_131099_.m_178520_(16106818).m_131162_(true).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mdws practice start")).m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("message.mdws.practice.symbiont.start_hover"))));
            player.m_213846_(Component.m_237110_("message.mdws.practice.symbiont.start_prompt", new Object[]{start}));
         }
      }

   }

   /**
    * Refuses a second start while gameStarted is set, with a different message while the story is
    * still running. On success it resets the story counters and broadcasts the first story line at
    * once. It returns 1 when the story starts and 0 when it refuses.
    */
   public static int startSymbiontBattle(ServerPlayer player) {
      if (activeLevel != null && player.m_9236_() == activeLevel) {
         if (gameStarted) {
            player.m_213846_(Component.m_237115_(storyActive ? "message.mdws.practice.story_in_progress" : "message.mdws.practice.already_started"));
            return 0;
         } else {
            gameStarted = true;
            storyActive = true;
            storyStep = 0;
            storyTicks = 0;
            soundTicks = 0;
            tickStory(player.f_8924_);
            return 1;
         }
      } else {
         player.m_213846_(Component.m_237115_("message.mdws.practice.not_in_arena"));
         return 0;
      }
   }

   /**
    * Spawns a storm at the player's position and sets phase 7 with the sub-phase requirement. It
    * clears invulnerability and moves the player into the bowels. commandBlockBattleStarted
    * becomes true only after every step succeeds, so tick tries again on each following tick while
    * it stays false and a player is in the practice level.
    */
   private static void startCommandBlockBattle(ServerPlayer player) {
      if (!commandBlockBattleStarted && activeLevel != null && player.m_9236_() == activeLevel) {
         WitherStormEntity storm = (WitherStormEntity)((EntityType)WitherStormModEntityTypes.WITHER_STORM.get()).m_20615_(activeLevel);
         if (storm == null) {
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            return;
         }

         storm.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
         ForgeEventFactory.onFinalizeSpawn(storm, activeLevel, activeLevel.m_6436_(player.m_20183_()), MobSpawnType.COMMAND, null, null);
         if (!activeLevel.m_7967_(storm)) {
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            return;
         }

         // If setPhase returns false the storm cannot be used for the finale, so it is dropped.
         int phaseSevenPointFiveConsumption = storm.getSubPhaseRequirement(7);
         if (!storm.setPhase(7, phaseSevenPointFiveConsumption)) {
            // Once the storm has been added, each later failure calls m_146870_ on it before
            // reporting spawn_failed, so no half-set-up storm stays behind.
            storm.m_146870_();
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            return;
         }

         storm.setStartingInvulnerableTicks(0);
         storm.setInvulnerableTicks(0);
         ServerLevel bowels = WitherStormMod.bowels(activeLevel);
         if (bowels == null) {
            storm.m_146870_();
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            LOGGER.error("Cannot enter practice finale: CWSM bowels dimension is not loaded");
            return;
         }

         WitherStormBowelsManager.BowelsEnterStatus status;
         try {
            status = WitherStormBowelsManager.enter(activeLevel, storm, player);
         } catch (RuntimeException exception) {
            storm.m_146870_();
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            LOGGER.error("Failed to enter CWSM bowels for practice finale", exception);
            return;
         }

         // A SUCCESS status alone is not trusted. The player must really be in the bowels level,
         // or the attempt is undone and an inconsistent SUCCESS is logged.
         if (status != WitherStormBowelsManager.BowelsEnterStatus.SUCCESS || player.m_9236_() != bowels) {
            storm.m_146870_();
            player.m_213846_(Component.m_237115_("message.mdws.practice.command_block.spawn_failed"));
            if (status == WitherStormBowelsManager.BowelsEnterStatus.SUCCESS) {
               LOGGER.error("CWSM reported successful practice entry but player remained in {}", player.m_9236_().m_46472_().m_135782_());
            }
            return;
         }

         commandBlockBattleStarted = true;
         LOGGER.info("Started command block battle practice for {}", player.m_36316_().getName());
      }
   }

   /**
    * Compares the two parts of the level's dimension key against witherstormmod and bowels. Any
    * level with that key counts, not only the one tied to activeLevel.
    */
   private static boolean isBowels(Level level) {
      return level.m_46472_().m_135782_().m_135827_().equals("witherstormmod") && level.m_46472_().m_135782_().m_135815_().equals("bowels");
   }

   public static void tick(MinecraftServer server) {
      // Start the finale for the first player found in the practice level
      if (activeMode == PracticeMode.COMMAND_BLOCK_BATTLE && !practiceFinished && !commandBlockBattleStarted && activeLevel != null) {
         for(ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_9236_() == activeLevel) {
               startCommandBlockBattle(player);
               break;
            }
         }
      }

      // Only one stage advances per tick, in this order: the sound countdown, then the spawn
      // countdown, then the story pause. The early returns keep the story from moving on while a
      // later stage is counting down.
      if (storyActive && activeLevel != null) {
         if (soundTicks > 0) {
            --soundTicks;
            if (soundTicks == 0) {
               playCounterattackSound(server);
               // The sound plays first, then the symbiont spawns 100 ticks later.
               battleStartTicks = 100;
            }

            return;
         }

         if (battleStartTicks > 0) {
            --battleStartTicks;
            if (battleStartTicks == 0) {
               spawnSymbiont(server);
            }

            return;
         }

         if (storyTicks > 0) {
            --storyTicks;
         } else {
            tickStory(server);
         }
      }

   }

   /**
    * Broadcasts one story line and waits 60 ticks before the next. After the last of the eight
    * keys it arms the 20-tick sound countdown instead. Traced through tick, the eighth line comes
    * 7 × 61 = 427 ticks after the first, the sound at 447 and the spawn at 547. The first branch
    * only handles a call made after all keys are used.
    */
   private static void tickStory(MinecraftServer server) {
      if (storyStep >= STORY_KEYS.length) {
         soundTicks = 20;
      } else {
         broadcastToArena(server, Component.m_237115_(STORY_KEYS[storyStep++]));
         if (storyStep == STORY_KEYS.length) {
            soundTicks = 20;
         } else {
            storyTicks = 60;
         }

      }
   }

   private static void playCounterattackSound(MinecraftServer server) {
      for(ServerPlayer player : server.m_6846_().m_11314_()) {
         if (player.m_9236_() == activeLevel) {
            player.m_6330_((SoundEvent)WitherStormModSoundEvents.WITHERED_SYMBIONT_POWER_DOWN.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
         }
      }

   }

   /**
    * storyActive is cleared first, so tick stops driving the story whatever happens. On failure
    * gameStarted is lowered so the player can start again, and the arena is told why.
    */
   private static void spawnSymbiont(MinecraftServer server) {
      storyActive = false;
      WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)((EntityType)WitherStormModEntityTypes.WITHERED_SYMBIONT.get()).m_20615_(activeLevel);
      if (symbiont == null) {
         gameStarted = false;
         broadcastToArena(server, Component.m_237115_("message.mdws.practice.symbiont.spawn_failed"));
      } else {
         // Placed at the centre of the SYMBIONT_SPAWN block and turned by 180 degrees.
         symbiont.m_7678_((double)SYMBIONT_SPAWN.m_123341_() + 0.5, (double)SYMBIONT_SPAWN.m_123342_(), (double)SYMBIONT_SPAWN.m_123343_() + 0.5, 180.0F, 0.0F);
         symbiont.setNonBossMode(true);
         symbiont.m_21530_();
         ForgeEventFactory.onFinalizeSpawn(symbiont, activeLevel, activeLevel.m_6436_(SYMBIONT_SPAWN), MobSpawnType.COMMAND, null, null);
         if (!activeLevel.m_7967_(symbiont)) {
            gameStarted = false;
            broadcastToArena(server, Component.m_237115_("message.mdws.practice.symbiont.spawn_failed"));
         } else {
            broadcastToArena(server, Component.m_237115_("message.mdws.practice.symbiont.started"));
         }
      }
   }

   /**
    * Does nothing when no practice level is loaded.
    */
   private static void broadcastToArena(MinecraftServer server, Component message) {
      if (activeLevel != null) {
         for(ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_9236_() == activeLevel) {
               player.m_213846_(message);
            }
         }

      }
   }

   /**
    * Fills slots 0 to 6 of the chest: a sword, four armour pieces, a shield and a stack of 64.
    * Items are only placed when the block at STARTER_CHEST is a ChestBlockEntity. Any other block
    * just logs a warning.
    */
   private static void fillStarterChest(ServerLevel level) {
      if (level.m_7702_(STARTER_CHEST) instanceof ChestBlockEntity chest) {
         RandomSource random = level.f_46441_;
         chest.m_6836_(0, createSword(random));
         chest.m_6836_(1, createArmor(random, Items.f_42468_));
         chest.m_6836_(2, createArmor(random, Items.f_42469_));
         chest.m_6836_(3, createArmor(random, Items.f_42470_));
         chest.m_6836_(4, createArmor(random, Items.f_42471_));
         ItemStack shield = new ItemStack(Items.f_42740_);
         shield.m_41663_(Enchantments.f_44986_, 1);
         chest.m_6836_(5, shield);
         chest.m_6836_(6, new ItemStack(Items.f_42580_, 64));
         chest.m_6596_();
      } else {
         LOGGER.warn("Practice starter chest was not found at {}", STARTER_CHEST);
      }

   }

   private static ItemStack createSword(RandomSource random) {
      ItemStack sword = new ItemStack(Items.f_42383_);
      // A random boolean chooses which of two enchantments fills the first option. The list is a
      // mutable ArrayList because applyRandomEnchantments removes the options it picks.
      List<EnchantmentOption> options = new ArrayList<>(Arrays.asList(new EnchantmentOption(random.m_188499_() ? Enchantments.f_44977_ : Enchantments.f_44978_, 5), new EnchantmentOption(Enchantments.f_44986_, 3), new EnchantmentOption(Enchantments.f_44980_, 2), new EnchantmentOption(Enchantments.f_44981_, 2), new EnchantmentOption(Enchantments.f_44982_, 3), new EnchantmentOption(Enchantments.f_44983_, 3)));
      applyRandomEnchantments(sword, options, random);
      return sword;
   }

   private static ItemStack createArmor(RandomSource random, Item item) {
      ItemStack armor = new ItemStack(item);
      // Seven options are offered, and three of them are picked.
      List<EnchantmentOption> options = new ArrayList<>(Arrays.asList(new EnchantmentOption(Enchantments.f_44986_, 3), new EnchantmentOption(Enchantments.f_44972_, 3), new EnchantmentOption(Enchantments.f_44965_, 4), new EnchantmentOption(Enchantments.f_44966_, 4), new EnchantmentOption(Enchantments.f_44967_, 4), new EnchantmentOption(Enchantments.f_44968_, 4), new EnchantmentOption(Enchantments.f_44969_, 4)));
      applyRandomEnchantments(armor, options, random);
      return armor;
   }

   // Picks three distinct options and applies each at a random level up to its maximum
   private static void applyRandomEnchantments(ItemStack stack, List<EnchantmentOption> options, RandomSource random) {
      // Each pick removes its option, so the three enchantments differ from one another. The list
      // must therefore hold at least three entries, and it is changed by the call.
      for(int i = 0; i < 3; ++i) {
         EnchantmentOption option = options.remove(random.m_188503_(options.size()));
         stack.m_41663_(option.enchantment(), 1 + random.m_188503_(option.maxLevel()));
      }

   }

   static {
      // The static fields get the same defaults that resetState sets, so the getters see defaults
      // even before generate runs.
      PRACTICE_SPAWN = new BlockPos(0, 65, 0);
      STARTER_CHEST = new BlockPos(1, 65, 1);
      SYMBIONT_SPAWN = new BlockPos(0, 65, 10);
      symbiontSkillCards = SymbiontSkillCard.defaults();
      commandBlockFifthHitSkillsEnabled = false;
      commandBlockFifthHitSkillCards = CommandBlockFifthHitSkillCard.defaults();
      INTRO_SENT = new HashSet<>();
      COMMAND_BLOCK_BATTLE_RESTARTS = new HashSet<>();
      // Order matters: tickStory broadcasts these keys in sequence, and the length decides when
      // the sound countdown starts.
      STORY_KEYS = new String[]{"message.mdws.practice.symbiont.story.origin", "message.mdws.practice.symbiont.story.health", "message.mdws.practice.symbiont.story.appearance", "message.mdws.practice.symbiont.story.armor", "message.mdws.practice.symbiont.story.weakness", "message.mdws.practice.symbiont.story.attack_cycle", "message.mdws.practice.symbiont.story.rest", "message.mdws.practice.symbiont.story.counterattack"};
   }

   /**
    * Pairs an enchantment with the highest level applyRandomEnchantments may roll for it.
    */
   private static record EnchantmentOption(Enchantment enchantment, int maxLevel) {
      EnchantmentOption(Enchantment enchantment, int maxLevel) {
         this.enchantment = enchantment;
         this.maxLevel = maxLevel;
      }

      public Enchantment enchantment() {
         return this.enchantment;
      }

      public int maxLevel() {
         return this.maxLevel;
      }
   }
}
