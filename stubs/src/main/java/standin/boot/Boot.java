// The launcher's Mixin bootstrap: the real Mixin, initialised once, its transformer shared by each start.
package standin.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Boot {
    private static IMixinTransformer transformer;

    private Boot() {}

    private static synchronized IMixinTransformer transformer() throws Exception {
        if (transformer == null) {
            MixinBootstrap.init();
            Mixins.addConfiguration(StandinMixinService.CONFIG);
            // Forces the client side and steps to the default phase by reflection, since no Mixin
            // launcher drives the phases here.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((StandinMixinService) MixinService.getService()).createTransformer();
        }
        return transformer;
    }

    /**
     * A fresh loader for one start. Every class of the build passes through the transformer here,
     * so that the mixins meet their targets; then what applied is printed.
     */
    public static ClassLoader newGameLoader(PrintStream out) throws Exception {
        GameClassLoader loader = new GameClassLoader(Boot.class.getClassLoader(), transformer());
        StandinMixinService.gameLoader = loader;
        Path root = Path.of(Boot.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                if (name.startsWith("github.com.gengyoubo.mdws.mixin.") || name.startsWith("standin.")) continue;
                try {
                    Class.forName(name, false, loader);
                } catch (Throwable e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    out.println("[launcher] class " + name + " failed to load: " + cause);
                }
            }
        }
        List<String> mixins = configuredMixins();
        TreeSet<String> missing = new TreeSet<>(mixins);
        // Names missing from APPLIED include every configured mixin whose target was never loaded
        // or did not match.
        missing.removeAll(AppliedMixins.APPLIED);
        out.println("[launcher] mixins applied: " + (mixins.size() - missing.size()) + " of " + mixins.size());
        out.println("[launcher] mixins not applied: " + String.join(", ", missing));
        return loader;
    }

    private static List<String> configuredMixins() throws IOException {
        List<String> names = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(Boot.class.getClassLoader().getResourceAsStream(StandinMixinService.CONFIG), StandardCharsets.UTF_8)) {
            JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
            for (String list : new String[]{"mixins", "client"}) {
                if (config.has(list)) for (JsonElement e : config.getAsJsonArray(list)) names.add(e.getAsString());
            }
        }
        return names;
    }
}
