// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }

    /**
     * No session lock and no IOException here, unlike Minecraft's access creation.
     */
    public LevelStorageAccess m_78260_(String levelId) { return new LevelStorageAccess(baseDir.resolve(levelId)); }

    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) { this.levelDirectory = levelDirectory; }

        public Path levelDirectory() { return levelDirectory; }
    }
}
