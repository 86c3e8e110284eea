// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.server.level.progress;

public interface ChunkProgressListener {
}
