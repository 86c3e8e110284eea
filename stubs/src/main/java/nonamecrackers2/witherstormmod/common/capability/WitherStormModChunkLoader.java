// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.capability;

import java.util.ArrayList;
import java.util.List;
import nonamecrackers2.witherstormmod.common.entity.ChunkLoader;

public class WitherStormModChunkLoader {
    private final List<ChunkLoader> loaders = new ArrayList<>();
    private final List<ChunkLoader> loading = new ArrayList<>();

    public void add(ChunkLoader loader) {
        if (!loaders.contains(loader)) loaders.add(loader);
    }

    public void tick() {
        loading.clear();
        for (ChunkLoader loader : loaders) if (loader.shouldLoad()) loading.add(loader);
    }
}
