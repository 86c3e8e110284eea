package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the launcher as the program does and drives its console. */
class LauncherTest {
    @TempDir
    Path gameDir;

    private String run(String... lines) throws Exception {
        System.setProperty("standin.gameDir", gameDir.toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Launcher.start(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)),
                new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static String english(String key) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                LauncherTest.class.getClassLoader().getResourceAsStream("assets/mdws/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonObject lang = JsonParser.parseReader(reader).getAsJsonObject();
            return lang.has(key) ? lang.get(key).getAsString() : key;
        }
    }

    /** A1: the mod is constructed, its configs are written and its registry ids answer. */
    @Test
    void modLoadsWithConfigsAndRegistryIds() throws Exception {
        String out = run("/give @s mdws:pet_wither_storm", "inv", "quit");
        assertTrue(out.contains("[forge] constructed mdws"), out);
        assertTrue(Files.isRegularFile(gameDir.resolve("config/mdws-server.toml")), out);
        assertTrue(Files.isRegularFile(gameDir.resolve("config/mdws-client.toml")), out);
        assertTrue(out.contains("[inv] 0* mdws:pet_wither_storm x1"), out);
    }

    /** B5: `/mdws gravity status` replies in English; `on` reverses it. */
    @Test
    void gravityStatusReplies() throws Exception {
        String out = run("/mdws gravity status", "/mdws gravity on", "quit");
        String status = english("command.mdws.gravity.status");
        String off = english("message.mdws.gravity.automatic.disabled");
        assertTrue(out.contains("[command] " + String.format(status, english("message.mdws.gravity.normal"), off)), out);
        assertTrue(out.contains("[command] " + String.format(status, english("message.mdws.gravity.reversed"), off)), out);
    }
}
