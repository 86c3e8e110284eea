// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Each tick: running goals that can't continue stop; a usable goal starts unless a running goal of the same or a better priority shares a flag with it (worse ones sharing a flag stop); running goals tick. */
public class GoalSelector {
    private static final class WrappedGoal {
        private final int priority; private final Goal goal; private boolean running;
        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        private boolean shares(WrappedGoal o) { return !Collections.disjoint(goal.m_7684_(), o.goal.m_7684_()); }
    }
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); goals.sort(Comparator.comparingInt(w -> w.priority)); }

    public void m_25373_() {
        for (WrappedGoal w : List.copyOf(goals)) if (w.running && !w.goal.m_8045_()) { w.running = false; w.goal.m_8041_(); }
        for (WrappedGoal w : List.copyOf(goals)) {
            if (w.running || goals.stream().anyMatch(o -> o.running && o.priority <= w.priority && o.shares(w)) || !w.goal.m_8036_()) continue;
            for (WrappedGoal o : goals) if (o.running && o.shares(w)) { o.running = false; o.goal.m_8041_(); }
            w.running = true;
            w.goal.m_8056_();
        }
        for (WrappedGoal w : List.copyOf(goals)) if (w.running) w.goal.m_8037_();
    }
}
