// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.bossfight;

import java.util.function.ObjIntConsumer;
import net.minecraft.world.entity.Entity;

public class BossfightManager<T extends Entity> {
    private final T boss;
    private final int phaseCount;
    /** What the boss does as the fight enters a phase. */
    private final ObjIntConsumer<T> startPhase;
    private int currentPhase;

    public BossfightManager(T boss, int phaseCount, ObjIntConsumer<T> startPhase) {
        this.boss = boss;
        this.phaseCount = phaseCount;
        this.startPhase = startPhase;
    }

    public int getCurrentPhaseIndex() {
        return currentPhase;
    }

    public void setCurrentPhase(int phase) {
        this.currentPhase = Math.max(0, Math.min(phaseCount, phase));
    }

    public void goToNextPhase() {
        setCurrentPhase(currentPhase + 1);
        startPhase.accept(boss, currentPhase);
    }
}
