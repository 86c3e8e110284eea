// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.head;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormHead {
    protected WitherStormEntity storm;
    protected final int index;
    protected int nextRoarTick;
    protected float headXRot;
    protected float headYRot;
    protected LivingEntity target;
    protected Vec3 lookPos;
    protected int lookTicks;
    protected int bitingTicks;
    protected int injuredTicks;

    public WitherStormHead(WitherStormEntity storm, int index) {
        this.storm = storm;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** The host's client copy of a head: the target (the client's copy of it) and the injury the game syncs to the client. */
    public void copyFrom(WitherStormHead server, LivingEntity target) {
        this.target = target;
        this.injuredTicks = server.injuredTicks;
    }

    public float getHeadXRot() {
        return headXRot;
    }

    public float getHeadYRot() {
        return headYRot;
    }

    public void setHeadXRot(float xRot) {
        this.headXRot = xRot;
    }

    public void setHeadYRot(float yRot) {
        this.headYRot = yRot;
    }

    public void setLookPos(Vec3 pos, int ticks) {
        this.lookPos = pos;
        this.lookTicks = ticks;
    }

    public Vec3 getHeadPos() {
        return storm.getHeadPos(index);
    }

    public boolean canSee(LivingEntity entity) {
        return entity != null && entity.m_6084_() && entity.m_9236_() == storm.m_9236_();
    }

    public void startBiting() {
        bitingTicks = 20;
    }

    public boolean isHeadInjured() {
        return injuredTicks > 0;
    }

    public void hurt(Entity attacker, int hits) {
        injuredTicks = Math.max(injuredTicks, 20 * hits);
    }

    public void doServerAi() {
        if (bitingTicks > 0) bitingTicks--;
        if (injuredTicks > 0) injuredTicks--;
        if (lookTicks > 0 && --lookTicks == 0) lookPos = null;
        if (target != null && !target.m_6084_()) target = null;
    }
}
