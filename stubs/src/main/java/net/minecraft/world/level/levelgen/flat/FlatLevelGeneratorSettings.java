// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class FlatLevelGeneratorSettings {
    private final Optional<HolderSet<StructureSet>> structureOverrides;
    private final Holder<Biome> biome;
    private final List<Holder<PlacedFeature>> lakes;
    private final List<BlockState> layers = new ArrayList<>();

    public FlatLevelGeneratorSettings(Optional<HolderSet<StructureSet>> structureOverrides, Holder<Biome> biome, List<Holder<PlacedFeature>> lakes) {
        this.structureOverrides = structureOverrides; this.biome = biome; this.lakes = lakes;
    }

    public FlatLevelGeneratorSettings m_254853_(List<FlatLayerInfo> layers, Optional<HolderSet<StructureSet>> structureOverrides, Holder<Biome> biome) {
        FlatLevelGeneratorSettings s = new FlatLevelGeneratorSettings(structureOverrides, biome, lakes);
        for (FlatLayerInfo info : layers) for (int i = 0; i < info.m_70337_(); i++) s.layers.add(info.m_70344_());
        return s;
    }

    public Holder<Biome> m_209800_() { return biome; }
    public List<BlockState> m_204557_() { return layers; }
}
