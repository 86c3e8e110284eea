// The start: does the host's part (Forge, Minecraft, the console) for the mod on the stand-ins.
package standin;

import java.io.InputStream;
import java.io.PrintStream;

import standin.boot.Boot;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        start(System.in, System.out);
    }

    /** One independent start: fresh classes, then the host reads console lines until the input ends or `quit`. */
    public static void start(InputStream in, PrintStream out) throws Exception {
        ClassLoader loader = Boot.newGameLoader(out);
        Class<?> host = Class.forName("standin.Host", true, loader);
        host.getMethod("run", InputStream.class, PrintStream.class).invoke(null, in, out);
    }
}
