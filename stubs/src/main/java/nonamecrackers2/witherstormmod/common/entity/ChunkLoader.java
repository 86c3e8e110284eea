// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

public interface ChunkLoader {
    boolean shouldLoad();
}
