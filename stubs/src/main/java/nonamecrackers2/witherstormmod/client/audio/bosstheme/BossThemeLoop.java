// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.audio.bosstheme;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.IForgeSoundInstance;
import nonamecrackers2.witherstormmod.client.audio.IForceStoppableSound;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

public class BossThemeLoop implements IForceStoppableSound, IForgeSoundInstance {
    protected final SoundEvent event;
    private final BossThemeEntity entity;
    private boolean stopping;
    private boolean stopped;
    private int fadeTicks;

    public BossThemeLoop(BossThemeEntity entity) {
        this.entity = entity;
        this.event = entity.getBossTheme();
    }

    public BossThemeEntity getEntity() {
        return entity;
    }

    public void tick() {
        if (stopping && --fadeTicks <= 0) stopped = true;
    }

    public void stopSound() {
        if (!stopping) {
            stopping = true;
            fadeTicks = 40;
        }
    }

    @Override
    public void forceStop() {
        stopping = true;
        stopped = true;
    }

    public boolean isStopping() {
        return stopping;
    }

    public boolean m_7801_() {
        return stopped;
    }
}
