// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/** Layers stacked upward from the level's minimum height. */
public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(new FixedBiomeSource(settings.m_209800_()));
        this.settings = settings;
    }


    @Override public BlockState baseState(int x, int y, int z, LevelHeightAccessor height) {
        List<BlockState> layers = settings.m_204557_();
        int i = y - height.m_141937_();
        return i >= 0 && i < layers.size() ? layers.get(i) : super.baseState(x, y, z, height);
    }
}
