// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.audio.bosstheme;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

public class BossThemeManager {
    private static final double RANGE = 64.0;
    private static BossThemeManager clientManager;
    protected BossThemeLoop theme;
    private BossThemeEntity boss;

    /** The client's manager: each client tick it follows the nearest living boss with a theme around the player. */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        if (clientManager == null) clientManager = new BossThemeManager();
        BossThemeEntity nearest = null;
        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            double best = RANGE * RANGE;
            for (Entity e : mc.f_91073_.entityList()) {
                if (e instanceof BossThemeEntity b && e instanceof LivingEntity l && l.m_6084_() && b.getBossTheme() != null && e.m_20280_(mc.f_91074_) <= best) {
                    best = e.m_20280_(mc.f_91074_);
                    nearest = b;
                }
            }
        }
        clientManager.setBoss(nearest);
        clientManager.tick();
    }

    public void setBoss(BossThemeEntity boss) {
        this.boss = boss;
    }

    public void tick() {
        if (theme != null) {
            theme.tick();
            if (theme.m_7801_()) theme = null;
            else if (!theme.isStopping() && (boss != theme.getEntity() || boss.getBossTheme() != theme.event)) theme.stopSound();
        }
        if (theme == null && boss != null && boss.getBossTheme() != null) playLoop(boss);
    }

    protected void playLoop(BossThemeEntity boss) {
        theme = new BossThemeLoop(boss);
        BossThemeLoop loop = theme;
        Minecraft.m_91087_().getSoundManager().play(loop, loop.event.m_11660_(), loop::m_7801_);
    }
}
