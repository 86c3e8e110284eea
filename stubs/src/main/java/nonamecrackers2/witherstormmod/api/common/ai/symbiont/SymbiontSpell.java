// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.api.common.ai.symbiont;

import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public abstract class SymbiontSpell {
    protected final WitheredSymbiontEntity entity;
    protected int castingTicks;
    private boolean finished;

    protected SymbiontSpell(WitheredSymbiontEntity entity) {
        this.entity = entity;
    }

    /** A spell is cast for 60 ticks, then it is finished. */
    public void tick() {
        if (!finished) {
            castingTicks++;
            doCasting();
            if (castingTicks >= 60) finish();
        }
    }

    protected void doCasting() {
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
