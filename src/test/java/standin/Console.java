package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** Starts the launcher as the program does, types console lines and returns what it printed. */
final class Console {
    private Console() {}

    static String run(Path gameDir, String... lines) throws Exception {
        System.setProperty("standin.gameDir", gameDir.toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Launcher.start(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)),
                new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** A start with the optional mods given as installed (the launcher's standin.mods option). */
    static String runWith(Path gameDir, String mods, String... lines) throws Exception {
        System.setProperty("standin.mods", mods);
        try {
            return run(gameDir, lines);
        } finally {
            System.clearProperty("standin.mods");
        }
    }

    /** The English text of a key in the mod's lang file, formatted with the arguments. */
    static String english(String key, Object... args) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                Console.class.getClassLoader().getResourceAsStream("assets/mdws/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonObject lang = JsonParser.parseReader(reader).getAsJsonObject();
            return String.format(lang.has(key) ? lang.get(key).getAsString() : key, args);
        }
    }

    /** The console's output after the line typed (its n-th time, counting trailing spaces), up to the next line. */
    static String after(String out, String line) {
        int n = line.length() - line.stripTrailing().length();
        int i = -1;
        for (int k = 0; k <= n; k++) {
            i = out.indexOf("> " + line.strip() + "\n", i + 1);
            assertTrue(i >= 0, "no line " + line + " in\n" + out);
        }
        int end = out.indexOf("\n> ", i + 1);
        return out.substring(i, end < 0 ? out.length() : end);
    }

    static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), "missing \"" + p + "\" in\n" + out);
    }

    /** The output from the last time the console line starting with from was typed. */
    static String part(String out, String from) {
        return out.substring(out.lastIndexOf("> " + from));
    }

    static int count(String out, String text) {
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
