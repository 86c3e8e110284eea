// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.client.audio.bosstheme;

import nonamecrackers2.witherstormmod.common.entity.BossThemeEntity;

public class BossThemeManager {
    protected BossThemeLoop theme;
    private BossThemeEntity boss;

    public void setBoss(BossThemeEntity boss) {
        this.boss = boss;
    }

    public BossThemeLoop getTheme() {
        return theme;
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
    }
}
