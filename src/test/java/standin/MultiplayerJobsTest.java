package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.mdws.client.preset.StormEscapePresetStorage;
import github.com.gengyoubo.mdws.client.preset.StormEscapePresetStorage.MultiplayerPreset;
import github.com.gengyoubo.mdws.common.world.MultiplayerEscapeMode;
import github.com.gengyoubo.mdws.client.worldcreation.StormEscapeMode;
import github.com.gengyoubo.mdws.common.world.StormGameDifficulty;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs D1–D5: the multiplayer lobby, with more players logged in from the console (join, as). */
class MultiplayerJobsTest {
    @TempDir
    Path gameDir;

    private static String msg(String key, Object... args) throws Exception {
        return Console.english("command.mdws.multiplayer." + key, args);
    }

    /** D1: rule edits (mode; formidibomb, 5 points, sent on the tab switch) and a role change on the host's panel reach Bob's panel; Refresh reopens his. */
    @Test
    void rulesAndRolesReachEveryParticipant() throws Exception {
        String out = Console.run(gameDir, "join Bob", "/mdws_multiplayer", "as Bob /mdws_multiplayer",
                "click Leader Escape", "scroll 7", "click 6", "click Players", "as Bob screen", "click 15", "as Bob click Players", "as Bob screen",
                "as Bob click Refresh", "quit");
        assertTrue(out.contains("[Bob] [screen] widget 2 CycleButton \"Hunter Escape\" inactive"), out);
        assertTrue(out.contains("[Bob] [screen] text: Storm Points: 5"), out);
        assertTrue(out.contains("[Bob] [screen] text: Leader: Player  |  State: Waiting  |  Players: 2"), out);
        assertTrue(out.contains("[Bob] [screen] widget 15 CycleButton \"Leader\" inactive"), out);
        String refresh = out.substring(out.indexOf("> as Bob click Refresh"));
        assertTrue(refresh.contains("[Bob] [packet] OpenMultiplayerPanelPacket"), out);
    }

    /** D2: Prepare prompts Bob, Ready turns the host's Prepare into Start, Start sets both players up and closes the panels. */
    @Test
    void prepareReadyAndStart() throws Exception {
        String out = Console.run(gameDir, "join Bob", "/mdws_multiplayer", "as Bob /mdws_multiplayer", "click Prepare",
                "as Bob screen", "as Bob click Ready", "screen", "click Start", "screen", "as Bob screen", "as Bob inv", "quit");
        assertTrue(out.contains("[Bob] [packet] MultiplayerReadyPromptPacket"), out);
        assertTrue(out.contains("[Bob] [screen] widget 0 Button \"Ready\""), out);
        assertTrue(out.contains("[screen] widget 18 Button \"Start\""), out);
        assertTrue(out.contains("[chat] " + msg("started", 2)), out);
        assertTrue(out.contains("[Bob] [chat] " + msg("started", 2)), out);
        assertTrue(out.contains("> screen\n[screen] none"), out);
        assertTrue(out.contains("[Bob] [screen] none"), out);
        assertTrue(out.contains("[Bob] [inv] effect minecraft:resistance"), out);
    }

    /** The lobby's refusals: no lobby for a non-operator, too few players, no summoner; Leave, Not ready and Stop; closed lobby. */
    @Test
    void lobbyRefusalsLeaveAndStop() throws Exception {
        String out = Console.run(gameDir, "join Bob", "as Bob /mdws_multiplayer", "as Bob join Carl", "as Carl screen",
                "/mdws_multiplayer", "click Prepare", "as Bob /mdws_multiplayer", "as Bob click Leave",
                "as Bob /mdws_multiplayer", "click Prepare", "as Bob click Not ready", "screen",
                "click Leader Escape", "click Prepare", "click Stop", "as Bob screen",
                "as Bob /mdws_multiplayer", "quit");
        assertTrue(out.contains("[Bob] [command] " + msg("no_permission")), out);
        assertTrue(out.contains("[host] only the host's own player can do that"), out);
        assertTrue(out.contains("[host] no player Carl (join Carl first)"), out);
        assertTrue(out.contains("[chat] " + msg("minimum_players")), out);
        assertTrue(out.contains("[Bob] [chat] " + msg("left")), out);
        String notReady = out.substring(out.indexOf("> as Bob click Not ready"), out.indexOf("> click Leader Escape"));
        assertTrue(notReady.contains("Button \"Prepare\"") && !notReady.contains("Button \"Start\""), out);
        assertTrue(out.contains("[chat] " + msg("identity.summoner_required")), out);
        assertTrue(out.contains("[chat] " + msg("stopped")), out);
        String after = out.substring(out.indexOf("> click Stop"));
        assertTrue(after.contains("[Bob] [packet] CloseResultScreenPacket"), out);
        assertTrue(after.contains("[Bob] [screen] none"), out);
        assertTrue(after.contains("[Bob] [command] " + msg("no_permission")), out);
    }

