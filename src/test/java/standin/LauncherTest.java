package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the mod loads (A1) and its command answers (B5), driven through the launcher's console. */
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

    /** B5: `/mdws gravity status` replies in English; `on` reverses it. */
    @Test
    void gravityStatusReplies() throws Exception {
        String out = Console.run(gameDir, "/mdws gravity status", "/mdws gravity on", "quit");
        String off = Console.english("message.mdws.gravity.automatic.disabled");
        assertTrue(out.contains("[command] " + Console.english("command.mdws.gravity.status", Console.english("message.mdws.gravity.normal"), off)), out);
        assertTrue(out.contains("[command] " + Console.english("command.mdws.gravity.status", Console.english("message.mdws.gravity.reversed"), off)), out);
    }
}
