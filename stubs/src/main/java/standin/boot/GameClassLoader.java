// The launcher's class loader: loads the stand-in and mod classes itself, through the Mixin transformer.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    /** The launcher's own classes stay with the parent, so Mixin and the loader are shared. */
    private static boolean isBoot(String name) {
        return name.startsWith("standin.boot.") || name.equals("standin.Launcher");
    }

    /** Bytes of a class, or null; with projectOnly, only of this project's build (not of a library jar or the JDK). */
    static byte[] readClass(String name, boolean projectOnly) throws IOException {
        ClassLoader boot = GameClassLoader.class.getClassLoader();
        URL url = boot.getResource(name.replace('.', '/') + ".class");
        if (url == null || projectOnly && !url.getProtocol().equals("file")) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (this.getClassLoadingLock(name)) {
            Class<?> loaded = this.findLoadedClass(name);
            if (loaded == null && !isBoot(name)) {
                byte[] bytes;
                try {
                    bytes = readClass(name, true);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes != null) {
                    bytes = this.transformer.transformClassBytes(name, name, bytes);
                    loaded = this.defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (loaded == null) {
                loaded = this.getParent().loadClass(name);
            }
            if (resolve) {
                this.resolveClass(loaded);
            }
            return loaded;
        }
    }
}