    /** D3: the JSON behind Save config / Load config keeps the mode, CLASSIC/HARD and the rules; a broken file is refused. */
    @Test
    void lobbyConfigFileRoundTrip() throws Exception {
        Path hand = gameDir.resolve("hand.json"), saved = gameDir.resolve("saved.json");
        Files.writeString(hand, "{\"multiplayerMode\":\"HUNTER_ESCAPE\",\"huntersImmuneToWitherSickness\":true,"
                + "\"preset\":{\"mode\":\"HARD\",\"formidibombSkipsFakeDeath\":true,\"gameDifficulty\":\"HARD\"}}");
        MultiplayerPreset loaded = StormEscapePresetStorage.loadMultiplayerFile(hand);
        assertEquals(StormEscapeMode.HARD, loaded.rules().mode());
        assertEquals(StormGameDifficulty.HARD, loaded.rules().gameDifficulty());
        StormEscapePresetStorage.saveMultiplayerFile(saved, loaded.rules(), MultiplayerEscapeMode.NON_LEADER_ESCAPE, false);
        MultiplayerPreset again = StormEscapePresetStorage.loadMultiplayerFile(saved);
        assertEquals(loaded.rules(), again.rules());
        assertEquals(MultiplayerEscapeMode.NON_LEADER_ESCAPE, again.mode());
        assertFalse(again.huntersImmuneToWitherSickness());
        Files.writeString(hand, "[1]");
        assertTrue(org.junit.jupiter.api.Assertions.assertThrows(java.io.IOException.class,
                () -> StormEscapePresetStorage.loadMultiplayerFile(hand)).getMessage().contains("not an object"));
    }

    /** D4 (the panel's row order follows Set.copyOf, so either player may be the summoner: both die): the summoner's death ends the hunter round, a LEADER_ESCAPE round follows, a dead teammate respawns by the leader. */
    @Test
    void hunterRoundEndsAndLeaderRoundFollows() throws Exception {
        String out = Console.run(gameDir, "join Bob", "/mdws_multiplayer", "click Leader Escape", "as Bob /mdws_multiplayer",
                "click Players", "click 15", "click Prepare", "as Bob click Ready", "click Start", "/kill @a", "screen", "as Bob screen",
                "tick 200", "/tp 30 -60 30", "/kill Bob", "as Bob inv", "quit");
        // Summoner and hunter alike see the result: a tick passes before the dead respawn.
        assertTrue(out.contains("\n[screen] text: " + Console.english("screen.mdws.result.type.hunters_win")), out);
        assertTrue(out.contains("[Bob] [screen] text: " + Console.english("screen.mdws.result.type.hunters_win")), out);
        String next = Console.english("message.mdws.multiplayer.next_round.leader");
        assertTrue(out.contains("[chat] " + next) && out.contains("[Bob] [chat] " + next), out);
        assertTrue(out.contains("[Bob] [inv] Bob at 29.5 -60.0 29.5 in minecraft:overworld"), out);
    }

    /** D5: with a morph mod the variant runs with three players, and the first storm is replaced by the avatar player. */
    @Test
    void stormAvatarVariantWithMorphMod() throws Exception {
        String out = Console.runWith(gameDir, "walkers", "join Bob", "join Carl", "/mdws_multiplayer", "click Leader Escape", "click Hunter Escape",
                "as Bob /mdws_multiplayer", "click Prepare", "as Carl /mdws_multiplayer", "click Players", "scroll 3",
                "click 17", "click 17", "click 15", "click Prepare", "as Bob click Ready", "as Carl click Ready", "click Start",
                "/summon witherstormmod:wither_storm 10 -59 10", "quit");
        assertTrue(out.contains("[chat] " + msg("storm_avatar.minimum_players")), out);
        assertTrue(out.contains("[chat] " + msg("started", 3)), out);
        assertTrue(out.matches("(?s).*\\[Carl\\] \\[chat\\] (Player|Bob|Carl) has become the Wither Storm!.*"), out);
        assertTrue(out.contains("[actionbar] " + Console.english("message.mdws.multiplayer.identity.wither_storm.invulnerability", 50)), out);
    }

    /** D5: a player cycled from Leader (the summoner) to Wither Storm is no longer the summoner, so Prepare asks for one. */
    @Test
    void avatarRoleDropsTheSummonerRole() throws Exception {
        String out = Console.runWith(gameDir, "walkers", "join Bob", "join Carl", "/mdws_multiplayer", "click Leader Escape", "click Hunter Escape",
                "as Bob /mdws_multiplayer", "as Carl /mdws_multiplayer", "click Players", "scroll 3", "click 15", "click 15", "screen",
                "click Prepare", "quit");
        assertTrue(Console.part(out, "screen").contains("widget 15 CycleButton \"Wither Storm\""), out);
        assertTrue(Console.part(out, "click Prepare").contains("[chat] " + msg("identity.summoner_required")), out);
        assertFalse(out.contains(msg("identity.summoner_wither_storm_conflict")), out);
    }
}
