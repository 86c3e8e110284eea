// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.capability;

import net.minecraft.world.entity.Entity;

public class WitherSicknessTracker extends EntityCapability {
    private int sicknessTicks;
    private boolean immune;

    public WitherSicknessTracker(Entity entity) {
        super(entity);
    }

    public boolean isInfected() {
        return sicknessTicks > 0;
    }

    public void infect(int ticks) {
        if (!isActuallyImmune()) sicknessTicks = Math.max(sicknessTicks, ticks);
    }

    public void cure() {
        sicknessTicks = 0;
    }

    public boolean isActuallyImmune() {
        return immune;
    }
}
