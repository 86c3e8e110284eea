// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;

public class WitherStormBowelsManager {
    private static final Map<UUID, UUID> PLAYER_TO_STORM = new HashMap<>();

    public enum BowelsEnterStatus {
        SUCCESS, NO_BOWELS, INVALID_STORM
    }

    public static BowelsEnterStatus enter(ServerLevel level, WitherStormEntity storm, ServerPlayer player) {
        if (storm == null || storm.m_213877_()) return BowelsEnterStatus.INVALID_STORM;
        ServerLevel bowels = WitherStormMod.bowels(level);
        if (bowels == null) return BowelsEnterStatus.NO_BOWELS;
        queueEnter(player, storm);
        if (bowels.m_6443_(CommandBlockEntity.class, player.m_20191_().m_82400_(4096.0), e -> e.getOwner() == storm || e.getOwner() == null).isEmpty()) {
            CommandBlockEntity commandBlock = WitherStormModEntityTypes.COMMAND_BLOCK.get().m_20615_(bowels);
            if (commandBlock != null) {
                commandBlock.setOwner(storm);
                commandBlock.m_6034_(0.5, 64.0, 8.5);
                bowels.m_7967_(commandBlock);
            }
        }
        player.m_8999_(bowels, 0.5, 64.0, 0.5, player.m_146908_(), 0.0F);
        return BowelsEnterStatus.SUCCESS;
    }

    public static void queueEnter(ServerPlayer player, WitherStormEntity storm) {
        PLAYER_TO_STORM.put(player.m_20148_(), storm.m_20148_());
    }

    public static void queueLeave(Entity entity, Runnable action) {
        PLAYER_TO_STORM.remove(entity.m_20148_());
        if (action != null) action.run();
    }
}
