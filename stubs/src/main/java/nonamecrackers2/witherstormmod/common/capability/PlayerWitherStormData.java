// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.capability;

import net.minecraft.world.entity.player.Player;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;

public class PlayerWitherStormData extends EntityCapability {
    private int invulnerableTime;
    private final Snapshot snapshot = new Snapshot();

    public PlayerWitherStormData(Player player) {
        super(player);
    }

    public void tick() {
        if (invulnerableTime > 0) invulnerableTime--;
        snapshot.tick();
    }

    public void makeInvulnerable(int ticks) {
        invulnerableTime = ticks;
    }

    public void markSummonedSymbiont() {
        snapshot.symbiontSummonCooldown = WitherStormModConfig.SERVER.playerSummoningDelay.get() * 1200 + entity.m_217043_().nextInt(1200);
    }

    public void markKilledSymbiont() {
        snapshot.symbiontSummonCooldown = WitherStormModConfig.SERVER.playerSummoningDelayOnKill.get() * 1200 + entity.m_217043_().nextInt(1200);
    }

    public boolean canSummonSymbiont() {
        return snapshot.symbiontSummonCooldown <= 0;
    }

    public static class Snapshot {
        private int symbiontSummonCooldown;

        public void tick() {
            if (symbiontSummonCooldown > 0) symbiontSummonCooldown--;
        }
    }
}
