// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    private final List<StructurePoolElement> templates;

    /** Each element appears as many times as its weight. */
    public StructureTemplatePool(List<StructurePoolElement> weightedTemplates) { this.templates = List.copyOf(weightedTemplates); }

    public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
        List<StructurePoolElement> out = new ArrayList<>(templates);
        for (int i = out.size() - 1; i > 0; i--) java.util.Collections.swap(out, i, random.m_188503_(i + 1));
        return out;
    }
    public List<StructurePoolElement> m_227362_(RandomSource random) { return getShuffledTemplates(random); }
}
