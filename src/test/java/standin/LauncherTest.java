package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Group A of JOBS.md (loading) and the first console reply, from the launcher as the program starts it. */
class LauncherTest {
    @TempDir
    Path gameDir;

    /** A1: the mod is constructed, its configs are written and its registry ids answer. */
    @Test
    void modLoadsWithConfigsAndRegistryIds() throws Exception {
        String out = Console.run(gameDir, "/give @s mdws:pet_wither_storm", "inv", "quit");
        assertTrue(out.contains("[forge] constructed mdws"), out);
        assertTrue(Files.isRegularFile(gameDir.resolve("config/mdws-server.toml")), out);
        assertTrue(Files.isRegularFile(gameDir.resolve("config/mdws-client.toml")), out);
        assertTrue(out.contains("[inv] 0* mdws:pet_wither_storm x1"), out);
    }

    /** A2: a value edited in mdws-server.toml is what the lobby defaults to; an out-of-range one is corrected. */
    @Test
    void editedServerConfigSetsLobbyDefaults() throws Exception {
        Console.run(gameDir, "quit");
        Path config = gameDir.resolve("config/mdws-server.toml");
        Files.writeString(config, Files.readString(config).replace("game_difficulty = \"EASY\"", "game_difficulty = \"HARD\"")
                .replace("invulnerability_seconds = 50", "invulnerability_seconds = 99"));
        String out = Console.run(gameDir, "/mdws_multiplayer", "screen", "quit");
        assertTrue(out.contains("CycleButton \"" + Console.english("screen.mdws.storm_escape.game_difficulty.hard") + "\""), out);
        assertTrue(Files.readString(config).contains("invulnerability_seconds = 50"), out);
    }

    /** A2: with diamonds Dense + Many in mdws-server.toml a dedicated server's new chunks hold more diamond ore; the integrated server keeps normal ores. */
    @Test
    void dedicatedServerScalesOresFromTheServerConfig() throws Exception {
        Console.run(gameDir, "quit");
        Path config = gameDir.resolve("config/mdws-server.toml");
        Files.writeString(config, Files.readString(config).replaceFirst("diamond = \"NORMAL\"", "diamond = \"DENSE\"")
                .replaceFirst("diamond = \"NORMAL\"", "diamond = \"MANY\""));
        String fill = "/fill 32 -63 32 47 -63 47 air replace minecraft:diamond_ore";
        String integrated = Console.run(gameDir, fill, "quit");
        System.setProperty("standin.dedicated", "true");
        String dedicated;
        try {
            dedicated = Console.run(gameDir, fill, "quit");
        } finally {
            System.clearProperty("standin.dedicated");
        }
        assertTrue(dedicated.contains("[server] started (dedicated)"), dedicated);
        assertTrue(filled(dedicated) > filled(integrated) && filled(integrated) > 0, integrated + dedicated);
    }

    private static int filled(String out) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Successfully filled (\\d+) block").matcher(out);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** A3: a Chain run's storm beams in the colour set's purple by default; with the client config's match option on, in teal. */
    @Test
    void clientConfigColoursTheTractorBeam() throws Exception {
        String[] lines = {"create", "click Storm Escape...", "click Yes", "scroll 27", "click 15", "click Challenge!",
                "/summon witherstormmod:wither_storm 0 -50 20 {Phase:2}", "tick 50", "render", "quit"};
        String out = Console.run(gameDir, lines);
        assertTrue(out.contains("tractor_beam.png=[#B25BE0]"), out);
        Path config = gameDir.resolve("config/mdws-client.toml");
        Files.writeString(config, Files.readString(config).replace("match_command_block_color = false", "match_command_block_color = true"));
        out = Console.run(gameDir, lines);
        assertTrue(out.contains("tractor_beam.png=[#55C4AC]"), out);
    }
}
