// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import nonamecrackers2.witherstormmod.common.config.WitherStormModConfig;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModItems;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.tags.WitherStormModItemTags;
import nonamecrackers2.witherstormmod.common.util.WorldUtil;

public class SymbiontSummoningManager {
    protected final WitherStormEntity entity;
    protected int timeTillCanSummonSymbiont;
    protected int timeTillNextCheck;

    public SymbiontSummoningManager(WitherStormEntity entity) {
        this.entity = entity;
    }

    public int getTimeTillCanSummonSymbiont() {
        return timeTillCanSummonSymbiont;
    }

    public void setTimeTillCanSummonSymbiont(int ticks) {
        this.timeTillCanSummonSymbiont = ticks;
    }

    public void tick() {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        if (timeTillCanSummonSymbiont > 0) {
            timeTillCanSummonSymbiont--;
            return;
        }
        if (--timeTillNextCheck > 0) return;
        int interval = WitherStormModConfig.SERVER.minimumSpawnCheckInterval.get();
        timeTillNextCheck = interval + entity.m_217043_().nextInt(Math.max(1, interval));
        if (!canSummonSymbiont(level)) return;
        for (ServerPlayer player : level.m_6907_()) {
            if (playerApplicable(player)) {
                summonSymbiont(player);
                return;
            }
        }
    }

    protected boolean playerApplicable(Player player) {
        if (!player.m_6084_() || player.m_5833_() || player.m_7500_() || player.m_20280_(entity) > 128.0 * 128.0) return false;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.is(WitherStormModItems.COMMAND_BLOCK_BOOK.get()) || stack.is(WitherStormModItemTags.COMMAND_BLOCK_TOOLS)) return false;
        }
        return true;
    }

    protected boolean canSummonSymbiont(ServerLevel level) {
        if (entity.getPhase() < 4) return false;
        AABB box = entity.m_20191_().m_82400_(512.0);
        for (Entity existing : WorldUtil.getPerformantEntitiesOfClass(level, Entity.class, box)) {
            if (existing instanceof WitheredSymbiontEntity) return false;
        }
        return true;
    }

    protected void summonSymbiont(Player target) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        BlockPos pos = target.m_20183_().m_7918_(entity.m_217043_().m_188503_(17) - 8, 0, entity.m_217043_().m_188503_(17) - 8);
        if (!((Level) level).getBlockState(pos).m_60795_()) pos = pos.m_7494_();
        WitheredSymbiontEntity symbiont = WitherStormModEntityTypes.WITHERED_SYMBIONT.get().m_20615_(level);
        if (symbiont == null) return;
        symbiont.setOwner(entity);
        symbiont.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(symbiont);
        level.sendParticles(WitherStormModParticleTypes.COMMAND_BLOCK.get(), pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 40, 0.5, 1.0, 0.5, 0.1);
        int delayMinutes = WitherStormModConfig.SERVER.witherStormSummoningDelay.get();
        timeTillCanSummonSymbiont = 20 * 60 * delayMinutes + entity.m_217043_().nextInt(1200);
    }
}
