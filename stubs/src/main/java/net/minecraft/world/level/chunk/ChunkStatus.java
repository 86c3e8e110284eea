// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /**
     * Only empty and full exist; Minecraft has many more.
     */
    public static final ChunkStatus f_62314_ = new ChunkStatus("empty"), f_62326_ = new ChunkStatus("full");
    public static final ChunkStatus EMPTY = f_62314_, FULL = f_62326_;
    private final String name;

    private ChunkStatus(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
