/*
 * Registers the /mdws command tree and a separate /mdws_multiplayer command, and implements each
 * subcommand as a static handler. Most handlers resolve the overworld through getOverworld and
 * read or change the storm escape state kept in that world's saved data. A handler either sends a
 * failure reply and returns 0, or applies its change, replies and returns 1, so the int is the
 * command's result. Reset, summon and gravity handlers also walk the loaded entities of server
 * levels to remove storms or resync gravity. Summoning in final mode chains spawn, phase setup and
 * bowels entry, and discards the storm when any of those later steps fails.
 */
package github.com.gengyoubo.mdws.common.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphCompat;
import github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphs;
import github.com.gengyoubo.mdws.common.entity.PetWitherStormDebug;
import github.com.gengyoubo.mdws.common.entity.SymbiontCardSpellController;
import github.com.gengyoubo.mdws.common.event.StormEscapeEvents;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.network.ModNetworking;
import github.com.gengyoubo.mdws.common.result.StormEscapePerformanceTracker;
import github.com.gengyoubo.mdws.common.result.StormEscapeResult;
import github.com.gengyoubo.mdws.common.result.StormEscapeResultType;
import github.com.gengyoubo.mdws.common.result.StormEscapeResults;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;
import github.com.gengyoubo.mdws.common.world.GravityReversalRules;
import github.com.gengyoubo.mdws.common.world.PracticeWorldGenerator;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.util.Locale;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.capability.WitherStormBowelsManager;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

/**
 * Subscribed to the Forge event bus under the mod id mdws, so onRegisterCommands runs whenever the
 * server builds its command dispatcher. The private constructor keeps the class from being
 * instantiated; every member is static.
 */
@Mod.EventBusSubscriber(modid = "mdws")
public final class StormEscapeCommands {
    /**
     * Entity tag put on storms that summonStorm spawns in final mode. cleanupDebugFinaleStorms
     * uses it to tell those storms apart from the others when a run is active.
     */
    private static final String DEBUG_FINALE_STORM_TAG = "mdws_debug_finale";

    private StormEscapeCommands() {
    }

    /**
     * Only practice is open to every source. Every other child of mdws carries a
     * permission-level-2 requirement on its own node, so sources without that level can neither
     * run nor see it. mdws_multiplayer is a separate root with no requirement, because
     * openMultiplayerPanel checks rights itself, and only when a lobby has to be opened.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("mdws");
        root.then(createPracticeCommand());
        root.then(createResetCommand().requires(source -> source.m_6761_(2)));
        root.then(createKeepInventoryCommand().requires(source -> source.m_6761_(2)));
        root.then(createSummonCommand().requires(source -> source.m_6761_(2)));
        root.then(createGravityCommand().requires(source -> source.m_6761_(2)));
        root.then(createDebugCommand().requires(source -> source.m_6761_(2)));
        root.then(createResultCommand().requires(source -> source.m_6761_(2)));
        dispatcher.register(root);
        dispatcher.register(Commands.m_82127_("mdws_multiplayer")
            .executes(context -> openMultiplayerPanel(context.getSource())));
    }

    /**
     * The only child is start. Looking up the player throws a syntax exception for non-player
     * sources, and the command's int result comes straight from startSymbiontBattle.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createPracticeCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("practice");
        command.then(Commands.m_82127_("start")
            .executes(context -> PracticeWorldGenerator.startSymbiontBattle(context.getSource().m_81375_())));
        return command;
    }

    /**
     * Handles three cases. If the lobby is closed, the caller may open one only with force-manage
     * rights and only when no run has gone past preparation. If the lobby is open and the caller
     * is not a participant, they join unless the match has begun, and every participant gets a
     * refreshed lobby view. An existing participant just reopens the panel. The caller's panel is
     * sent last in all success cases, so it already shows the open or join done above.
     */
    private static int openMultiplayerPanel(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // requireOverworld is used because getOrCreate needs a level. A missing overworld
        // therefore surfaces as an IllegalStateException, not as a chat reply.
        ServerLevel overworld = requireOverworld(source);
        github.com.gengyoubo.mdws.common.world.StormEscapeSavedData data = github.com.gengyoubo.mdws.common.world.StormEscapeSavedData.getOrCreate(overworld);
        if (!data.isMultiplayerLobbyOpen()) {
            if (!MultiplayerLobbyActions.canForceManage(player)) {
                source.m_81352_(net.minecraft.network.chat.Component.m_237115_("command.mdws.multiplayer.no_permission"));
                return 0;
            }
            // Only a world with no active run, or with a run still in preparation, can be turned
            // into a lobby.
            if (data.isActive() && !data.isPreparation()) {
                source.m_81352_(net.minecraft.network.chat.Component.m_237115_("command.mdws.multiplayer.cannot_convert_started"));
                return 0;
            }
            data.openMultiplayerLobby(player.m_20148_(), true);
        } else if (!data.isMultiplayerParticipant(player.m_20148_())) {
            if (data.isMultiplayerMatchStarted()) {
                source.m_81352_(net.minecraft.network.chat.Component.m_237115_("command.mdws.multiplayer.already_started"));
                return 0;
            }
            // The join comes before the broadcast, so the broadcast view already lists the new
            // participant.
            data.joinMultiplayerLobby(player.m_20148_());
            github.com.gengyoubo.mdws.common.network.ModNetworking.broadcastMultiplayerLobbyView(data, source.m_81377_());
        }
        github.com.gengyoubo.mdws.common.network.ModNetworking.openMultiplayerPanel(player, data, source.m_81377_());
        return 1;
    }

