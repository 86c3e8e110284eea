// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria = new LinkedHashSet<>();
    private final Set<String> done = new LinkedHashSet<>();

    public void m_8198_(Advancement advancement) {
        criteria.clear();
        criteria.addAll(advancement.m_138325_().keySet());
        done.retainAll(criteria);
    }

    /**
     * Needs every criterion; Minecraft needs one per requirement group.
     */
    public boolean m_8193_() { return !criteria.isEmpty() && done.containsAll(criteria); }

    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && done.add(criterion); }

}