    /**
     * Returns null when the server has no overworld level loaded. Each caller below checks for
     * that before using it.
     */
    private static ServerLevel getOverworld(CommandSourceStack source) {
        return source.m_81377_().m_129880_(Level.f_46428_);
    }

    /**
     * Used where a null overworld cannot be handled by a reply. It turns that case into an
     * exception.
     */
    private static ServerLevel requireOverworld(CommandSourceStack source) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            throw new IllegalStateException("Overworld is unavailable");
        }
        return overworld;
    }

    /**
     * Returns null both when the overworld is missing and when no saved data exists yet. Read-only
     * callers such as the status display therefore never create data as a side effect.
     */
    private static StormEscapeSavedData getOverworldData(CommandSourceStack source) {
        ServerLevel overworld = getOverworld(source);
        return overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> createResetCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("reset");
        command.executes(context -> resetStormEscape(context.getSource()));
        return command;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> createKeepInventoryCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("keep_inventory");
        command.then(Commands.m_82129_("enabled", BoolArgumentType.bool())
            .executes(context -> setKeepInventory(
                context.getSource(),
                BoolArgumentType.getBool(context, "enabled")
            )));
        return command;
    }

    /**
     * Unlike the gravity and beacon handlers, this never creates saved data. With no existing data
     * it fails with a literal message, so the setting can only be changed in worlds that already
     * hold storm escape data.
     */
    private static int setKeepInventory(CommandSourceStack source, boolean enabled) {
        ServerLevel overworld = getOverworld(source);
        github.com.gengyoubo.mdws.common.world.StormEscapeSavedData data =
            overworld == null ? null : github.com.gengyoubo.mdws.common.world.StormEscapeSavedData.getIfPresent(overworld);
        if (data == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("当前世界没有 MDWS 风暴逃生规则数据。"));
            return 0;
        }
        // The overworld is passed along with the flag to the saved data's setter. The success
        // reply is sent with the broadcast flag set, so other operators see it too.
        data.setKeepsInventoryOnDeath(overworld, enabled);
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
            "MDWS 死亡保留物品已" + (enabled ? "开启" : "关闭") + "，并已保存到当前世界。"
        ), true);
        return 1;
    }

    /**
     * Runs its cleanup even when no saved data exists. It clears avatar game state, resets the
     * data if present, changes overworld level state, and removes every storm and command block
     * entity in all levels. Then it removes two effects from every online player and moves every
     * spectator back to survival.
     */
    private static int resetStormEscape(CommandSourceStack source) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237115_("command.mdws.reset.failed"));
            return 0;
        }

        StormEscapeSavedData data = StormEscapeSavedData.getIfPresent(overworld);
        // Captured before the reset, so the reply can tell "nothing was there" apart from a real
        // reset.
        boolean hadData = data != null;
        // Avatar state is cleared for the whole server before the saved data is reset. This
        // happens whether or not data exists.
        StormEscapeEvents.clearStormAvatarGameState(source.m_81377_());
        if (data != null) {
            data.reset(overworld);
        }

        overworld.m_8606_(24000, 0, false, false);
        int removed = cleanupStormEscapeEntities(source);

        // Covers every player in the server's player list, whether or not they took part in a run.
        // Players who are not spectators keep their current game mode.
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            player.m_21195_(MobEffects.f_19618_);
            player.m_21195_(MobEffects.f_19606_);
            if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                player.m_143403_(GameType.SURVIVAL);
            }
        }

        // The "nothing" message is used only when there was no saved data and no entity was
        // removed. For example, no data but two storms removed still counts as success with count
        // 2. The return value follows the same test.
        source.m_288197_(() -> net.minecraft.network.chat.Component.m_237110_(
            !hadData && removed <= 0 ? "command.mdws.reset.nothing" : "command.mdws.reset.success",
            removed
        ), true);
        return !hadData && removed <= 0 ? 0 : 1;
    }

    /**
     * Counts the storms and command block entities removed across every server level. Each level's
     * entity iterable is copied into a list first, so discarding entities does not change the
     * collection being walked.
     */
    private static int cleanupStormEscapeEntities(CommandSourceStack source) {
        int removed = 0;
        for (ServerLevel serverLevel : source.m_81377_().m_129785_()) {
            for (Entity entity : StreamSupport.stream(serverLevel.m_8583_().spliterator(), false).toList()) {
                if (entity instanceof WitherStormEntity || entity instanceof CommandBlockEntity) {
                    entity.m_146870_();
                    removed++;
                }
            }
        }
        return removed;
    }

    /**
     * Builds the debug branch. performance and victory open a result screen or start a finale,
     * beacon_settlement sets a saved-data flag, and symbiont_skill fires a card from one entity at
     * another. The corrupted_ruin and storm_avatar nodes act on the caller or on an optional named
     * player, and pet_wither_storm y toggles height tracking. Forms without a player argument use
     * the caller's own player and throw a syntax exception from a non-player source.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createDebugCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("debug");
        command.then(Commands.m_82127_("performance")
            .executes(context -> {
                openPerformanceDebugScreen(context.getSource(), StormEscapeResultType.VICTORY);
                return 1;
            }));
        command.then(Commands.m_82127_("victory")
            .executes(context -> triggerDebugVictory(context.getSource())));
        command.then(Commands.m_82127_("beacon_settlement")
            .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                .executes(context -> setDebugBeaconSettlement(
                    context.getSource(),
                    BoolArgumentType.getBool(context, "enabled")
                ))));
        // Both entity arguments must resolve to exactly one entity. Suggestions are the
        // lower-cased card enum names, and triggerSymbiontSkill upper-cases the typed word again,
        // so typing "FOO" or "foo" looks up the same card.
        command.then(Commands.m_82127_("symbiont_skill")
            .then(Commands.m_82129_("symbiont", EntityArgument.m_91449_())
                .then(Commands.m_82129_("skill", StringArgumentType.word())
                    .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                        java.util.Arrays.stream(SymbiontSkillCard.values())
                            .map(card -> card.name().toLowerCase(java.util.Locale.ROOT)),
                        builder
                    ))
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(context -> triggerSymbiontSkill(
                            context.getSource(),
                            EntityArgument.m_91452_(context, "symbiont"),
                            StringArgumentType.getString(context, "skill"),
                            EntityArgument.m_91452_(context, "target")
                        ))))));
        // Grants the ruin notes to the caller, or to the named player when one is given.
        command.then(Commands.m_82127_("corrupted_ruin_notes")
            .executes(context -> triggerDebugCorruptedRuinNotes(
                context.getSource(),
                context.getSource().m_81375_()
            ))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(context -> triggerDebugCorruptedRuinNotes(
                    context.getSource(),
                    EntityArgument.m_91474_(context, "player")
                ))));
        // Same targeting as corrupted_ruin_notes. The handler also gives a tagged amulet before
        // granting the notes.
        command.then(Commands.m_82127_("corrupted_ruin_signal")
            .executes(context -> triggerDebugCorruptedRuinSignal(
                context.getSource(),
                context.getSource().m_81375_()
            ))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(context -> triggerDebugCorruptedRuinSignal(
                    context.getSource(),
                    EntityArgument.m_91474_(context, "player")
                ))));
        command.then(Commands.m_82127_("pet_wither_storm")
            .then(Commands.m_82127_("y")
                .executes(context -> togglePetWitherStormYDebug(context.getSource()))));
        // on and off morph the player in or out, status reports the current morph, and start runs
        // the initial avatar sequence. phase sets the avatar stage, and its argument is bounded
        // from 0 to getAvatarMaxPhase, a value read once when the tree is built.
        command.then(Commands.m_82127_("storm_avatar")
            .then(Commands.m_82127_("on")
                .executes(context -> setDebugStormAvatarMorph(context.getSource(), context.getSource().m_81375_(), true))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> setDebugStormAvatarMorph(context.getSource(), EntityArgument.m_91474_(context, "player"), true))))
            .then(Commands.m_82127_("off")
                .executes(context -> setDebugStormAvatarMorph(context.getSource(), context.getSource().m_81375_(), false))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> setDebugStormAvatarMorph(context.getSource(), EntityArgument.m_91474_(context, "player"), false))))
            .then(Commands.m_82127_("status")
                .executes(context -> showDebugStormAvatarMorphStatus(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> showDebugStormAvatarMorphStatus(context.getSource(), EntityArgument.m_91474_(context, "player")))))
            .then(Commands.m_82127_("phase")
                .then(Commands.m_82129_("phase", IntegerArgumentType.integer(
                        0,
                        github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphEvents.getAvatarMaxPhase()
                    ))
                    .executes(context -> setDebugStormAvatarPhase(
                        context.getSource(),
                        context.getSource().m_81375_(),
                        IntegerArgumentType.getInteger(context, "phase")
                    ))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(context -> setDebugStormAvatarPhase(
                            context.getSource(),
                            EntityArgument.m_91474_(context, "player"),
                            IntegerArgumentType.getInteger(context, "phase")
                        )))))
            .then(Commands.m_82127_("start")
                .executes(context -> startDebugStormAvatar(context.getSource(), context.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> startDebugStormAvatar(context.getSource(), EntityArgument.m_91474_(context, "player"))))));
        return command;
    }

    /**
     * One failure reply covers three conditions: the first entity must be a withered symbiont, the
     * target must be a living entity, and the symbiont must be in a server level. The pattern
     * variables bound by these checks are the ones passed to the controller.
     */
    private static int triggerSymbiontSkill(
        CommandSourceStack source,
        net.minecraft.world.entity.Entity symbiontEntity,
        String cardName,
        net.minecraft.world.entity.Entity targetEntity
    ) {
        if (!(symbiontEntity instanceof WitheredSymbiontEntity symbiont)
                || !(targetEntity instanceof LivingEntity target)
                || !(symbiont.m_9236_() instanceof ServerLevel level)) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("The symbiont and target must be living entities."));
            return 0;
        }
        SymbiontSkillCard card;
        // An unknown name makes fromSerializedName throw IllegalArgumentException. The catch turns
        // that into a failure reply with result 0, not a command error.
        try {
            card = SymbiontSkillCard.fromSerializedName(cardName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("Unknown symbiont skill: " + cardName));
            return 0;
        }
        // A false result from the controller means the card has no effect on its own here, so the
        // command fails with 0.
        if (!SymbiontCardSpellController.trigger(level, symbiont, target, card)) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("This card has no standalone debug effect yet: " + cardName));
            return 0;
        }
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237113_("Triggered " + cardName + " on " + target.m_7755_().getString()),
            true
        );
        return 1;
    }

    /**
     * Uses getOrCreate, so the flag can be set before any run exists. The status reply goes to the
     * caller only and is not broadcast.
     */
    private static int setDebugBeaconSettlement(CommandSourceStack source, boolean enabled) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.beacon_settlement.failed"));
            return 0;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getOrCreate(overworld);
        data.setDebugBeaconSettlementWithoutPreviousData(enabled);
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                "command.mdws.debug.beacon_settlement.status",
                enabled
            ),
            false
        );
        return 1;
    }

    private static int triggerDebugCorruptedRuinNotes(
        CommandSourceStack source,
        ServerPlayer player
    ) {
        // Grants the notes and then confirms with the player's display name, broadcast to
        // operators.
        github.com.gengyoubo.mdws.common.world.CorruptionRuinStoryController.debugGrantNotes(player);
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                "command.mdws.debug.corrupted_ruin_notes.triggered",
                player.m_5446_()
            ),
            true
        );
        return 1;
    }

    /**
     * Builds a fresh enhanced amulet and sets two NBT entries on its tag, a boolean and a mode
     * string. It gives the amulet to the player and then grants the same notes as
     * corrupted_ruin_notes.
     */
    private static int triggerDebugCorruptedRuinSignal(
        CommandSourceStack source,
        ServerPlayer player
    ) {
        net.minecraft.world.item.ItemStack amulet =
            new net.minecraft.world.item.ItemStack(ModItems.ENHANCED_AMULET.get());
        amulet.m_41784_().m_128379_("MDWSSignalReceiver", true);
        amulet.m_41784_().m_128359_("MDWSAmuletMode", "signal_receiver");
        // If the inventory cannot take the stack, it is dropped at the player instead, so the
        // command still ends with the player holding or near an amulet.
        if (!player.m_150109_().m_36054_(amulet)) {
            player.m_36176_(amulet, false);
        }
        github.com.gengyoubo.mdws.common.world.CorruptionRuinStoryController.debugGrantNotes(player);
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                "command.mdws.debug.corrupted_ruin_signal.triggered",
                player.m_5446_()
            ),
            true
        );
        return 1;
    }

    /**
     * Works as a toggle. If any Y-debug target exists, tracking is turned off whichever pet it
     * was. Otherwise the nearest owned pet storm becomes the target, and the command fails when
     * there is none. The enabled reply shows the storm's current Y to three decimals, so 64.5
     * prints as "64.500".
     */
    private static int togglePetWitherStormYDebug(
        CommandSourceStack source
    ) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (PetWitherStormDebug.getYDebugTarget(player).isPresent()) {
            PetWitherStormDebug.disableYDebug(player.m_20148_());
            source.m_288197_(
                () -> net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.pet_wither_storm_y.disabled"),
                false
            );
            return 1;
        }
        WitherStormEntity storm = PetWitherStormDebug.findNearestOwnedPet(player).orElse(null);
        if (storm == null) {
            source.m_81352_(
                net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.pet_wither_storm_y.not_found")
            );
            return 0;
        }
        PetWitherStormDebug.enableYDebug(player, storm);
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                "command.mdws.debug.pet_wither_storm_y.enabled",
                String.format(Locale.ROOT, "%.3f", storm.m_20186_())
            ),
            false
        );
        return 1;
    }

    /**
     * Uses whichever morph integration StormAvatarMorphs reports as active, and stops before
     * touching the player if it is not available. The boolean from becomeWitherStormAvatar or
     * clearMorph picks the outcome. False gives a failure naming the player and the integration;
     * true gives a broadcast success with the same two names.
     */
    private static int setDebugStormAvatarMorph(
        CommandSourceStack source,
        ServerPlayer player,
        boolean enabled
    ) {
        StormAvatarMorphCompat compat = StormAvatarMorphs.active();
        if (!compat.isAvailable()) {
            source.m_81352_(
                net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.storm_avatar.no_compat")
            );
            return 0;
        }

        boolean changed = enabled
            ? compat.becomeWitherStormAvatar(player)
            : compat.clearMorph(player);
        if (!changed) {
            source.m_81352_(
                net.minecraft.network.chat.Component.m_237110_(
                    enabled
                        ? "command.mdws.debug.storm_avatar.enable_failed"
                        : "command.mdws.debug.storm_avatar.clear_failed",
                    player.m_5446_(),
                    compat.displayName()
                )
            );
            return 0;
        }

        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                enabled
                    ? "command.mdws.debug.storm_avatar.enabled"
                    : "command.mdws.debug.storm_avatar.cleared",
                player.m_5446_(),
                compat.displayName()
            ),
            true
        );
        return 1;
    }

    /**
     * Always replies, even when no integration is available, and passes the integration's name and
     * the avatar flag as message arguments. The result is 1 only while the player is an avatar, so
     * the command's result can be used as a test.
     */
    private static int showDebugStormAvatarMorphStatus(
        CommandSourceStack source,
        ServerPlayer player
    ) {
        StormAvatarMorphCompat compat = StormAvatarMorphs.active();
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237110_(
                "command.mdws.debug.storm_avatar.status",
                player.m_5446_(),
                compat.displayName(),
                compat.isWitherStormAvatar(player)
            ),
            false
        );
        return compat.isWitherStormAvatar(player) ? 1 : 0;
    }

    /**
     * Needs an available integration and a player who is already an avatar. setAvatarPhase returns
     * the phase it actually applied, which may differ from the request, and the reply reports that
     * returned value.
     */
    private static int setDebugStormAvatarPhase(
        CommandSourceStack source,
        ServerPlayer player,
        int phase
    ) {
        StormAvatarMorphCompat compat = StormAvatarMorphs.active();
        if (!compat.isAvailable()) {
            source.m_81352_(
                net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.storm_avatar.no_compat")
            );
            return 0;
        }
        if (!compat.isWitherStormAvatar(player)) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(
                player.m_36316_().getName() + " 当前不是凋灵风暴化身。"
            ));
            return 0;
        }
        int actualPhase = github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphEvents
            .setAvatarPhase(player, phase);
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237113_(
                "已将 " + player.m_36316_().getName() + " 的凋灵风暴化身阶段设置为 " + actualPhase + "。"
            ),
            true
        );
        return 1;
    }

    /**
     * Morphs the player first when needed and ignores that call's result. A failed morph is caught
     * afterwards, when startAvatarInitialProcess returns false. The success reply spells out the
     * sequence it starts: skull placement, an invulnerable period, then phase 0.
     */
    private static int startDebugStormAvatar(
        CommandSourceStack source,
        ServerPlayer player
    ) {
        StormAvatarMorphCompat compat = StormAvatarMorphs.active();
        if (!compat.isAvailable()) {
            source.m_81352_(
                net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.storm_avatar.no_compat")
            );
            return 0;
        }
        if (!compat.isWitherStormAvatar(player)) {
            compat.becomeWitherStormAvatar(player);
        }
        if (!github.com.gengyoubo.mdws.common.compat.morph.StormAvatarMorphEvents
            .startAvatarInitialProcess(player)) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(
                player.m_36316_().getName() + " 当前没有可用的凋灵风暴化身。"
            ));
            return 0;
        }
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237113_(
                "已启动 " + player.m_36316_().getName() + " 的凋灵风暴初始过程：放置头颅 → 无敌时间 → 进入 0 阶段。"
            ),
            true
        );
        return 1;
    }

    /**
     * Summons an impulse-appearance storm in final mode at the caller's position, which also sends
     * the caller into the bowels. Only after that succeeds is the saved data marked as a debug
     * finale.
     */
    private static int triggerDebugVictory(CommandSourceStack source) throws CommandSyntaxException {
        // The return value is discarded. The call is here so that a non-player source throws
        // before anything is spawned.
        source.m_81375_();
        int summonResult = summonStorm(
            source,
            CommandBlockAppearance.IMPULSE,
            source.m_81371_(),
            true
        );
        if (summonResult == 0) {
            return 0;
        }
        ServerLevel overworld = getOverworld(source);
        if (overworld != null) {
            // getOrCreate gives the finale flag a place to be stored even in a world with no prior
            // data. When the overworld is missing, this step is skipped and the command still
            // replies and returns 1.
            StormEscapeSavedData.getOrCreate(overworld).beginDebugFinale();
        }
        source.m_288197_(
            () -> net.minecraft.network.chat.Component.m_237115_("command.mdws.debug.victory.triggered"),
            false
        );
        return 1;
    }

    /**
     * A bare result opens the victory screen. One lower-cased literal is added for each result
     * type, so every enum constant gets its own subcommand.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createResultCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("result")
            .executes(context -> {
                openResultScreen(context.getSource(), StormEscapeResultType.VICTORY);
                return 1;
            });
        for (StormEscapeResultType type : StormEscapeResultType.values()) {
            command.then(Commands.m_82127_(type.name().toLowerCase(Locale.ROOT))
                .executes(context -> {
                    openResultScreen(context.getSource(), type);
                    return 1;
                }));
        }
        return command;
    }

    /**
     * Builds the result from real data, plus the caller's performance snapshot, only while a run
     * is active. Otherwise a demo result for the type is sent, so the screen can be opened in any
     * world. The result is sent to the caller's client, and the caller alone gets a confirmation.
     */
    private static void openResultScreen(CommandSourceStack source, StormEscapeResultType type) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel overworld = getOverworld(source);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        StormEscapeResult result = data != null && data.isActive()
            ? StormEscapeResults.fromSavedData(type, data, overworld)
                .withPerformance(StormEscapePerformanceTracker.snapshot(player, data))
            : StormEscapeResults.demo(type);
        ModNetworking.openResultScreen(player, result);
        source.m_288197_(() -> Component.m_237110_("command.mdws.result.opened", type.title()), false);
    }

    /**
     * Matches openResultScreen except for the fallback: with no active run, it sends the
     * performance debug demo instead of the plain demo.
     */
    private static void openPerformanceDebugScreen(CommandSourceStack source, StormEscapeResultType type) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel overworld = getOverworld(source);
        StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
        StormEscapeResult result = data != null && data.isActive()
            ? StormEscapeResults.fromSavedData(type, data, overworld)
                .withPerformance(StormEscapePerformanceTracker.snapshot(player, data))
            : StormEscapeResults.performanceDebugDemo(type);
        ModNetworking.openResultScreen(player, result);
        source.m_288197_(() -> Component.m_237110_("command.mdws.result.opened", type.title()), false);
    }

    /**
     * A bare gravity command toggles the direction. The auto subtree controls the debug
     * auto-toggle flag the same way, and its bare form also toggles. Both status nodes print the
     * same combined direction and auto status.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createGravityCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("gravity");
        command.executes(context -> toggleGravity(context.getSource()));
        command.then(Commands.m_82127_("on").executes(context -> setGravity(context.getSource(), true)));
        command.then(Commands.m_82127_("off").executes(context -> setGravity(context.getSource(), false)));
        command.then(Commands.m_82127_("toggle").executes(context -> toggleGravity(context.getSource())));
        command.then(Commands.m_82127_("status").executes(context -> showGravityStatus(context.getSource())));
        command.then(Commands.m_82127_("auto")
            .executes(context -> toggleAutomaticGravity(context.getSource()))
            .then(Commands.m_82127_("on").executes(context -> setAutomaticGravity(context.getSource(), true)))
            .then(Commands.m_82127_("off").executes(context -> setAutomaticGravity(context.getSource(), false)))
            .then(Commands.m_82127_("toggle").executes(context -> toggleAutomaticGravity(context.getSource())))
            .then(Commands.m_82127_("status").executes(context -> showGravityStatus(context.getSource()))));
        return command;
    }

    /**
     * For each appearance there are four forms: the name alone, the name with pos, name final, and
     * name final with pos. Forms without pos use the source's position.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createSummonCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("summon");
        for (CommandBlockAppearance appearance : CommandBlockAppearance.values()) {
            command.then(Commands.m_82127_(appearance.name().toLowerCase(Locale.ROOT))
                .executes(context -> summonStorm(
                    context.getSource(),
                    appearance,
                    context.getSource().m_81371_(),
                    false
                ))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                    .executes(context -> summonStorm(
                        context.getSource(),
                        appearance,
                        Vec3Argument.m_120844_(context, "pos"),
                        false
                    )))
                .then(Commands.m_82127_("final")
                    .executes(context -> summonStorm(
                        context.getSource(),
                        appearance,
                        context.getSource().m_81371_(),
                        true
                    ))
                    .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                        .executes(context -> summonStorm(
                            context.getSource(),
                            appearance,
                            Vec3Argument.m_120844_(context, "pos"),
                            true
                        )))));
        }
        return command;
    }

    /**
     * Spawns a wither storm at the given position with the given command block appearance. In
     * final mode it first clears older finale storms, then after spawning moves the storm to phase
     * 7 with no invulnerability and sends the calling player into the bowels. The storm is
     * discarded on every failure after it is added to the level.
     */
    private static int summonStorm(
        CommandSourceStack source,
        CommandBlockAppearance appearance,
        Vec3 position,
        boolean finalStage
    ) {
        // Final mode needs a player to send into the bowels, so the source entity must be a
        // ServerPlayer. The cast on the next line depends on this check.
        if (finalStage && !(source.m_81373_() instanceof ServerPlayer)) {
            source.m_81352_(Component.m_237115_("command.mdws.summon.final.player_required"));
            return 0;
        }
        ServerPlayer finalePlayer = finalStage ? (ServerPlayer) source.m_81373_() : null;
        ServerLevel level = source.m_81372_();
        // Older storms are cleared before the new one is spawned. Tagged finale storms are always
        // removed. When there is no saved data, or the run is not active, every wither storm in
        // every level is removed as well.
        if (finalStage) {
            ServerLevel overworld = getOverworld(source);
            StormEscapeSavedData data = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            cleanupDebugFinaleStorms(source, data == null || !data.isActive());
        }
        // A null from create means no storm could be built, and nothing has been spawned yet.
        WitherStormEntity storm = WitherStormModEntityTypes.WITHER_STORM.get().m_20615_(level);
        if (storm == null) {
            source.m_81352_(Component.m_237115_("command.mdws.summon.failed"));
            return 0;
        }
        // Random yaw from 0 to 360 degrees, with pitch 0. For example, a random float of 0.25
        // gives a yaw of 90.
        storm.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, level.m_213780_().m_188501_() * 360.0f, 0.0f);
        // Runs Forge's finalize-spawn hook as a command spawn, using the difficulty at the target
        // block and no spawn data or NBT.
        ForgeEventFactory.onFinalizeSpawn(
            storm,
            level,
            level.m_6436_(BlockPos.m_274446_(position)),
            MobSpawnType.COMMAND,
            null,
            null
        );
        // Tagged before the storm joins the level, so it already carries the tag when
        // cleanupDebugFinaleStorms runs on a later summon.
        if (finalStage) {
            storm.m_20049_(DEBUG_FINALE_STORM_TAG);
        }
        // If the level rejects the entity, there is nothing in the world to discard.
        if (!level.m_7967_(storm)) {
            source.m_81352_(Component.m_237115_("command.mdws.summon.failed"));
            return 0;
        }

        ((CommandBlockAppearanceHolder) storm).mdws$setCommandBlockAppearance(appearance);
        // Finale setup sets normal gravity with auto-toggle on, moves the storm to phase 7, clears
        // its invulnerability and sends the player into the bowels. The two gravity flags stay
        // written even when a later step returns 0.
        if (finalStage) {
            ServerLevel overworld = getOverworld(source);
            if (overworld != null) {
                StormEscapeSavedData debugData = StormEscapeSavedData.getOrCreate(overworld);
                debugData.setGravityReversed(false);
                debugData.setDebugGravityAutoToggle(true);
            }
            // The sub-phase requirement for phase 7 is passed as the consumption to setPhase. A
            // false result aborts the summon.
            int phaseSevenPointFiveConsumption = storm.getSubPhaseRequirement(7);
            if (!storm.setPhase(7, phaseSevenPointFiveConsumption)) {
                storm.m_146870_();
                source.m_81352_(Component.m_237115_("command.mdws.summon.final.failed"));
                return 0;
            }
            // Both the starting and the current invulnerability counters are zeroed, so no
            // invulnerable period remains.
            storm.setStartingInvulnerableTicks(0);
            storm.setInvulnerableTicks(0);
            // The bowels level must already be loaded. It is resolved here so the player's level
            // can be compared against it after entry.
            ServerLevel bowels = WitherStormMod.bowels(level);
            if (bowels == null) {
                storm.m_146870_();
                source.m_81352_(Component.m_237115_("command.mdws.summon.final.failed"));
                MoreDifficultWitherStorm.LOGGER.error("Cannot enter finale: CWSM bowels dimension is not loaded");
                return 0;
            }
            WitherStormBowelsManager.BowelsEnterStatus status;
            // Exceptions from entering the bowels are caught, so the storm can be discarded and
            // the error logged instead of leaving a half-built finale.
            try {
                status = WitherStormBowelsManager.enter(level, storm, finalePlayer);
            } catch (RuntimeException exception) {
                storm.m_146870_();
                source.m_81352_(Component.m_237115_("command.mdws.summon.final.failed"));
                MoreDifficultWitherStorm.LOGGER.error("Failed to enter CWSM bowels for finale storm", exception);
                return 0;
            }
            // Success is confirmed twice, by the status and by the player actually being in the
            // bowels level. A SUCCESS status with the player still elsewhere is logged with the
            // dimension the player stayed in.
            if (status != WitherStormBowelsManager.BowelsEnterStatus.SUCCESS || finalePlayer.m_9236_() != bowels) {
                storm.m_146870_();
                source.m_81352_(Component.m_237115_("command.mdws.summon.final.failed"));
                if (status == WitherStormBowelsManager.BowelsEnterStatus.SUCCESS) {
                    MoreDifficultWitherStorm.LOGGER.error(
                        "CWSM reported successful finale entry but player remained in {}",
                        finalePlayer.m_9236_().m_46472_().m_135782_()
                    );
                }
                return 0;
            }
            source.m_288197_(() -> Component.m_237110_(
                "command.mdws.summon.final.success",
                appearance.displayName()
            ), true);
            return 1;
        }

        // Coordinates are printed with one decimal. For example, (10.24, 64, -3.5) prints as "10.2
        // 64.0 -3.5".
        source.m_288197_(() -> Component.m_237110_(
            "command.mdws.summon.success",
            appearance.displayName(),
            String.format(Locale.ROOT, "%.1f %.1f %.1f", position.f_82479_, position.f_82480_, position.f_82481_)
        ), true);
        return 1;
    }

    /**
     * Discards wither storms in every level: all of them when the flag is true, otherwise only
     * those carrying the finale tag. Entities are copied into a list per level before any is
     * discarded, and a reply is sent only if at least one storm was removed.
     */
    private static void cleanupDebugFinaleStorms(CommandSourceStack source, boolean includeLegacyUntaggedStorms) {
        int removed = 0;
        for (ServerLevel serverLevel : source.m_81377_().m_129785_()) {
            for (Entity entity : StreamSupport.stream(serverLevel.m_8583_().spliterator(), false).toList()) {
                if (entity instanceof WitherStormEntity
                        && (includeLegacyUntaggedStorms || entity.m_19880_().contains(DEBUG_FINALE_STORM_TAG))) {
                    entity.m_146870_();
                    removed++;
                }
            }
        }
        if (removed > 0) {
            // Copied into a final local because the reply is built in a lambda.
            int removedCount = removed;
            source.m_288197_(
                () -> Component.m_237110_("command.mdws.debug.finale.cleaned", removedCount),
                false
            );
        }
    }

    /**
     * Creates saved data if needed and stores the direction. It then syncs entities in bowels
     * levels and reports the new status.
     */
    private static int setGravity(CommandSourceStack source, boolean reversed) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(Component.m_237115_("command.mdws.gravity.failed"));
            return 0;
        }
        StormEscapeSavedData.getOrCreate(overworld).setGravityReversed(reversed);
        syncLoadedLivingEntities(source, reversed);
        sendGravityStatus(source, reversed);
        return 1;
    }

    private static int toggleGravity(CommandSourceStack source) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(Component.m_237115_("command.mdws.gravity.failed"));
            return 0;
        }
        // toggleGravityReversed returns the new direction, and that value drives both the entity
        // sync and the reply.
        boolean reversed = StormEscapeSavedData.getOrCreate(overworld).toggleGravityReversed();
        syncLoadedLivingEntities(source, reversed);
        sendGravityStatus(source, reversed);
        return 1;
    }

    /**
     * With no saved data the direction reads as normal. The result is 1 only while gravity is
     * reversed.
     */
    private static int showGravityStatus(CommandSourceStack source) {
        StormEscapeSavedData data = getOverworldData(source);
        boolean reversed = data != null && data.isGravityReversed();
        sendGravityStatus(source, reversed);
        return reversed ? 1 : 0;
    }

    /**
     * Changes only the auto-toggle flag. The current direction is left as it is and is just
     * included in the reply.
     */
    private static int setAutomaticGravity(CommandSourceStack source, boolean enabled) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(Component.m_237115_("command.mdws.gravity.failed"));
            return 0;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getOrCreate(overworld);
        data.setDebugGravityAutoToggle(enabled);
        sendGravityStatus(source, data.isGravityReversed());
        return 1;
    }

    /**
     * Flips the auto-toggle flag and reports the stored direction, which this command does not
     * change.
     */
    private static int toggleAutomaticGravity(CommandSourceStack source) {
        ServerLevel overworld = getOverworld(source);
        if (overworld == null) {
            source.m_81352_(Component.m_237115_("command.mdws.gravity.failed"));
            return 0;
        }
        StormEscapeSavedData data = StormEscapeSavedData.getOrCreate(overworld);
        data.toggleDebugGravityAutoToggle();
        sendGravityStatus(source, data.isGravityReversed());
        return 1;
    }

    /**
     * Passes every entity of each bowels level to GravityReversalRules.sync, and shows each player
     * there an action-bar message for the new direction. All other levels are skipped, so entities
     * outside the bowels are not synced by these commands.
     */
    private static void syncLoadedLivingEntities(CommandSourceStack source, boolean reversed) {
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            if (!isBowels(level)) {
                continue;
            }
            for (Entity entity : level.m_8583_()) {
                GravityReversalRules.sync(entity, reversed);
                if (entity instanceof ServerPlayer player) {
                    player.m_5661_(Component.m_237115_(
                        reversed ? "message.mdws.gravity.reversed" : "message.mdws.gravity.normal"
                    ), true);
                }
            }
        }
    }

    /**
     * Matches a dimension id whose namespace is witherstormmod and whose path is bowels, that is
     * witherstormmod:bowels.
     */
    private static boolean isBowels(ServerLevel level) {
        return level.m_46472_().m_135782_().m_135827_().equals("witherstormmod")
            && level.m_46472_().m_135782_().m_135815_().equals("bowels");
    }

    /**
     * Automatic is reported when an active hard-mode run is in progress or the debug auto-toggle
     * flag is on. For example, inactive hard-mode data with the flag off reports disabled. The
     * data is read fresh, so the reply reflects any change made just before.
     */
    private static void sendGravityStatus(CommandSourceStack source, boolean reversed) {
        StormEscapeSavedData data = getOverworldData(source);
        boolean automatic = data != null && ((data.isActive() && data.isHardMode()) || data.isDebugGravityAutoToggle());
        source.m_288197_(() -> Component.m_237110_(
            "command.mdws.gravity.status",
            Component.m_237115_(reversed ? "message.mdws.gravity.reversed" : "message.mdws.gravity.normal"),
            Component.m_237115_(automatic ? "message.mdws.gravity.automatic.enabled" : "message.mdws.gravity.automatic.disabled")
        ), false);
    }
}
